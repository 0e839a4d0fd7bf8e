/*
 * Reports a share plugin's result to the game as a call to its global onShareResult function.
 */
package com.elravik.framework;

public class ShareWrapper {
	public static void onShareResult(InterfaceShare adapter, int code, String msg) {
		Wrapper.sendResult("onShareResult", adapter, code, msg);
	}
}

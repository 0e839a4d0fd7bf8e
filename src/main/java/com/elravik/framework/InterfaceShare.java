/*
 * The share plugin's contract: share content given as string pairs, plus a debug switch.
 */
package com.elravik.framework;

import java.util.Hashtable;

public interface InterfaceShare {
	public void share(Hashtable<String, String> cpInfo);

	public void setDebugMode(boolean debug);
}

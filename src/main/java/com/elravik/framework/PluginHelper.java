/*
 * Small helpers for plugins: debug lines are logged only in debug builds while errors are always
 * logged, and the app's launcher label is read through the context PluginWrapper keeps.
 */
package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import com.gg3824.aaplus.BuildConfig;

public class PluginHelper {
	public static void LogD(String tag, String msg) {
		if (getDebugModeStatus()) {
			Log.d(tag, msg);
		}
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}

	public static boolean getDebugModeStatus() {
		return BuildConfig.DEBUG;
	}

	/**
	 * The app's label, as the launcher shows it.
	 */
	public static String getApplicationName() {
		// PluginWrapper.init must have run first, since the label is looked up through the stored
		// context.
		Context context = PluginWrapper.getContext();
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}

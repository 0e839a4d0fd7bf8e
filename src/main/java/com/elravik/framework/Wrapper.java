/*
 * Joins the plugins to the game: it reads the app's manifest meta-data as developer info and turns
 * plugin results into script calls. sendResult builds the call text at once and queues it through
 * PluginWrapper, so the script runs on the GL thread, or on the main thread while no GL view is
 * set.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Wrapper {
	protected static final String TAG = "Wrapper";

	/**
	 * The app's manifest meta-data (WeixinAppId, WeixinAppSecret, ...); empty when there is none.
	 */
	public static Hashtable<String, String> getDeveloperInfo() {
		Hashtable<String, String> info = new Hashtable<String, String>();
		try {
			Context context = PluginWrapper.getContext();
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				for (String key : metaData.keySet()) {
					// String.valueOf turns non-string meta-data such as numbers or booleans into
					// text, and a null value into "null", so no null ever goes into the Hashtable,
					// which refuses nulls.
					info.put(key, String.valueOf(metaData.get(key)));
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, so callers get whatever was collected so far, possibly
			// nothing, and never an exception.
			Log.e(TAG, "getDeveloperInfo", e);
		}
		return info;
	}

	/**
	 * Calls the game's global function, e.g. onAdsResult("AdsAdmob",0,"msg"), on the GL thread.
	 */
	static void sendResult(String function, Object plugin, int code, String msg) {
		// JSONObject.quote wraps the plugin name and the message in double quotes and escapes
		// quotes, backslashes and control characters, so no message text can break the call; the
		// code goes in as a bare number.
		final String js = function + "(" + JSONObject.quote(plugin.getClass().getSimpleName()) + "," + code + ","
				+ JSONObject.quote(msg) + ");";
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(js);
			}
		});
	}
}

package com.elravik.framework;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * The game's side of the plugins: it keeps the game Activity, loads plugins by class name, runs
 * their work on the main or GL thread and passes the Activity's lifecycle on to them.
 */
public class PluginWrapper {
	protected static final String TAG = "PluginWrapper";

	private static Context sContext = null;
	private static Handler sMainThreadHandler = null;
	private static GLSurfaceView sGLSurfaceView = null;
	private static ArrayList<IActivityCallback> sActivityCallbacks = new ArrayList<IActivityCallback>();

	public static void init(Context context) {
		sContext = context;
		sMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * The engine's view, on whose thread the game's scripts run.
	 */
	public static void setGLSurfaceView(GLSurfaceView view) {
		sGLSurfaceView = view;
	}

	/**
	 * Creates com.elravik.framework.{className} with the game's context, or gives null.
	 */
	public static Object initPlugin(String className) {
		try {
			Class<?> c = Class.forName("com.elravik.framework." + className);
			return c.getDeclaredConstructor(Context.class).newInstance(sContext);
		} catch (Exception e) {
			Log.e(TAG, "Can't load plugin " + className, e);
			return null;
		}
	}

	public static void runOnMainThread(Runnable r) {
		sMainThreadHandler.post(r);
	}

	public static void runOnGLThread(Runnable r) {
		if (sGLSurfaceView != null) {
			sGLSurfaceView.queueEvent(r);
		} else {
			runOnMainThread(r);
		}
	}

	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallbacks.add(callback);
	}

	public static void onResume() {
		for (IActivityCallback callback : sActivityCallbacks) {
			callback.onResume();
		}
	}

	public static void onPause() {
		for (IActivityCallback callback : sActivityCallbacks) {
			callback.onPause();
		}
	}

	public static void onStop() {
		for (IActivityCallback callback : sActivityCallbacks) {
			callback.onStop();
		}
	}

	public static void onRestart() {
		for (IActivityCallback callback : sActivityCallbacks) {
			callback.onRestart();
		}
	}

	public static void onDestroy() {
		for (IActivityCallback callback : sActivityCallbacks) {
			callback.onDestroy();
		}
	}

	public static void onNewIntent(Intent intent) {
		for (IActivityCallback callback : sActivityCallbacks) {
			callback.onNewIntent(intent);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : sActivityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}
}

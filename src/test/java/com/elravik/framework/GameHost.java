package com.elravik.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game engine's part in the tests: a plain Activity handed to PluginWrapper, and what the
 * game and the stand-ins were given, read from their log lines.
 */
class GameHost {
	static Activity start() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginWrapper.init(activity);
		ShadowLog.reset();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The log lines of a tag: for Cocos2dxJavascriptJavaBridge, the scripts the game evaluated. */
	static List<String> logs(String tag) {
		idle();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}
}

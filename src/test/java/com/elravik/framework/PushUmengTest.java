/*
 * Checks the push plugin mostly through the push library's shared preferences: registration and
 * the enabled flag after starting, aliases and tags written by background tasks, the feedback
 * settings, the feedback screen, the message service and which instance getAdapter returns. Alias
 * and tag calls only finish after runTasks has drained the main looper and the serial AsyncTask
 * queue.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.umeng.fb.FeedbackActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushUmengTest {
	private Activity activity;
	private PushUmeng push;
	/**
	 * The push library's preferences, where the tests read what the plugin stored.
	 */
	private SharedPreferences kept;

	@Before
	public void setUp() {
		activity = GameHost.start();
		push = (PushUmeng) PluginWrapper.initPlugin("PushUmeng");
		kept = activity.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE);
	}

	/** Runs what the plugin posted, then its AsyncTask, then the task's result on the main thread. */
	private static void runTasks() throws Exception {
		GameHost.idle();
		final CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted, so by the
		// time this runnable counts down, every task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		done.await();
		GameHost.idle();
	}

	private HashSet<String> keptSet(String key) {
		// Copies the stored set, because the set getStringSet returns must not be changed; a
		// missing key gives an empty set.
		return new HashSet<String>(kept.getStringSet(key, Collections.<String>emptySet()));
	}

	@Test
	public void loadingRegistersPushAndFeedback() {
		// Starting registers an id, sets the enabled flag, names MyPushIntentService as the
		// message service, syncs feedback once and turns on feedback audio and push.
		push.startPush();
		assertNotNull(UmengRegistrar.getRegistrationId(activity));
		assertTrue(kept.getBoolean("enabled", false));
		assertTrue(GameHost.logs("PushAgent").contains("push intent service " + MyPushIntentService.class.getName()));
		assertEquals(Arrays.asList("sync"), GameHost.logs("FeedbackAgent"));
		SharedPreferences feedback = activity.getSharedPreferences(FeedbackAgent.PREFS, Context.MODE_PRIVATE);
		assertTrue(feedback.getBoolean("audio", false));
		assertTrue(feedback.getBoolean("push", false));
	}

	@Test
	public void setsAndRemovesAliasesOnceRegistered() throws Exception {
		// An alias is stored under the key alias_plugin-x, and each success is logged under the
		// PushUmeng tag.
		push.setAlias("player-7");
		runTasks();
		assertEquals(new HashSet<String>(Arrays.asList("player-7")), keptSet("alias_plugin-x"));
		push.delAlias("player-7");
		runTasks();
		assertTrue(keptSet("alias_plugin-x").isEmpty());
		assertEquals(Arrays.asList("alias was set successfully.", "alias was del successfully."), GameHost.logs("PushUmeng"));

		// Once the registration id is removed, neither the alias nor the tags are stored, because
		// both need a registration.
		kept.edit().remove("registration_id").commit();
		push.setAlias("player-8");
		push.setTags(new ArrayList<String>(Arrays.asList("vip")));
		runTasks();
		assertTrue(keptSet("alias_plugin-x").isEmpty());
		assertTrue(keptSet("tags").isEmpty());
	}

	@Test
	public void addsAndDeletesTags() throws Exception {
		push.setTags(new ArrayList<String>(Arrays.asList("vip", "beta")));
		runTasks();
		assertEquals(new HashSet<String>(Arrays.asList("vip", "beta")), keptSet("tags"));
		push.delTags(new ArrayList<String>(Arrays.asList("vip")));
		// Deleting an empty list changes nothing, so beta remains after vip is removed.
		push.delTags(new ArrayList<String>());
		runTasks();
		assertEquals(new HashSet<String>(Arrays.asList("beta")), keptSet("tags"));
	}

	@Test
	public void closingTurnsPushAndAudioFeedbackOff() {
		// Closing clears the push enabled flag and the feedback audio flag.
		push.closePush();
		assertFalse(kept.getBoolean("enabled", true));
		assertFalse(activity.getSharedPreferences(FeedbackAgent.PREFS, Context.MODE_PRIVATE).getBoolean("audio", true));
	}

	@Test
	public void startsTheFeedbackScreen() {
		// The screen is started from a posted task, so the looper must drain before the intent can
		// be seen.
		push.startFeedback();
		GameHost.idle();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serviceLogsThePushMessage() {
		Intent message = new Intent().putExtra(UmengBaseIntentService.MESSAGE_BODY, "{\"text\":\"New level\"}");
		// The service only logs the body, prefixed with "message=".
		Robolectric.buildIntentService(MyPushIntentService.class, message).create().handleIntent();
		assertEquals(Arrays.asList("message={\"text\":\"New level\"}"), GameHost.logs("MyPushIntentService"));
	}

	@Test
	public void adapterIsTheLastLoadedAndGivesItsVersions() {
		// getAdapter returns the instance loaded most recently, not the one from setUp.
		PushUmeng last = (PushUmeng) PluginWrapper.initPlugin("PushUmeng");
		assertSame(last, PushUmeng.getAdapter());
		assertEquals("1.3.0", push.getSDKVersion());
		assertEquals("2.0.1_1.3.0", push.getPluginVersion());
	}
}

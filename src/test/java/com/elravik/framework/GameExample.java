/*
 * The plugins are built with the context that GameHost.start stores, and the resume is passed on
 * before any plugin is used. Work the plugins post to the main thread runs only at GameHost.idle;
 * the latest dialog is then treated as an AlertDialog and its first item chosen. The printed lines
 * are read from the tags the libraries and the game's script bridge write under.
 */
package com.elravik.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the game engine's part on a plain Activity, loads the four plugins by name, calls
 * one job of each and prints what the game got back. Run it with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void run() throws Exception {
		Activity activity = GameHost.start();
		InterfaceAds ads = (InterfaceAds) PluginWrapper.initPlugin("AdsAdmob");
		InterfaceAnalytics analytics = (InterfaceAnalytics) PluginWrapper.initPlugin("AnalyticsUmengGame");
		InterfacePush push = (InterfacePush) PluginWrapper.initPlugin("PushUmeng");
		InterfaceShare share = (InterfaceShare) PluginWrapper.initPlugin("ShareShareSDK");
		// Reaches every plugin that registered for the Activity's lifecycle while loading.
		PluginWrapper.onResume();

		ads.showAds(new JSONObject("{\"Param1\":0,\"Param2\":1}"));
		analytics.logEvent("game_start");
		push.startPush();
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("title", "AA Plus");
		info.put("text", "Come and play");
		info.put("url", "https://example.com/aaplus");
		share.share(info);
		// Runs the posted work so that the dialog exists before it is read.
		GameHost.idle();
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(board).clickOnItem(0);

		System.out.println("Loaded in " + activity.getPackageName() + ": " + ads.getClass().getSimpleName() + ", "
				+ analytics.getClass().getSimpleName() + ", " + push.getClass().getSimpleName() + ", "
				+ share.getClass().getSimpleName());
		// Read after startPush, which is where registration happens.
		System.out.println("Push registration id: " + com.umeng.message.UmengRegistrar.getRegistrationId(activity));
		for (String tag : new String[] { "MobclickAgent", "PushAgent", "UMSocialService", "Cocos2dxJavascriptJavaBridge" }) {
			for (String line : GameHost.logs(tag)) {
				System.out.println(tag + ": " + line);
			}
		}
	}
}

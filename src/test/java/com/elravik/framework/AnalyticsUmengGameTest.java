/*
 * Checks the analytics plugin by reading what it asked of the Umeng libraries, recorded as log
 * lines under their tags, mostly MobclickAgent. Each setUp reset happens before the plugin loads,
 * and loading writes two MobclickAgent lines, so the assertions skip those first two entries.
 * Cases cover player info and payment mapping, input that makes a call write nothing, work posted
 * to the main thread, dialogs and toasts, locale naming, manifest facts and the intents the plugin
 * starts.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUmengGameTest {
	private Activity activity;
	private AnalyticsUmengGame analytics;

	@Before
	public void setUp() {
		activity = GameHost.start();
		// The device id set here is what getImei and getDeviceInfo are expected to return.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		analytics = (AnalyticsUmengGame) PluginWrapper.initPlugin("AnalyticsUmengGame");
	}

	private List<String> records() {
		return GameHost.logs("MobclickAgent");
	}

	private static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	@Test
	public void recordsSessionsFromTheGameAndTheActivity() {
		String page = "(" + activity.getClass().getName() + ")";
		analytics.startSession();
		analytics.stopSession();
		// startSession and stopSession record onResume and onPause, each with the Activity's class
		// name.
		assertEquals(Arrays.asList("onResume" + page, "onPause" + page), records().subList(2, 4));
		// After the log is cleared, only the lifecycle calls passed on by PluginWrapper are
		// checked; they reach the plugin because it registered as an activity callback while
		// loading.
		ShadowLog.reset();
		PluginWrapper.onResume();
		assertTrue(records().contains("onResume" + page));
		PluginWrapper.onPause();
		assertTrue(records().contains("onPause" + page));
	}

	@Test
	public void recordsEvents() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("stage", "3");
		analytics.logEvent("start");
		analytics.logEvent("win", params);
		analytics.logTimedEventBegin("boss");
		analytics.logTimedEventEnd("boss");
		analytics.logError("E12", "timeout");
		// Each call writes one line, in call order; logError writes its id and message as
		// reportError.
		assertEquals(Arrays.asList("onEvent(start)", "onEvent(win, {stage=3})", "onEventBegin(boss)", "onEventEnd(boss)",
				"reportError(E12,timeout)"), records().subList(2, 7));
	}

	@Test
	public void recordsThePlayerWithMappedGenderAndType() throws Exception {
		String account = "{\"Account_Id\":\"p1\",\"Account_Level\":\"5\",\"Account_Age\":\"20\",";
		analytics.setAccount(json(account + "\"Account_Gender\":\"0\",\"Account_Type\":\"3\"}"));
		analytics.setAccount(json(account + "\"Account_Gender\":\"1\",\"Account_Type\":\"7\"}"));
		analytics.setAccount(json(account + "\"Account_Gender\":\"2\",\"Account_Type\":\"Steam\"}"));
		analytics.setAccount(json(account + "\"Account_Gender\":\"9\",\"Account_Type\":\"0\"}"));
		// An age that is not a number makes the call write nothing, and so does the next call,
		// which has no Account_Level; only four of the six calls appear.
		analytics.setAccount(json("{\"Account_Id\":\"p1\",\"Account_Level\":\"5\",\"Account_Age\":\"old\","
				+ "\"Account_Gender\":\"0\",\"Account_Type\":\"0\"}"));
		analytics.setAccount(json("{\"Account_Id\":\"p1\",\"Account_Age\":\"20\",\"Account_Gender\":\"0\",\"Account_Type\":\"0\"}"));
		// Gender 0 becomes 1, gender 1 becomes 2, and 2 or 9 become 0; type 3 and type 0 are
		// replaced by names, while 7 and a non-numeric type pass through unchanged. Each accepted
		// call writes setPlayerInfo and then setPlayerLevel.
		assertEquals(Arrays.asList("setPlayerInfo(p1, 20, 1, QQ)", "setPlayerLevel(5)", "setPlayerInfo(p1, 20, 2, 7)",
				"setPlayerLevel(5)", "setPlayerInfo(p1, 20, 0, Steam)", "setPlayerLevel(5)",
				"setPlayerInfo(p1, 20, 0, ANONYMOUS)", "setPlayerLevel(5)"), records().subList(2, records().size()));
	}

	@Test
	public void recordsPaymentsPurchasesUsesAndRewards() throws Exception {
		analytics.onChargeRequest(json("{\"Currency_Amount\":\"6\",\"Payment_Type\":\"2\",\"Virtual_Currency_Amount\":\"60\"}"));
		// The key is spelled Vitural_Currency as given; the amount is recorded as a float.
		analytics.onPurchase(json("{\"Item_Id\":\"sword\",\"Item_Count\":\"1\",\"Vitural_Currency\":\"30\"}"));
		analytics.onUse(json("{\"Item_Id\":\"potion\",\"Item_Count\":\"2\",\"Item_Price\":\"5\"}"));
		String reward = "\"Item_Id\":\"gem\",\"Item_Count\":\"3\",\"Item_Price\":\"2\",\"Coin_Num\":\"50\",\"Event_Type\":\"1\"}";
		// With IsCoin 0 the item form of bonus is written: item, count, price as a float, then the
		// event type.
		analytics.onReward(json("{\"IsCoin\":\"0\"," + reward));
		analytics.onReward(json("{\"IsCoin\":\"1\"," + reward));
		// A coin amount that is not a number, a missing IsCoin, a charge amount of "six" and an
		// item count of "two" each write nothing, so eleven calls give seven lines.
		analytics.onReward(json("{\"IsCoin\":\"1\"," + reward.replace("\"50\"", "\"many\"")));
		analytics.onReward(json("{" + reward));
		// A coin reward needs no item fields and writes bonus(amount, event type), for example
		// bonus(20.0, 2).
		analytics.onReward(json("{\"IsCoin\":\"1\",\"Coin_Num\":\"20\",\"Event_Type\":\"2\"}"));
		analytics.onReward(json("{\"IsCoin\":\"0\",\"Item_Id\":\"gem\",\"Item_Count\":\"1\",\"Item_Price\":\"4\",\"Event_Type\":\"3\"}"));
		analytics.onChargeRequest(json("{\"Currency_Amount\":\"six\",\"Payment_Type\":\"2\",\"Virtual_Currency_Amount\":\"60\"}"));
		analytics.onUse(json("{\"Item_Id\":\"potion\",\"Item_Count\":\"two\",\"Item_Price\":\"5\"}"));
		assertEquals(Arrays.asList("pay(6.0, 60.0, 2)", "buy(sword, 1, 30.0)", "use(potion, 2, 5.0)", "bonus(gem, 3, 2.0, 1)",
				"bonus(50.0, 1)", "bonus(20.0, 2)", "bonus(gem, 1, 4.0, 3)"), records().subList(2, records().size()));
	}

	@Test
	public void recordsLevels() {
		analytics.startLevel("1-1");
		analytics.finishLevel("1-1");
		analytics.failLevel("1-2");
		assertEquals(Arrays.asList("startLevel(1-1)", "finishLevel(1-1)", "failLevel(1-2)"), records().subList(2, 5));
	}

	@Test
	public void reportsErrorsOnTheMainThread() {
		// The report is posted to the main thread, so nothing is logged until records() drains the
		// looper.
		analytics.reportError("crash in level 3");
		assertFalse(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("crash"));
		assertTrue(records().contains("reportError(crash in level 3)"));
	}

	@Test
	public void showsToasts() throws Exception {
		// A toast without a duration is not shown; with duration 1 it is shown with that duration.
		analytics.toast(json("{\"text\":\"Saved\"}"));
		GameHost.idle();
		assertEquals(0, ShadowToast.shownToastCount());
		analytics.toast(json("{\"text\":\"Saved\",\"duration\":1}"));
		GameHost.idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void messageBoxListsButtonsAndRunsTheChosenOnesScript() throws Exception {
		// The buttons become list items in the order button1, button2, then okTitle last; button4
		// is left out while button3 is absent. The msg text becomes the title, and a box that has
		// buttons cannot be cancelled.
		analytics.messageBox(json("{\"msg\":\"Quit?\",\"button1Title\":\"Yes\",\"button1Data\":\"quit();\","
				+ "\"button2Title\":\"Rate\",\"button4Title\":\"Skipped\",\"okTitle\":\"No\"}"));
		GameHost.idle();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(box).getTitle());
		assertEquals(Arrays.asList("Yes", "Rate", "No"), Arrays.asList(shadowOf(box).getItems()));
		assertFalse(shadowOf(box).isCancelable());
		// Choosing the ok item, or a button that has no data, runs nothing; only button1's data is
		// sent to the game as a script.
		shadowOf(box).clickOnItem(2);
		shadowOf(box).clickOnItem(1);
		shadowOf(box).clickOnItem(0);
		assertEquals(Arrays.asList("quit();"), GameHost.logs("Cocos2dxJavascriptJavaBridge"));

		// A box without buttons can be cancelled; after a box that has neither msg nor title, the
		// latest dialog still carries the title Hi.
		analytics.messageBox(json("{\"title\":\"Hi\"}"));
		GameHost.idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
		analytics.messageBox(json("{\"okTitle\":\"OK\"}"));
		GameHost.idle();
		assertEquals("Hi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void namesTheLanguageAndCountry() {
		// Chinese is named by script, and China alone gives zh-Hans while any other country, none
		// included, gives zh-Hant; Portuguese keeps its country, and other languages give only the
		// language. The country comes back as it was set, even when empty.
		String[][] cases = { { "zh", "CN", "zh-Hans" }, { "zh", "TW", "zh-Hant" }, { "zh", "", "zh-Hant" },
				{ "pt", "BR", "pt-BR" }, { "pt", "PT", "pt-PT" }, { "en", "US", "en" } };
		Locale saved = Locale.getDefault();
		try {
			for (String[] c : cases) {
				Locale.setDefault(new Locale(c[0], c[1]));
				assertEquals(c[2], analytics.getCurrentLanguage());
				assertEquals(c[1], analytics.getCurrentCountry());
			}
		} finally {
			// Restores the default locale so that later tests do not run under the last case's
			// locale.
			Locale.setDefault(saved);
		}
	}

	@Test
	public void givesTheAppsFactsFromItsManifest() throws Exception {
		// getAppName gives the package name and getApplicationName the label; a missing meta-data
		// key gives an empty string rather than null.
		assertEquals("com.gg3824.aaplus", analytics.getAppName());
		assertEquals("AA Plus", analytics.getApplicationName());
		assertEquals("1.0", analytics.getAppVersion());
		assertEquals("1", analytics.getAppBuild());
		assertEquals("358240051111110", analytics.getImei());
		assertEquals("YOUR_WEIXIN_APP_ID", analytics.getAppMetaData("WeixinAppId"));
		assertEquals("", analytics.getAppMetaData("NoSuchKey"));
		assertEquals("358240051111110", new JSONObject(AnalyticsUmengGame.getDeviceInfo(activity)).getString("device_id"));
		assertTrue(analytics.hasPackageName("com.gg3824.aaplus"));
		assertFalse(analytics.hasPackageName("com.example.absent"));
		assertTrue(analytics.isFunctionSupported("logEvent"));
		assertFalse(analytics.isFunctionSupported("noSuchFunction"));
	}

	@Test
	public void checksForUpdatesOnTheMainThread() {
		// The update check is logged under UmengUpdateAgent with the package name and version
		// code.
		analytics.checkUpdate();
		assertEquals(Arrays.asList("update check com.gg3824.aaplus versionCode 1"), GameHost.logs("UmengUpdateAgent"));
	}

	@Test
	public void readsOnlineConfigAndTellsTheGame() throws Exception {
		// The system property points the config reader at a temporary JSON file; after the looper
		// drains, the game's onUmengUpdateConfig is called with no arguments, and an absent key
		// reads as an empty string.
		File config = File.createTempFile("onlineconfig", ".json");
		Files.write(config.toPath(), "{\"shop_open\":\"yes\"}".getBytes("UTF-8"));
		System.setProperty("umeng.onlineconfig", config.getPath());
		analytics.updateOnlineConfig();
		GameHost.idle();
		assertEquals(Arrays.asList("onUmengUpdateConfig();"), GameHost.logs("Cocos2dxJavascriptJavaBridge"));
		assertEquals("yes", analytics.getConfigParams("shop_open"));
		assertEquals("", analytics.getConfigParams("absent"));
	}

	@Test
	public void opensStorePagesAndLinks() throws Exception {
		// A store page is always for the app's own package, whatever argument is given; a
		// non-empty argument becomes the intent's target package.
		analytics.marketDetails("com.android.vending");
		analytics.marketDetails("");
		analytics.activityActionView(json("{\"url\":\"https://example.com\",\"package\":\"com.android.chrome\"}"));
		analytics.activityActionView(json("{\"url\":\"https://example.com\"}"));
		// A package without a url starts nothing, so only four intents are expected.
		analytics.activityActionView(json("{\"package\":\"com.android.chrome\"}"));
		GameHost.idle();
		// The last started comes first.
		String[][] expected = { { "https://example.com", null }, { "https://example.com", "com.android.chrome" },
				{ "market://details?id=com.gg3824.aaplus", null }, { "market://details?id=com.gg3824.aaplus", "com.android.vending" } };
		for (String[] e : expected) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(e[0], intent.getDataString());
			assertEquals(e[1], intent.getPackage());
			// Intents without a target package carry FLAG_ACTIVITY_NEW_TASK, and those with one do
			// not.
			assertEquals(e[1] == null, (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ignoresSessionSettingsAndGivesItsVersions() {
		// Neither setting writes a line, so only the two lines written while loading remain.
		analytics.setSessionContinueMillis(30000);
		analytics.setCaptureUncaughtException(true);
		assertEquals(2, records().size());
		assertEquals("5.2.0", analytics.getSDKVersion());
		assertEquals("2.0.0.150514", analytics.getPluginVersion());
	}
}

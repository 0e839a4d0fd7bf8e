/*
 * Drives the ShareShareSDK plugin under Robolectric against the stub share service. Each share
 * opens the stub's board, and every item on it is clicked. The test then compares two sets of log
 * lines: those the stub wrote under UMSocialService, and the script calls the plugin sent to the
 * game under GAME. Log lines pile up over a test, so some tests call ShadowLog.reset() before
 * reading a later share.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.gg3824.aaplus.wxapi.WXEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareShareSDKTest {
	/**
	 * Log tag under which GameHost.logs finds the plugin's calls into the game script.
	 */
	private static final String GAME = "Cocos2dxJavascriptJavaBridge";
	private Activity activity;
	private ShareShareSDK share;

	@Before
	public void setUp() {
		activity = GameHost.start();
		share = (ShareShareSDK) PluginWrapper.initPlugin("ShareShareSDK");
	}

	/**
	 * Reads the arguments as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
	 * on the last key. A null value throws NullPointerException, because Hashtable allows no
	 * nulls.
	 */
	private static Hashtable<String, String> info(String... keysAndValues) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			info.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return info;
	}

	/** Shares, picks each platform of the board in turn, and gives what the share service sent. */
	private List<String> shareToAll(Hashtable<String, String> info) {
		share.share(info);
		GameHost.idle();
		// The board is taken to be the newest AlertDialog, so share() must have opened one by the
		// time idle() returns.
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < shadowOf(board).getItems().length; i++) {
			shadowOf(board).clickOnItem(i);
		}
		// Returns every UMSocialService line logged so far in the test, not only those from this
		// call.
		return GameHost.logs("UMSocialService");
	}

	@Test
	public void sharesTheComposedContentToThePickedPlatform() {
		Hashtable<String, String> info = info("title", "AA Plus", "text", "Play now", "url", "u");
		List<String> sent = shareToAll(info);
		// The second share only makes a new board, so the check below sees that sharing again
		// neither adds nor drops platforms. The stub's default TENCENT, QZONE and QQ must stay off
		// the board.
		shareToAll(info);
		assertEquals(Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "FACEBOOK"),
				Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		// The circle entry takes the text as its title. Facebook gets the text and the URL joined
		// by a space ("Play now" + " " + "u" gives "Play now u"), plus a fixed caption.
		assertEquals(Arrays.asList("share WEIXIN title=AA Plus, text=Play now, url=u, image=false",
				"share WEIXIN_CIRCLE title=Play now, text=Play now, url=u, image=false",
				"share FACEBOOK title=AA Plus, text=Play now u, url=u, image=false, caption=Caption - Fb"), sent);
		// Code 0 marks success and carries the platform name. Only the first share's three results
		// are checked.
		assertEquals(Arrays.asList("onShareResult(\"ShareShareSDK\",0,\"WEIXIN\");",
				"onShareResult(\"ShareShareSDK\",0,\"WEIXIN_CIRCLE\");", "onShareResult(\"ShareShareSDK\",0,\"FACEBOOK\");"),
				GameHost.logs(GAME).subList(0, 3));
	}

	@Test
	public void platformUrlsOverrideTheUrl() {
		// wechatSession_url and wechatTimeline_url replace the URL for chat and timeline. For
		// Facebook, facebook_url replaces the URL, while twitter_url is added to the text ("X
		// tw").
		assertEquals(Arrays.asList("share WEIXIN title=T, text=X, url=ws, image=false",
				"share WEIXIN_CIRCLE title=X, text=X, url=wt, image=false",
				"share FACEBOOK title=T, text=X tw, url=fb, image=false, caption=Caption - Fb"),
				shareToAll(info("title", "T", "text", "X", "url", "u", "wechatSession_url", "ws", "wechatTimeline_url", "wt",
						"twitter_url", "tw", "facebook_url", "fb")));
	}

	@Test
	public void sendsTheAssetImageToWeChatWhenThere() {
		List<String> sent = shareToAll(info("title", "T", "text", "X", "url", "u", "imagePath", "share.png"));
		// Only the two WeChat entries are checked for the image. The Facebook entry is left
		// unchecked.
		assertTrue(sent.get(0).endsWith("image=true"));
		assertTrue(sent.get(1).endsWith("image=true"));
		// Without this reset, get(0) would still read the first share's WeChat line.
		ShadowLog.reset();
		assertTrue(shareToAll(info("title", "T", "text", "X", "url", "u", "imagePath", "absent.png")).get(0).endsWith("image=false"));
	}

	@Test
	public void reportsMissingParameters() {
		// The text is missing, so code 1 is reported and no board opens.
		share.share(info("title", "T", "url", "u"));
		share.share(null);
		assertEquals(Arrays.asList("onShareResult(\"ShareShareSDK\",1,\"share param is incomplete\");",
				"onShareResult(\"ShareShareSDK\",1,\"share param is null\");"), GameHost.logs(GAME));
	}

	@Test
	public void mapsTheShareServicesCodes() throws Exception {
		// Reads the private listener by name, so renaming mSnsListener makes this test fail with
		// NoSuchFieldException.
		Field field = ShareShareSDK.class.getDeclaredField("mSnsListener");
		field.setAccessible(true);
		SocializeListeners.SnsPostListener listener = (SocializeListeners.SnsPostListener) field.get(share);
		SocializeEntity entity = new SocializeEntity(SHARE_MEDIA.WEIXIN, "text");
		// The share service's codes are mapped to game codes: 200 gives 0, 40000 gives 2, and 500
		// gives 1.
		listener.onComplete(SHARE_MEDIA.WEIXIN, 200, entity);
		listener.onComplete(SHARE_MEDIA.WEIXIN, 40000, entity);
		listener.onComplete(SHARE_MEDIA.FACEBOOK, 500, entity);
		assertEquals(Arrays.asList("onShareResult(\"ShareShareSDK\",0,\"WEIXIN\");", "onShareResult(\"ShareShareSDK\",2,\"WEIXIN\");",
				"onShareResult(\"ShareShareSDK\",1,\"FACEBOOK\");"), GameHost.logs(GAME));
	}

	@Test
	public void passesSignInResultsToTheirHandler() {
		shareToAll(info("title", "T", "text", "X", "url", "u"));
		// Clears the share lines so that only sign-in results from the calls below are counted.
		ShadowLog.reset();
		PluginWrapper.onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(GameHost.logs("UMSsoHandler").isEmpty());
		// 64206 is the request code the Facebook handler was added under. RESULT_OK is -1 and data
		// is null, which gives "64206,-1,null".
		PluginWrapper.onActivityResult(64206, Activity.RESULT_OK, null);
		assertTrue(GameHost.logs("UMSsoHandler").contains("FACEBOOK authorize result 64206,-1,null"));
	}

	@Test
	public void weChatCallbackScreenHandsTheIntentOnAndFinishes() throws Exception {
		// The WeChat callback screen must be declared exported, or this lookup fails.
		ActivityInfo declared = activity.getPackageManager().getActivityInfo(new ComponentName(activity, WXEntryActivity.class), 0);
		assertTrue(declared.exported);
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("_wxapi_command_type", 2);
		// The screen must finish during create() and log exactly one line under
		// WXCallbackActivity.
		WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertTrue(screen.isFinishing());
		assertEquals(1, GameHost.logs("WXCallbackActivity").size());
	}

	@Test
	public void givesItsVersions() {
		assertEquals("4.2.4", share.getSDKVersion());
		// The plugin version is "2.0.2_" followed by the SDK version "4.2.4".
		assertEquals("2.0.2_4.2.4", share.getPluginVersion());
	}
}

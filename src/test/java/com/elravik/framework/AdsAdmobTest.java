/*
 * Drives the ads plugin as the game would, passing JSON whose Param1 is the ad type and whose
 * Param2 is the ad's index, then checks what appeared on screen and which scripts the game was
 * asked to run. Banners are found among the direct children of the Activity's content frame,
 * full-screen ads through Robolectric's latest dialog, and every expected result script is rebuilt
 * with the same quoting that Wrapper.sendResult uses.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.adview.AdsMogoLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsAdmobTest {
	/**
	 * Scripts sent to the game are read back from the log lines under this tag.
	 */
	private static final String GAME = "Cocos2dxJavascriptJavaBridge";
	private Activity activity;
	private InterfaceAds ads;

	@Before
	public void setUp() {
		activity = GameHost.start();
		// Must follow GameHost.start, because the plugin is built with the context that
		// PluginWrapper stores.
		ads = (InterfaceAds) PluginWrapper.initPlugin("AdsAdmob");
	}

	/**
	 * Draining the main looper after each call lets work the plugin posted there finish before
	 * anything is asserted.
	 */
	private void call(boolean show, String param) throws Exception {
		if (show) {
			ads.showAds(new JSONObject(param));
		} else {
			ads.hideAds(new JSONObject(param));
		}
		GameHost.idle();
	}

	/**
	 * Only direct children of the content frame are checked, so a banner counts only when it is
	 * added straight into android.R.id.content.
	 */
	private List<AdsMogoLayout> banners() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		List<AdsMogoLayout> banners = new ArrayList<AdsMogoLayout>();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdsMogoLayout) {
				banners.add((AdsMogoLayout) content.getChildAt(i));
			}
		}
		return banners;
	}

	/**
	 * The message is itself JSON text, quoted a second time as a string. For example,
	 * result(0,1,0,"K","onReceiveAd") gives
	 * onAdsResult("AdsAdmob",0,"{\"idx\":1,\"AdsType\":0,\"mogoId\":\"K\",\"desc\":\"onReceiveAd\"}");
	 */
	private static String result(int code, int idx, int type, String key, String desc) {
		return "onAdsResult(\"AdsAdmob\"," + code + "," + JSONObject.quote("{\"idx\":" + idx + ",\"AdsType\":" + type
				+ ",\"mogoId\":\"" + key + "\",\"desc\":\"" + desc + "\"}") + ");";
	}

	@Test
	public void showsBannerAtTheBottomAndReportsItsAdAndClick() throws Exception {
		// Type 0 with index 1 adds a banner pinned to the bottom, and the first result the game
		// gets is code 0 with the first key.
		call(true, "{\"Param1\":0,\"Param2\":1}");
		AdsMogoLayout banner = banners().get(0);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(result(0, 1, 0, "YOUR_MOGO_APP_KEY_1", "onReceiveAd"), GameHost.logs(GAME).get(0));

		// A click on the banner reports code 100 with the same index, type and key.
		banner.performClick();
		assertTrue(GameHost.logs(GAME).contains(result(100, 1, 0, "YOUR_MOGO_APP_KEY_1", "onRealClickAd")));
	}

	@Test
	public void hidesAndShowsTheSameBanner() throws Exception {
		// Hiding leaves the same banner in place, gone and disabled; showing it again reuses that
		// view rather than adding a second one.
		call(true, "{\"Param1\":0,\"Param2\":1}");
		AdsMogoLayout banner = banners().get(0);
		call(false, "{\"Param1\":0,\"Param2\":1}");
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(banner.isEnabled());

		call(true, "{\"Param1\":0,\"Param2\":1}");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.isEnabled());
		assertEquals(1, banners().size());
	}

	@Test
	public void showsFullScreenAdsAndHidesOne() throws Exception {
		// Full-screen ads at indexes 1 and 2 each open their own dialog, and both stay open; each
		// reports code 1 with its own key.
		call(true, "{\"Param1\":1,\"Param2\":1}");
		Dialog first = ShadowDialog.getLatestDialog();
		call(true, "{\"Param1\":1,\"Param2\":2}");
		assertTrue(first.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		List<String> results = GameHost.logs(GAME);
		assertTrue(results.contains(result(1, 1, 1, "YOUR_MOGO_APP_KEY_1", "onShowInterstitialScreen")));
		assertTrue(results.contains(result(1, 2, 1, "YOUR_MOGO_APP_KEY_2", "onShowInterstitialScreen")));

		// Hiding index 1 closes only its dialog and reports code 2, and showing index 1 again
		// reopens that same dialog object.
		call(false, "{\"Param1\":1,\"Param2\":1}");
		assertFalse(first.isShowing());
		assertTrue(GameHost.logs(GAME).contains(result(2, 1, 1, "YOUR_MOGO_APP_KEY_1", "onInterstitialCloseAd")));

		call(true, "{\"Param1\":1,\"Param2\":1}");
		assertTrue(first.isShowing());
		call(false, "{\"Param1\":1,\"Param2\":1}");
		assertFalse(first.isShowing());
	}

	@Test
	public void adsWithoutParametersOrTypeShowNothing() throws Exception {
		// Index 2 or 0 for a banner, index 3 for full screen, type 5 and a missing Param1 all show
		// nothing and send no result to the game; the AdsMogo tag still ends up holding both the
		// show error and the hide error.
		call(true, "{\"Param1\":0,\"Param2\":2}");
		call(true, "{\"Param1\":0,\"Param2\":0}");
		call(true, "{\"Param1\":1,\"Param2\":3}");
		call(true, "{\"Param1\":5,\"Param2\":1}");
		call(true, "{\"Param2\":1}");
		call(false, "{\"Param2\":1}");
		assertTrue(banners().isEmpty());
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertTrue(GameHost.logs(GAME).isEmpty());
		assertTrue(GameHost.logs("AdsMogo").containsAll(Arrays.asList("Error when show Ads ", "Error when hide Ads ")));
	}

	@Test
	public void supportsBannerAndFullScreenOnly() {
		// Only the two types that AdsWrapper names, 0 and 1, are accepted; any other value, a
		// negative one included, is refused.
		assertTrue(ads.isAdTypeSupported(0));
		assertTrue(ads.isAdTypeSupported(1));
		assertFalse(ads.isAdTypeSupported(2));
		assertFalse(ads.isAdTypeSupported(-1));
	}

	@Test
	public void hasNoPointsAndGivesItsVersions() throws Exception {
		// spendPoints and preloadAds are only checked not to throw; the points stay at zero
		// afterwards.
		ads.spendPoints(10);
		ads.preloadAds(new JSONObject());
		assertEquals(0.0f, ads.queryPoints(), 0.0f);
		assertEquals("1.6.0", ads.getSDKVersion());
		assertEquals("2.0.2.150611_1.6.0", ads.getPluginVersion());
	}
}

/*
 * Checks that initPlugin builds each of the four plugins from its short class name and gives null
 * for a name with no class. It also checks that PluginWrapper.onResume reaches a loaded plugin,
 * which then writes a MobclickAgent onResume line naming the Activity's class.
 */
package com.elravik.framework;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginWrapperTest {
	@Test
	public void loadsThePluginsByNameAndPassesTheResumeOn() {
		Activity activity = GameHost.start();
		assertTrue(PluginWrapper.initPlugin("AdsAdmob") instanceof AdsAdmob);
		assertTrue(PluginWrapper.initPlugin("AnalyticsUmengGame") instanceof AnalyticsUmengGame);
		assertTrue(PluginWrapper.initPlugin("PushUmeng") instanceof PushUmeng);
		assertTrue(PluginWrapper.initPlugin("ShareShareSDK") instanceof ShareShareSDK);
		assertNull(PluginWrapper.initPlugin("NoSuchPlugin"));

		PluginWrapper.onResume();
		assertTrue(GameHost.logs("MobclickAgent").contains("onResume(" + activity.getClass().getName() + ")"));
	}
}

/*
 * The ads plugin's contract with the game: show, hide and preload ads described by a JSON object,
 * spend and query points, and report versions and supported ad types.
 */
package com.elravik.framework;

import org.json.JSONObject;

public interface InterfaceAds {
	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();

	public void showAds(JSONObject devInfo);

	public void hideAds(JSONObject devInfo);

	public void spendPoints(int points);

	public float queryPoints();

	public void preloadAds(JSONObject devInfo);

	public boolean isAdTypeSupported(int adsType);
}

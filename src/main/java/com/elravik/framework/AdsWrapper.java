package com.elravik.framework;

public class AdsWrapper {
	/**
	 * The names of showAds' types (Param1), as AdsAdmob lists them.
	 */
	public static String getAdNameWithType(int adsType) {
		switch (adsType) {
		case 0:
			return "AD_TYPE_BANNER";
		case 1:
			return "AD_TYPE_FULLSCREEN";
		default:
			return null;
		}
	}

	public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
		Wrapper.sendResult("onAdsResult", adapter, code, msg);
	}
}

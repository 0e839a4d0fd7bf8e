package com.elravik.framework;

/**
 * Util for Ads management.
 */

public class AdsUtil {

    /**
     * Get the ads params.
     * @return JSON string with the unit ids per ad type.
	 */
    public static String getAdsParams() {
        // Array entries are matched by position: the first entry serves idx 1 and the second
        // serves idx 2.
        String params = "{" + "\"FullScreen\": [" + "{"
                + "\"ABFullScreenUnitId\": \"YOUR_MOGO_APP_KEY_1\"" + "}, " + "{"
                + "\"ABFullScreenUnitId\": \"YOUR_MOGO_APP_KEY_2\"" + "}" + "], " + "\"Banner\": ["
                + "{" + "\"ABBannerPos\": \"bottom-middle\", "
                + "\"ABBannerSize\": \"SMART_BANNER\", "
                + "\"ABBannerUnitId\": \"YOUR_MOGO_APP_KEY_1\"" + "}" + "]" + "}";
        return params;
    }
}

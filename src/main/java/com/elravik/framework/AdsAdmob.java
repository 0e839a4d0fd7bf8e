/*
 * Adapts the AdsMogo library to the InterfaceAds contract, turning JSON requests into banner and
 * interstitial actions. showAds and hideAds read the ad kind from Param1 and a 1-based slot index
 * from Param2, then post the real work to the main thread through PluginWrapper.runOnMainThread.
 * Each slot's settings come from the JSON string returned by AdsUtil.getAdsParams, looked up by
 * type name ("Banner" or "FullScreen") and index. Banner views are cached per index in mapBanner
 * and interstitial keys in mapInterstitial. Library listener callbacks are forwarded as a numeric
 * code plus a JSON message to AdsWrapper.onAdsResult through the static mAdapter.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor stores its Activity and itself in static fields, so the most recently
 * constructed instance is the one that every later view creation and onAdsResult call uses.
 */
public class AdsAdmob implements InterfaceAds {
	
	// ===========================================================
	// Constants
	// ===========================================================
    private static final String LOG_TAG = "AdsMogo";
    /**
     * Only the keys matter: isAdTypeSupported accepts a type name when it is a key here with a
     * non-null value.
     */
    private static final String SUPPORTFUNCTION_STRING = "{\"AD_TYPE_BANNER\":\"\",\"AD_TYPE_FULLSCREEN\":\"\"}";
    private static final String SDK_VERSION = "1.6.0";
    /**
     * Combines the plugin's own build number with SDK_VERSION after an underscore, so the logged
     * string carries both versions.
     */
    private static final String PLUGIN_VERSION = "2.0.2" + ".150611" + "_" + SDK_VERSION;

	// ===========================================================
	// Fields
	// ===========================================================
    private static Activity mContext = null;
    /**
     * Read by the static onAdsResult, which has no instance of its own to pass to AdsWrapper.
     */
    private static AdsAdmob mAdapter = null;
    /**
     * Counts banner onReceiveAd callbacks across all banner slots; it is only written to the log.
     */
    private static int showTotals = 0;
    /**
     * Keyed by the 1-based slot index from Param2; entries are added on the first successful show
     * and never removed, so hide and later shows reuse the same view.
     */
    private Map<Integer, AdsMogoLayout> mapBanner = new HashMap<Integer, AdsMogoLayout>();
    /**
     * Holds the interstitial key shown for each slot index so hideFullScreenAd can find it; read
     * and written only inside main-thread runnables.
     */
    private Map<Integer, String> mapInterstitial = new HashMap<Integer, String>();
    private WindowManager mWm = null;
	// ===========================================================
	// Entry of plugin
	// ===========================================================

    protected static void LogE(String msg, Exception e) {
        // Logs through PluginHelper and then also prints the stack trace to standard error.
        PluginHelper.LogE(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        PluginHelper.LogD(LOG_TAG, msg);
    }

    /**
     * The cast throws ClassCastException when the context is not an Activity, because the banner
     * code needs addContentView and the interstitial manager needs an Activity.
     */
    public AdsAdmob(Context context) {
        LogD("ads mogo create version:" + SDK_VERSION + ",plugin_version:" + PLUGIN_VERSION);
        mContext = (Activity) context;
        mAdapter = this;
        // Mirrors the plugin's debug flag into the library's own logging switch at creation time.
        L.debug = PluginHelper.getDebugModeStatus();
    }
    
    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    @Override
    public void showAds(JSONObject devInfo) {
        LogD("showAds inovte:" + devInfo.toString());
        try {
            // A missing or non-integer Param1 or Param2 throws JSONException, which the catch
            // below logs, so no ad is shown.
            final int adsType = devInfo.getInt("Param1");
            final int idx = devInfo.getInt("Param2");
            String typeName = null;
            // Param1 value 0 selects a banner and 1 an interstitial; any other value is only
            // logged.
            switch (adsType) {
                case 0:
                    typeName = "Banner";
                    showBannerAd(typeName, idx);
                    break;
                case 1:
                    typeName = "FullScreen";
                    showFullScreenAd(typeName, idx);
                    break;
                default:
                    LogD("Now not support " + " in mogo");
                    break;
            }
        } catch (Exception e) {
            LogE("Error when show Ads ", e);
        }
    }

    /**
     * Uses the same Param1/Param2 layout as showAds; the hide work is also queued on the main
     * thread.
     */
    @Override
    public void hideAds(JSONObject devInfo) {
        try {
            final int adsType = devInfo.getInt("Param1");
            final int idx = devInfo.getInt("Param2");

            switch (adsType) {
                case 0:
                    hideBannerAd(idx);
                    break;
                case 1:
                    hideFullScreenAd(idx);
                    break;
                default:
                    LogD("Now not support " + " in mogo");
                    break;
            }
        } catch (Exception e) {
            LogE("Error when hide Ads ", e);
        }
    }

    @Override
    public void spendPoints(int points) {
        LogD("mogo does not support the function of spending the points !");
    }

    @Override
    public float queryPoints() {
        LogD("Admob does not support the function of querying the points !");
        return 0.0f;
    }

    @Override
    public void preloadAds(JSONObject devInfo) {
        // Nothing is loaded in advance here; banners and interstitials are created on their first
        // show.
        LogD("auto preloadAds "+" in mogo");
    }

    /**
     * The name for adsType comes from AdsWrapper.getAdNameWithType; a null name or a name absent
     * from SUPPORTFUNCTION_STRING yields false.
     */
    @Override
    public boolean isAdTypeSupported(int adsType) {
        boolean ret = false;
        String nameString = AdsWrapper.getAdNameWithType(adsType);
        if (nameString != null) {
            try {
                // The constant is parsed on every call; a parse failure would also leave the
                // result false.
                JSONObject jsObject = new JSONObject(SUPPORTFUNCTION_STRING);
                if (!jsObject.isNull(nameString)) {
                    ret = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * On the first show for an index it reads the slot's unit id and position, builds an
     * AdsMogoLayout, attaches it to the activity and caches it; later shows for that index only
     * make the cached view visible and re-enable it.
     */
    private void showBannerAd(final String curTypeName, final int curIdx) {
        LogD("showBannerAd idx:" + String.valueOf(curIdx));
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // mapBanner is only touched inside main-thread runnables, so this check and the
                // later put do not race with hideBannerAd.
                AdsMogoLayout bannerView = mapBanner.get(curIdx);
                if (bannerView != null) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setADEnable(true);
                } else {
                    String unitId = null;
                    int pos = 0;
                    try {
                        JSONObject jsonObject = getAdsParamWithTypeAndIdx(curTypeName, curIdx);
                        if (jsonObject != null) {
                            LogD("showBannerAd inovte:" + jsonObject.toString());
                            if (!jsonObject.isNull("ABBannerUnitId")) {
                                unitId = jsonObject.getString("ABBannerUnitId");
                                LogD("showBanner unitId:" + unitId);
                            }
                            if (!jsonObject.isNull("ABBannerPos")) {
                                String posName = jsonObject.getString("ABBannerPos");
                                // getPos turns the position name into a number, for example
                                // "bottom-middle" into 4.
                                pos = getPos(posName);
                                LogD("showBannerAd pos:" + String.valueOf(pos));
                            }
                        }
                    } catch (Exception e) {
                        LogE("Error during get parameters", e);
                    }

                    // Returning before any put leaves no cache entry, so a later show for this
                    // index reads the settings again.
                    if (null == unitId) {
                        Log.i(LOG_TAG, "mogoId is null.");
                        return;
                    }
                    // Final copy so the listener callbacks below can put the unit id into their
                    // result messages.
                    final String mogoId = unitId;
                    AdsMogoLayout mogoLayoutCode = new AdsMogoLayout(mContext, unitId, 3, false);
                    mogoLayoutCode.setAdsMogoListener(new AdsMogoListener() {
                        @Override
                        public void onRequestAd(String adInfo) {
                            LogD("banner onRequestAd");
                        }

                        @Override
                        public void onReceiveAd(ViewGroup adsMogoLayoutCode, String adInfo) {
                            // Each received banner reports code 0 with AdsType 0 in the message;
                            // the other callbacks report 100, 6 and 2.
                            showTotals++;
                            LogD("banner onReceiveAd" + " showTotals:" + String.valueOf(showTotals));
                            onAdsResult(0, getRetMsg(curIdx, 0, mogoId, "onReceiveAd"));
                        }

                        @Override
                        public boolean onCloseAd() {
                            return false;
                        }

                        @Override
                        public void onRealClickAd() {
                            LogD("banner onRealClickAd");
                            onAdsResult(100, getRetMsg(curIdx, 0, mogoId, "onRealClickAd"));
                        }

                        @Override
                        public void onFailedReceiveAd() {
                            LogD("banner onFailedReceiveAd");
                            onAdsResult(6, getRetMsg(curIdx, 0, mogoId, "onFailedReceiveAd"));
                        }

                        @Override
                        public void onCloseMogoDialog() {
                            LogD("banner onCloseMogoDialog");
                            onAdsResult(2, getRetMsg(curIdx, 0, mogoId, "onCloseMogoDialog"));
                        }

                        @Override
                        public void onClickAd(String adInfo) {
                            LogD("banner onClickAd");
                        }

                        @Override
                        public void onInitFinish() {
                            LogD("banner onInitFinish");

                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform) {
                            return null;
                        }

                    });

                    FrameLayout.LayoutParams params = null;
                    // Every pos value, including ones getPos produces above zero, takes the same
                    // branch: a wrap-content view pinned to the bottom with no margin.
                    switch (pos) {
                        case 0:
                        default:
                            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.bottomMargin = 0;
                            params.gravity = Gravity.BOTTOM;
                            break;
                    }
                    // The view is added on top of the activity's existing content, then cached
                    // under its index so it is created only once.
                    mContext.addContentView(mogoLayoutCode, params);
                    mapBanner.put(curIdx, mogoLayoutCode);
                }
            }
        });

    }

    /**
     * Hiding keeps the view attached and cached, only setting it GONE and disabling it, so a later
     * show restores it without a new request.
     */
    private void hideBannerAd(final int curIdx) {
        LogD("hideBannerAd idx:" + String.valueOf(curIdx));
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdsMogoLayout bannerView = mapBanner.get(curIdx);
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                    bannerView.setADEnable(false);
                } else {
                    LogD("hideBannerAd not found idx:" + String.valueOf(curIdx));
                }

            }
        });

    }

    /**
     * Resolves the slot's interstitial key, creates the library interstitial and its listener on
     * first use of that key, records the key for the slot and asks the library to show it.
     */
    private void showFullScreenAd(final String curTypeName, final int curIdx) {
        // Captures the activity at call time for use inside the runnable.
        final Activity context = mContext;
        LogD("showFullScreenAd idx:" + String.valueOf(curIdx));
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final String mogoId = getFullScreenUnitID(curTypeName, curIdx);
                // With no ABFullScreenUnitId for the slot, nothing is created or recorded.
                if (null == mogoId) {
                    Log.i(LOG_TAG, "mogoId is null.");
                    return;
                }
                LogD("showFullScreenAd show mogoId:" + mogoId);
                // The listener is attached only when the manager has no interstitial for this key,
                // so two slots sharing a key share the first slot's listener and its idx in
                // messages.
                if (!AdsMogoInterstitialManager.shareInstance().containInterstitiaByAppKey(mogoId)) {
                    // The manager is given the activity before the interstitial is created for
                    // this key.
                    AdsMogoInterstitialManager.setInitActivity(context);
                    AdsMogoInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(mogoId)
                            .setAdsMogoInterstitialListener(new AdsMogoInterstitialListener() {
                                @Override
                                public void onShowInterstitialScreen(String adInfo) {
                                    LogD("interstitial onMyShowInterstitialScreen");
                                    // Interstitial callbacks report code 1 on show, 100 on a real
                                    // click and 2 on close, each with AdsType 1.
                                    onAdsResult(1, getRetMsg(curIdx, 1, mogoId, "onShowInterstitialScreen"));
                                }

                                @Override
                                public boolean onInterstitialStaleDated(String adInfo) {
                                    LogD("interstitial onMyInterstitialStaleDated");
                                    return false;
                                }

                                @Override
                                public void onInterstitialRealClickAd(String adInfo) {
                                    LogD("interstitial onMyInterstitialRealClickAd");
                                    onAdsResult(100, getRetMsg(curIdx, 1, mogoId, "onInterstitialRealClickAd"));
                                }

                                @Override
                                public View onInterstitialGetView() {
                                    LogD("interstitial onMyInterstitialGetView");
                                    return null;
                                }

                                @Override
                                public void onInterstitialCloseAd(boolean isManual) {
                                    LogD("interstitial onMyInterstitialCloseAd");
                                    onAdsResult(2, getRetMsg(curIdx, 1, mogoId, "onInterstitialCloseAd"));
                                }

                                @Override
                                public boolean onInterstitialClickCloseButton() {
                                    LogD("interstitial onMyInterstitialClickCloseButton");
                                    return false;
                                }

                                @Override
                                public void onInterstitialClickAd(String adInfo) {
                                    LogD("interstitial onMyInterstitialClickAd");
                                }

                                @Override
                                public void onInitFinish() {
                                    LogD("interstitial onMyInitFinish");
                                }

                                @Override
                                public void onVideoReward(String adInfo, double reward) {
                                }

                                @SuppressWarnings("unchecked")
                                @Override
                                public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform) {
                                    return null;
                                }

                            });
                }
                // Records which mogoId this idx uses, so hideFullScreenAd can cancel it. hide drops
                // the entry, so every show records it again; an existing entry for idx is never
                // overwritten.
                if (mapInterstitial.get(curIdx) == null) {
                    mapInterstitial.put(curIdx, mogoId);
                }
                // Runs on every show, whether the interstitial was just created or already
                // existed.
                AdsMogoInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(mogoId).interstitialShow(false);

            }
        });

    }

    /**
     * Does nothing for an index that was never shown or was already hidden; otherwise cancels that
     * key's interstitial and forgets the mapping.
     */
    private void hideFullScreenAd(final int curIdx) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String mogoId = mapInterstitial.get(curIdx);
                if (mogoId != null) {
                    AdsMogoInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(mogoId)
                            .interstitialCancel();
                    mapInterstitial.remove(curIdx);
                }
            }
        });
    }


    public void addTestDevice(String deviceID) {
        LogD("addTestDevice invoked : " + deviceID);
    }

    /**
     * Parses the whole params string on each call, takes the array named typeName and returns the
     * entry at idx - 1. With the Banner array from AdsUtil holding one entry, idx 1 gives that
     * entry and idx 2 gives null.
     */
    private JSONObject getAdsParamWithTypeAndIdx(String typeName, int idx) {
        String params;
        JSONObject res = null;
        try {
            params = AdsUtil.getAdsParams();
            LogD("ads params:" + params);
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull(typeName)) {
                JSONArray jsonArray = jsonObject.getJSONArray(typeName);
                // Index 0 or below fails the idx - 1 > -1 test and returns null; an index past the
                // array end is reported null by isNull, so no exception is thrown.
                if (jsonArray != null && idx - 1 > -1 && !jsonArray.isNull(idx - 1)) {
                    res = jsonArray.getJSONObject(idx - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Unknown names, null and "center" all give 0; the other six names map to 1 through 6.
     */
    private int getPos(String posName) {
        int pos = 0;
        if (posName != null) {
            if (posName.equals("center")) {
                pos = 0;
            } else if (posName.equals("top-middle")) {
                pos = 1;
            } else if (posName.equals("top-left")) {
                pos = 2;
            } else if (posName.equals("top-right")) {
                pos = 3;
            } else if (posName.equals("bottom-middle")) {
                pos = 4;
            } else if (posName.equals("bottom-left")) {
                pos = 5;
            } else if (posName.equals("bottom-right")) {
                pos = 6;
            }
        }

        return pos;
    }

    /**
     * Returns null when the slot has no settings or no ABFullScreenUnitId key, which makes
     * showFullScreenAd return early.
     */
    private String getFullScreenUnitID(String typeName, int idx) {
        String unitId = null;
        try {
            JSONObject jsonObject = getAdsParamWithTypeAndIdx(typeName, idx);
            if (jsonObject != null) {
                if (!jsonObject.isNull("ABFullScreenUnitId")) {
                    unitId = jsonObject.getString("ABFullScreenUnitId");
                }
            }
        } catch (Exception e) {
            LogE("Error during get parameters", e);
        }
        return unitId;
    }

    /**
     * Builds the callback message by plain formatting; getRetMsg(1, 0, "k", "onReceiveAd") gives
     * {"idx":1,"AdsType":0,"mogoId":"k","desc":"onReceiveAd"}.
     */
    static String getRetMsg(int curIdx, int adsType, String unitsId, String desc) {
        return String.format("{\"idx\":%d,\"AdsType\":%d,\"mogoId\":\"%s\",\"desc\":\"%s\"}", curIdx, adsType, unitsId, desc);
    }

    /**
     * Reports on behalf of the last constructed adapter held in mAdapter.
     */
    static void onAdsResult(int code, String msg) {
        AdsWrapper.onAdsResult(mAdapter, code, msg);
    }
}

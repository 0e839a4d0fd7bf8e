// Stand-in for the ad network SDK's interstitial manager: one placeholder interstitial per key.
package com.adsmogo.interstitial;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AdsMogoInterstitialManager {
    private static final AdsMogoInterstitialManager sInstance = new AdsMogoInterstitialManager();
    private static Activity sActivity;
    private final Map<String, AdsMogoInterstitial> mInterstitials = new HashMap<String, AdsMogoInterstitial>();

    public static AdsMogoInterstitialManager shareInstance() {
        return sInstance;
    }

    public static void setInitActivity(Activity activity) {
        sActivity = activity;
    }

    public boolean containInterstitiaByAppKey(String key) {
        return mInterstitials.containsKey(key);
    }

    public AdsMogoInterstitial adsMogoInterstitialByAppKey(String key) {
        AdsMogoInterstitial interstitial = mInterstitials.get(key);
        if (interstitial == null) {
            interstitial = new AdsMogoInterstitial(sActivity, key);
            mInterstitials.put(key, interstitial);
        }
        return interstitial;
    }
}

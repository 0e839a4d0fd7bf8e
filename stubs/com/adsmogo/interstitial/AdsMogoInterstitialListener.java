// Stand-in for the ad network SDK's interstitial listener.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {
    void onShowInterstitialScreen(String adInfo);

    boolean onInterstitialStaleDated(String adInfo);

    void onInterstitialRealClickAd(String adInfo);

    View onInterstitialGetView();

    void onInterstitialCloseAd(boolean isManual);

    boolean onInterstitialClickCloseButton();

    void onInterstitialClickAd(String adInfo);

    void onInitFinish();

    void onVideoReward(String adInfo, double reward);

    @SuppressWarnings("rawtypes")
    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}

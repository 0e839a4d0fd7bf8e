// Stand-in for the ad network SDK's banner listener.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {
    void onRequestAd(String adInfo);

    void onReceiveAd(ViewGroup layout, String adInfo);

    boolean onCloseAd();

    void onRealClickAd();

    void onFailedReceiveAd();

    void onCloseMogoDialog();

    void onClickAd(String adInfo);

    void onInitFinish();

    @SuppressWarnings("rawtypes")
    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}

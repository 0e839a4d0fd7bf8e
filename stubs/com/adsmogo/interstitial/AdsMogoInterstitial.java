// Stand-in for the ad network SDK's interstitial: a plain full-screen placeholder dialog.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdsMogoInterstitial {
    private final String mKey;
    private final Dialog mDialog;
    private AdsMogoInterstitialListener mListener;

    AdsMogoInterstitial(Activity activity, String key) {
        mKey = key;
        TextView placeholder = new TextView(activity);
        placeholder.setText(key);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(21, 101, 192));
        mDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(placeholder);
    }

    public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
        mListener = listener;
    }

    public void interstitialShow(boolean isWait) {
        mDialog.show();
        if (mListener != null) {
            mListener.onShowInterstitialScreen(mKey);
        }
    }

    public void interstitialCancel() {
        mDialog.dismiss();
        if (mListener != null) {
            mListener.onInterstitialCloseAd(false);
        }
    }
}

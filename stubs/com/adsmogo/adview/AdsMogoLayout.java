// Stand-in for the ad network SDK's banner view: it shows a plain placeholder with its key, and
// once it has a listener it requests and receives that one placeholder ad. No network is used.
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {
    private final String mKey;
    private AdsMogoListener mListener;

    public AdsMogoLayout(Activity activity, String key, int adType, boolean expressMode) {
        super(activity);
        mKey = key;
        TextView placeholder = new TextView(activity);
        placeholder.setText(key);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(46, 125, 50));
        placeholder.setPadding(24, 16, 24, 16);
        addView(placeholder);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRealClickAd();
                }
            }
        });
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
        mListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onRequestAd(mKey);
                mListener.onReceiveAd(AdsMogoLayout.this, mKey);
            }
        });
    }

    public void setADEnable(boolean enable) {
        setEnabled(enable);
    }
}

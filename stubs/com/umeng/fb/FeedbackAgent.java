// Stand-in for the feedback service: its switches are kept in the app's SharedPreferences
// ("umeng_fb") and its screen is the plain FeedbackActivity. Nothing is sent.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class FeedbackAgent {
    public static final String PREFS = "umeng_fb";
    private final Context mContext;
    private final SharedPreferences mPrefs;

    public FeedbackAgent(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void sync() {
        Log.i("FeedbackAgent", "sync");
    }

    public void openAudioFeedback() {
        mPrefs.edit().putBoolean("audio", true).apply();
    }

    public void closeAudioFeedback() {
        mPrefs.edit().putBoolean("audio", false).apply();
    }

    public void openFeedbackPush() {
        mPrefs.edit().putBoolean("push", true).apply();
    }

    public void startFeedbackActivity() {
        mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
    }
}

// Replacement for the analytics SDK, whose server can't be had: each call is recorded with its
// arguments as one log line (tag MobclickAgent). Online config is read from the JSON file that the
// system property umeng.onlineconfig names, which stands for the server.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";
    private static final List<String> sPending = new ArrayList<String>();
    private static JSONObject sConfig = new JSONObject();
    private static UmengOnlineConfigureListener sConfigListener;

    protected static synchronized void record(String call, Object... args) {
        String line = call + "(" + TextUtils.join(", ", Arrays.asList(args)) + ")";
        sPending.add(line);
        Log.i(TAG, line);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("onEvent", eventId, map);
    }

    public static void onEventBegin(Context context, String eventId) {
        record("onEventBegin", eventId);
    }

    public static void onEventEnd(Context context, String eventId) {
        record("onEventEnd", eventId);
    }

    public static void reportError(Context context, String error) {
        record("reportError", error);
    }

    /**
     * In this stub, flush only logs the calls recorded since the last flush and then forgets them;
     * the real agent sends its cached data to the analytics server.
     */
    public static synchronized void flush(Context context) {
        Log.i(TAG, "flush " + sPending);
        sPending.clear();
    }

    public static void updateOnlineConfig(Context context) {
        String path = System.getProperty("umeng.onlineconfig");
        try {
            final JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
            sConfig = config;
            record("updateOnlineConfig", config);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (sConfigListener != null) {
                        sConfigListener.onDataReceived(config);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "online config not read from " + path, e);
        }
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        sConfigListener = listener;
    }

    public static String getConfigParams(Context context, String key) {
        return sConfig.optString(key, "");
    }
}

// Replacement for the push SDK, whose server can't be had: registration, aliases and tags are kept
// in the app's SharedPreferences ("umeng_push"); no message is sent or received.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    public static final String PREFS = "umeng_push";
    public static boolean DEBUG = false;
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;
    private final TagManager mTagManager = new TagManager(this);
    private SharedPreferences mPrefs;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        sInstance.mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sInstance;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        Log.i(TAG, "push intent service " + serviceClass.getName());
    }

    public void onAppStart() {
        Log.i(TAG, "app start");
    }

    public void enable() {
        // In this stub, the registration id is a random UUID made on the device the first time
        // enable() runs; the real push SDK gets its device token by registering with its server.
        if (UmengRegistrar.getRegistrationId(mPrefs) == null) {
            mPrefs.edit().putString(UmengRegistrar.REGISTRATION_ID, UUID.randomUUID().toString()).apply();
        }
        mPrefs.edit().putBoolean("enabled", true).apply();
    }

    public void disable() {
        mPrefs.edit().putBoolean("enabled", false).apply();
    }

    public boolean isRegistered() {
        return UmengRegistrar.getRegistrationId(mPrefs) != null;
    }

    public boolean addAlias(String alias, String aliasType) {
        return change("alias_" + aliasType, alias, true);
    }

    public boolean removeAlias(String alias, String aliasType) {
        return change("alias_" + aliasType, alias, false);
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    synchronized boolean change(String key, String value, boolean add) {
        Set<String> values = new HashSet<String>(mPrefs.getStringSet(key, new HashSet<String>()));
        boolean changed = add ? values.add(value) : values.remove(value);
        mPrefs.edit().putStringSet(key, values).apply();
        return changed;
    }
}

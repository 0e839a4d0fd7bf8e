// Replacement for the push SDK's registrar: the registration id that PushAgent.enable() kept.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {
    static final String REGISTRATION_ID = "registration_id";

    public static String getRegistrationId(Context context) {
        return getRegistrationId(context.getApplicationContext().getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE));
    }

    static String getRegistrationId(SharedPreferences prefs) {
        return prefs.getString(REGISTRATION_ID, null);
    }
}

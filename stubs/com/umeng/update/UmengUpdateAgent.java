// Stand-in for the update SDK: it logs the check for the app's package and version, and finds no
// update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    public static void update(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("UmengUpdateAgent", "package not found", e);
        }
        Log.i("UmengUpdateAgent", "update check " + context.getPackageName() + " versionCode " + versionCode);
    }
}

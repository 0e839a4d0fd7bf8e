// Stand-in for the share service's sign-in handler: added to the config under its request code;
// a sign-in result handed back is logged, as no sign-in service is reached.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final int mRequestCode;

    protected UMSsoHandler(int requestCode) {
        mRequestCode = requestCode;
    }

    protected abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addSsoHandler(getPlatform(), mRequestCode, this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("UMSsoHandler", getPlatform() + " authorize result " + requestCode + "," + resultCode + "," + data);
    }
}

// Stand-in for the share service's Facebook handler.
package com.umeng.socialize.facebook.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMFacebookHandler extends UMSsoHandler {
    public UMFacebookHandler(Activity activity) {
        super(64206);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.FACEBOOK;
    }
}

// Stand-in for the share service's configuration: the platforms the share board lists and the
// sign-in handlers added, each under its request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private static final SocializeConfig sConfig = new SocializeConfig();
    private final List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>(
            Arrays.asList(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ));
    private final SparseArray<UMSsoHandler> mSsoHandlers = new SparseArray<UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return sConfig;
    }

    public void removePlatform(SHARE_MEDIA platform) {
        mPlatforms.remove(platform);
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return mPlatforms;
    }

    public void addSsoHandler(SHARE_MEDIA platform, int requestCode, UMSsoHandler handler) {
        if (!mPlatforms.contains(platform)) {
            mPlatforms.add(platform);
        }
        mSsoHandlers.put(requestCode, handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }
}

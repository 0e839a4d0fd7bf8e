// Stand-in for the share service's record of one share: the platform and the content sent to it.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final SHARE_MEDIA mPlatform;
    private final Object mContent;

    public SocializeEntity(SHARE_MEDIA platform, Object content) {
        mPlatform = platform;
        mContent = content;
    }

    @Override
    public String toString() {
        return mPlatform + " " + mContent;
    }
}

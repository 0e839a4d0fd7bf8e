// Stand-in for the share service's Facebook content, which also has a caption.
package com.umeng.socialize.facebook.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class FaceBookShareContent extends BaseShareContent {
    private String mCaption;

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.FACEBOOK;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    @Override
    public String toString() {
        return super.toString() + ", caption=" + mCaption;
    }
}

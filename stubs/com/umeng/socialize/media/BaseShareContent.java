// Stand-in for the share service's content: title, text, target URL and image for one platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private String mTitle;
    private String mText;
    private String mTargetUrl;
    private UMImage mImage;

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareContent(String text) {
        mText = text;
    }

    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    public void setShareImage(UMImage image) {
        mImage = image;
    }

    @Override
    public String toString() {
        return "title=" + mTitle + ", text=" + mText + ", url=" + mTargetUrl + ", image=" + (mImage != null);
    }
}

// Stand-in for the share service: it keeps the content set for each platform and opens a plain
// share board listing the configured platforms. Picking one "shares" the content kept for it: the
// listener gets onStart, then onComplete with code 200. Nothing is sent anywhere.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    private final Map<SHARE_MEDIA, BaseShareContent> mMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();
    private String mShareContent;

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        mMedia.put(content.getTargetPlatform(), content);
    }

    public void setShareContent(String text) {
        mShareContent = text;
    }

    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        final SHARE_MEDIA[] platforms = getConfig().getPlatforms().toArray(new SHARE_MEDIA[0]);
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA platform = platforms[which];
                Object content = mMedia.containsKey(platform) ? mMedia.get(platform) : mShareContent;
                SocializeEntity entity = new SocializeEntity(platform, content);
                Log.i("UMSocialService", "share " + entity);
                listener.onStart();
                listener.onComplete(platform, 200, entity);
            }
        }).show();
    }
}

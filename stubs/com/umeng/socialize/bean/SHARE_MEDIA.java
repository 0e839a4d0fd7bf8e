// Stand-in for the share service's platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TENCENT, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, FACEBOOK
}

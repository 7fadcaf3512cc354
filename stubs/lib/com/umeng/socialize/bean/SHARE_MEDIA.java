// Stand-in for Umeng Share (com.umeng.socialize): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, TENCENT, SINA, QZONE, QQ
}

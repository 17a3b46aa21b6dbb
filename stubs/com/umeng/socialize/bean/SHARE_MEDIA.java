// Stand-in for the Umeng social SDK's SHARE_MEDIA (not served on Maven Central): the platforms the
// app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}

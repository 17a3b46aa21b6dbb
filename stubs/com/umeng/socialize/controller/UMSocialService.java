// Stand-in for the Umeng social SDK's UMSocialService (not served on Maven Central): none of the
// platforms' apps (WeChat, QQ, Weibo) is installed here, so a post reaches no one: the listener is
// told it started and then that it failed (a code other than 200).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    /** Result code of a post whose platform app is not installed. */
    static final int CODE_CLIENT_NOT_INSTALLED = -1;

    private final String descriptor;
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /** The content the next post carries. */
    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        getConfig().registerListener(listener);
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, CODE_CLIENT_NOT_INSTALLED, new SocializeEntity(descriptor, shareMedia));
        }
    }
}

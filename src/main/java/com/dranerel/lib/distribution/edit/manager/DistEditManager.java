/*
 * Each report builds a DistShareService call through LibCall and hands it to send, so nothing
 * reaches EventBus and failures are only logged. The instance is a lazily made singleton.
 */
package com.dranerel.lib.distribution.edit.manager;

import android.content.Context;

import com.dranerel.distribution.api.DistShareService;
import com.dranerel.lib.base.net.LibCall;

/**
 * 分销分享的统计上报：商品、短文和分享链接按分享渠道记录，不回报结果
 */
public class DistEditManager {

    private static DistEditManager instance;

    private DistEditManager() {
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized DistEditManager getInstance(Context context) {
        if (instance == null) {
            instance = new DistEditManager();
        }
        return instance;
    }

    private DistShareService service() {
        return LibCall.service(DistShareService.class);
    }

    /**
     * 记一次商品分享，channel为分享渠道代码
     */
    public void reportProductShare(String pid, String channel) {
        LibCall.send(service().shareProduct(pid, channel));
    }

    public void recordProductShare(String pid, String channel) {
        reportProductShare(pid, channel);
    }

    /**
     * 记一次短文分享
     */
    public void recordEssayShare(String eid, String type, String channel) {
        LibCall.send(service().shareEssay(eid, channel));
    }

    /**
     * 记一次分享链接，channel为分享渠道代码（数字串）
     */
    public void reportShareUrl(String channel, String url, String extra) {
        int channelCode;
        try {
            // A channel of "3" is sent as 3; null or non-numeric text is sent as 0.
            channelCode = Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            channelCode = 0;
        }
        LibCall.send(service().reportShare(0, url, channelCode));
    }

    /**
     * reportShareChannel and recordShare forward to reportShareUrl unchanged.
     */
    public void reportShareChannel(String channel, String url, String extra) {
        reportShareUrl(channel, url, extra);
    }

    public void recordShare(String channel, String url, String extra) {
        reportShareUrl(channel, url, extra);
    }
}

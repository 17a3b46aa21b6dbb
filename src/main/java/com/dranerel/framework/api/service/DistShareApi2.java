/*
 * Exposes the sharing endpoints of DistShareService through one shared instance: mall cards,
 * products, image sets, essays and share reporting. Every request method does the same thing. It
 * fetches the service from the inherited getService(), creates the Call, enqueues it with an
 * ApiCallback bound to the response bean class, and returns the already enqueued Call, which
 * callers can use to cancel. Each pair of aliases here reaches the same code: initService and
 * getInstance, and reportShare and postShareReport.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistShareService;
import com.dranerel.distribution.bean.DistBeanShareEssay;
import com.dranerel.distribution.bean.DistBeanShareImgs;
import com.dranerel.distribution.bean.DistBeanShareMallCard;
import com.dranerel.distribution.bean.DistBeanShareProduct;
import com.dranerel.distribution.bean.DistBeanShowMallCard;
import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 分享
 */
public final class DistShareApi2 extends VersionedService<DistShareService> {
    /**
     * Created lazily in initService under the class lock, and kept for as long as the class is
     * loaded.
     */
    private static DistShareApi2 instance = null;

    public static synchronized DistShareApi2 initService() {
        if (instance == null) {
            instance = new DistShareApi2();
        }
        return instance;
    }

    /** Same as initService(); callers use both names. */
    public static DistShareApi2 getInstance() {
        return initService();
    }

    /**
     * Maps to shareShopCard; the channel string is passed through unchanged.
     */
    public Call<DistBeanShareMallCard> getShareMallCard(String channel) {
        Call<DistBeanShareMallCard> call = this.getService().shareShopCard(channel);
        call.enqueue(new ApiCallback(DistBeanShareMallCard.class, false));
        return call;
    }

    /**
     * Takes no arguments and calls showShopCard; the result is parsed as DistBeanShowMallCard, not
     * the share card bean.
     */
    public Call<DistBeanShowMallCard> getShowMallCard() {
        Call<DistBeanShowMallCard> call = this.getService().showShopCard();
        call.enqueue(new ApiCallback(DistBeanShowMallCard.class, false));
        return call;
    }

    public Call<DistBeanShareProduct> getShareProduct(String itemCode, String channel) {
        Call<DistBeanShareProduct> call = this.getService().shareProduct(itemCode, channel);
        call.enqueue(new ApiCallback(DistBeanShareProduct.class, false));
        return call;
    }

    /**
     * Takes the same arguments and uses the same response bean as getShareProduct, but goes to
     * newShareProduct, so the two differ only in the endpoint. getNewShareImgs and getShareImgs
     * differ in the same way.
     */
    public Call<DistBeanShareProduct> getNewShareProduct(String itemCode, String channel) {
        Call<DistBeanShareProduct> call = this.getService().newShareProduct(itemCode, channel);
        call.enqueue(new ApiCallback(DistBeanShareProduct.class, false));
        return call;
    }

    public Call<DistBeanShareImgs> getShareImgs(String itemCode, String channel) {
        Call<DistBeanShareImgs> call = this.getService().shareImgs(itemCode, channel);
        call.enqueue(new ApiCallback(DistBeanShareImgs.class, false));
        return call;
    }

    public Call<DistBeanShareImgs> getNewShareImgs(String itemCode, String channel) {
        Call<DistBeanShareImgs> call = this.getService().newShareImgs(itemCode, channel);
        call.enqueue(new ApiCallback(DistBeanShareImgs.class, false));
        return call;
    }

    /**
     * chennel is passed unchanged as the second argument of shareEssay.
     */
    public Call<DistBeanShareEssay> getShareEssay(String eid, String chennel) {
        Call<DistBeanShareEssay> call = this.getService().shareEssay(eid, chennel);
        call.enqueue(new ApiCallback(DistBeanShareEssay.class, false));
        return call;
    }

    /**
     * channel is an int here, while the other methods take it as a String; the response is parsed
     * only as BaseResponse.
     */
    public Call<BaseResponse> reportShare(int type, String content, int channel) {
        Call<BaseResponse> call = this.getService().reportShare(type, content, channel);
        call.enqueue(new ApiCallback(BaseResponse.class, false));
        return call;
    }

    /** Same as reportShare; callers use both names. */
    public Call<BaseResponse> postShareReport(int type, String content, int channel) {
        return reportShare(type, content, channel);
    }


}

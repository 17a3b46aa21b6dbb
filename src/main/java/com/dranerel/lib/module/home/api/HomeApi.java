/*
 * Builds home, overseas and channel-page requests on the template HomeApi and ProductApi services.
 * Each method hands its call to LibCall.post, and the paged list methods attach a Tag that stamps
 * the reply with the channel and page requested. A subscriber can then sort replies for several
 * channels that arrive on one bus. getProductList also trims the reply to one page, because its
 * endpoint only returns items from the start.
 */
package com.dranerel.lib.module.home.api;

import android.content.Context;

import com.dranerel.android.template.api.ProductApi;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.home.bean.HomeQueryAct;
import com.dranerel.lib.module.home.bean.HomeQueryCate;
import com.dranerel.lib.module.home.bean.HomeQueryMain;
import com.dranerel.lib.module.product.bean.HomeGetProductList;

import java.util.ArrayList;

/**
 * 首页、海外购和频道页的请求，结果以对应的bean发到EventBus，并带上请求的频道ID
 */
public class HomeApi {

    /**
     * 海外购页的活动频道：0-3为直邮、保税等四个入口图，4为品质频道
     */
    public static final String[] ACTIVITY_CHANNELS = {"31", "32", "33", "34", "35"};
    /**
     * 海外购页的商品频道，按页签顺序
     */
    public static final String[] PRODUCT_CHANNELS = {"36", "37"};

    private static HomeApi instance;

    private HomeApi() {
    }

    public static synchronized HomeApi getInstance(Context context) {
        if (instance == null) {
            instance = new HomeApi();
        }
        return instance;
    }

    /**
     * Written fully qualified because this class shares the simple name HomeApi with the service
     * interface.
     */
    private com.dranerel.android.template.api.HomeApi service() {
        return LibCall.service(com.dranerel.android.template.api.HomeApi.class);
    }

    /**
     * 频道的活动列表，返回chanid为该频道的HomeQueryAct
     */
    public void queryActivity(final String chanid, final int pageNo, int pageSize) {
        // The request does not depend on chanid; chanid reaches the bean only through the tag.
        // pageNo is copied only when obj is present, so a reply without obj carries just its
        // chanid.
        LibCall.post(service().getActivityList(LibCall.startNum(pageNo, pageSize), pageSize), HomeQueryAct.class, null,
                new LibCall.Tag<HomeQueryAct>() {
                    @Override
                    public void apply(HomeQueryAct bean) {
                        bean.chanid = chanid;
                        if (bean.obj != null) {
                            bean.obj.pageNo = pageNo;
                        }
                    }
                });
    }

    /**
     * Forwards unchanged to queryActivity.
     */
    public void queryActivityList(String chanid, int pageNo, int pageSize) {
        queryActivity(chanid, pageNo, pageSize);
    }

    /**
     * 频道的商品列表，返回chanid为该频道的HomeGetProductList。当前接口没有页码，只取前pageSize条，
     * 所以取到第pageNo页为止的各条，只留第pageNo页的
     */
    public void getProductList(final String chanid, final int pageNo, final int pageSize) {
        // Asks for pageNo * pageSize items from the start, so pageNo 3 with pageSize 10 requests
        // 30.
        LibCall.post(LibCall.service(ProductApi.class).getChannelProductList(chanid, pageNo * pageSize), HomeGetProductList.class, null,
                new LibCall.Tag<HomeGetProductList>() {
                    @Override
                    public void apply(HomeGetProductList bean) {
                        bean.chanid = chanid;
                        if (bean.obj != null) {
                            bean.obj.pageNo = pageNo;
                            if (bean.obj.list != null) {
                                // Keeps items from index LibCall.startNum(pageNo, pageSize) to the
                                // end and copies them into a new ArrayList, so the bean holds no
                                // subList view. Math.min clamps the start to the list size, so a
                                // reply shorter than the offset gives an empty list instead of
                                // throwing.
                                bean.obj.list = new ArrayList<>(bean.obj.list.subList(Math.min(bean.obj.list.size(), LibCall.startNum(pageNo, pageSize)), bean.obj.list.size()));
                            }
                        }
                    }
                });
    }

    /**
     * 首页主体，返回HomeQueryMain
     */
    public void queryHomeMain() {
        LibCall.post(service().getHeadPageData(), HomeQueryMain.class);
    }

    /**
     * 分类频道的商品，返回HomeQueryCate
     */
    public void queryCate(String channelId, int pageNo, int pageSize) {
        // Sends the start offset, pageSize and channelId; the other three arguments are null.
        LibCall.post(LibCall.service(ProductApi.class).getItemList(null, null, LibCall.startNum(pageNo, pageSize), pageSize, channelId, null),
                HomeQueryCate.class);
    }
}

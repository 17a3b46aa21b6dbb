/*
 * Declares the catalogue endpoints as a Retrofit interface: product and graphic detail, category
 * and brand lists, search hot words, suggestions and results, recommendations, the cart, the fee
 * preview, group-buy checks and reseller product views. Every argument is sent with @Query, so
 * even the POST methods carry their data in the URL. The b2c-reseller search and category methods
 * mirror the main ones, with the same parameters and response types. Retrofit drops a @Query whose
 * value is null, but int and long arguments always appear. For example, getItemList("1", "2", 0,
 * 20, "12", null) requests itemList?sortType=1&scope=2&startNum=0&pageSzie=20&categId=12.
 */
package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanAllSortBrand;
import com.dranerel.android.template.bean.BeanBrandInfo;
import com.dranerel.android.template.bean.BeanCartCount;
import com.dranerel.android.template.bean.BeanCartPage;
import com.dranerel.android.template.bean.BeanCategoryBrand;
import com.dranerel.android.template.bean.BeanJudgeGroup;
import com.dranerel.android.template.bean.BeanMoreStandard;
import com.dranerel.android.template.bean.BeanOtherGroupon;
import com.dranerel.android.template.bean.BeanPreOrderInfo;
import com.dranerel.android.template.bean.BeanProductBigSortList;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.BeanProductGraphicDetail;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanProductRecommend;
import com.dranerel.android.template.bean.BeanProductSearchHotSearch;
import com.dranerel.android.template.bean.BeanProductSearchItemList;
import com.dranerel.android.template.bean.BeanProductSearchLinkWord;
import com.dranerel.android.template.bean.BeanProductSmallSortList;
import com.dranerel.android.template.bean.PromotionBeanData;
import com.dranerel.android.template.bean.test.BeanGroupDetail;
import com.dranerel.annotation.AutoLogin;
import com.dranerel.annotation.AutoLoginKind;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述:商品模块相关接口<br>
 */
@Manager
public interface ProductApi {

    /**
     * 描述:根据产品ID,获取商品详情<br>
     */
    @GET(value = "b2c-product/api/item/itemDetail")
    Call<BeanProductDetail> getProductDetail(@Query(value = "itemCode") String itemCode);

    /**
     * 描述:获取活动专区商品信息<br>
     */
    @POST(value = "b2c-marketing/api/activity/queryChannelProductList")
    Call<BeanProductList> getChannelProductList(@Query(value = "channelCode") String activityCode, @Query(value = "pageSize") int pageSize);

    /**
     * 描述:大分类列表<br>
     */
    @GET(value = "b2c-product/api/categ/itemCategList")
    Call<BeanProductBigSortList> getBigSortList();

    /**
     * 小分类列表<br>
     */
    @Extra
    @GET(value = "b2c-product/api/categ/itemSecondCategList")
    Call<BeanProductSmallSortList> getSmallSortList(@Query(value = "categId") String categCode);

    /**
     * 描述:获取最新展示的品牌列表<br>
     */
    @POST(value = "b2c-product/api/brand/getAllShowBrand")
    Call<BeanCategoryBrand> getAllShowBrands();

    /**
     * 上下架全部商品品牌
     */
    @POST(value = "b2c-product/api/brand/getAllBrand")
    Call<BeanAllSortBrand> getAllBrands();

    /**
     * 商品搜索热词<br>
     */
    @Extra
    @POST(value = "b2c-product/api/item/hotSearch")
    Call<BeanProductSearchHotSearch> getHotSearch(@Query(value = "type") int type);

    /**
     * 获取联想字接口<br>
     */
    @POST(value = "b2c-product/api/item/linkWord")
    Call<BeanProductSearchLinkWord> getLinkWords(@Query(value = "linkWord") String str);

    /**
     * 商品搜索商品列表<br>
     */
    @POST(value = "b2c-product/api/item/searchItemList")
    Call<BeanProductSearchItemList> searchItemList(@Query(value = "sortType") String sortType,
                                                @Query(value = "scope") String scope,
                                                @Query(value = "startNum") int startNum,
                                                @Query(value = "pageSzie") int pageSize, @Query(value = "qryText") String qryText);

    /**
     * 商品列表<br>
     */
    @POST(value = "b2c-product/api/item/itemList")
    Call<BeanProductSearchItemList> getItemList(@Query(value = "sortType") String sortType,
                                             @Query(value = "scope") String scope,
                                             @Query(value = "startNum") int startNum,
                                             @Query(value = "pageSzie") int pageSize,
                                             @Query(value = "categId") String categId,
                                             @Query(value = "secondCategId") String secondCategId);

    /**
     * 商品更多规格<br>
     */
    @Extra
    @POST(value = "b2c-product/api/item/itemMoreStandard")
    Call<BeanMoreStandard> getMoreStandard(@Query(value = "itemCode") String itemCode);

    /**
     * 描述:商品图文详情<br>
     */
    @GET(value = "b2c-product/api/item/itemGraphicDetail")
    Call<BeanProductGraphicDetail> getGraphicDetail(@Query(value = "itemCode") String itemCode);


    /**
     * 描述:猜你喜欢<br>
     */
    @Extra
    @POST(value = "b2c-product/api/recommend/productRecommend")
    Call<BeanProductRecommend> getProductRecommend(@Query(value = "startNum") int startNum,
                                                @Query(value = "itemCode") String itemCode,
                                                @Query(value = "pageSize") int pageSize);

    /**
     * 购物车接口
     */
    @GET(value = "b2c-product/api/cart/showCartPage")
    Call<BeanCartPage> getCartPage();

    /**
     * 查询购物车数量
     */
    @GET(value = "b2c-product/api/cart/getCartCount")
    @AutoLogin(kind = AutoLoginKind.FALSE)
    Call<BeanCartCount> getCartCount();

    /**
     * 描述:购买预览<br>
     */
    @GET(value = "b2c-product/api/order/showFeePage")
    Call<BeanPreOrderInfo> getFeePage(@Query(value = "aid") long aid, @Query(value = "params") String params);


    /**
     * 品牌详情<br>
     */
    @Extra
    @POST(value = "b2c-product/api/brand/getBrandByid")
    Call<BeanBrandInfo> getBrandInfo(@Query(value = "brandId") String brandId);

    /**
     * 判断该团团是否可以参加
     */
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @POST(value = "b2c-marketing/api/group/judgeGroup")
    Call<BeanJudgeGroup> judgeGroup(@Query(value = "groupId") String groupId,
                                 @Query(value = "groupOpenId") String groupOpenId);

    /**
     * 获取我和其他拼团详情
     */
    @POST(value = "b2c-marketing/api/group/groupDetail")
    Call<BeanGroupDetail> getGroupDetail(@Query(value = "groupId") String groupId);

    @POST(value = "b2c-marketing/api/group/joinGroupList")
    Call<BeanOtherGroupon> getOtherGroupons(@Query(value = "groupOpenId") String groupOpenId);

    /**
     * 帮我卖商品分享
     */
    @POST(value = "b2c-reseller/api/reseller/promotionProduct")
    Call<PromotionBeanData> getPromotionProduct(@Query(value = "itemCode") String itemCode);

    /**
     * 帮我买搜索头部信息
     */
    @Extra
    @POST(value = "b2c-reseller/api/product/hotSearch")
    Call<BeanProductSearchHotSearch> getResellerHotSearch(@Query(value = "type") int type);

    /**
     * 帮我买搜索联想词
     */
    @POST(value = "b2c-reseller/api/product/linkWord")
    Call<BeanProductSearchLinkWord> getResellerLinkWords(@Query(value = "linkWord") String str);

    /**
     * 帮我买搜索结果
     */
    @POST(value = "b2c-reseller/api/product/searchItemList")
    Call<BeanProductSearchItemList> searchResellerItemList(@Query(value = "sortType") String sortType,
                                                        @Query(value = "scope") String scope,
                                                        @Query(value = "startNum") int startNum,
                                                        @Query(value = "pageSzie") int pageSize, @Query(value = "qryText") String qryText);

    /**
     * 帮我买商品列表
     */
    @POST(value = "b2c-reseller/api/product/itemList")
    Call<BeanProductSearchItemList> getResellerItemList(@Query(value = "sortType") String sortType,
                                                     @Query(value = "scope") String scope,
                                                     @Query(value = "startNum") int startNum,
                                                     @Query(value = "pageSzie") int pageSize,
                                                     @Query(value = "categId") String categId,
                                                     @Query(value = "secondCategId") String secondCategId);

    /**
     * 描述:大分类列表
     */
    @GET(value = "b2c-reseller/api/product/categList")
    Call<BeanProductBigSortList> getResellerBigSortList();

    /**
     * 小分类列表
     */
    @Extra
    @GET(value = "b2c-reseller/api/product/secondCategList")
    Call<BeanProductSmallSortList> getResellerSmallSortList(@Query(value = "categId") String categCode);
}

/*
 * Wraps the catalogue, search, cart, group-buy and promotion endpoints of ProductApi. Each request
 * method gets the call from getService(), enqueues it immediately with an ApiCallback for the
 * expected bean, and returns the Call already in flight, so results come back asynchronously
 * through the callback. Many lookups come in pairs: a WithExtra variant repeats the same request
 * but also passes a caller-supplied object to ApiCallback, and an Alt or V2 variant sends the same
 * arguments to a reseller endpoint while parsing into the same bean. A single lazily created
 * instance comes from the synchronized getInstance, also reachable as initService.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.api.ProductApi;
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
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 商品相关接口
 */
public final class ProductRequest extends VersionedService<ProductApi> {

    /**
     * Shared instance, assigned only inside getInstance while the class lock is held.
     */
    private static ProductRequest instance;

    /**
     * The first caller constructs the object and every later call returns it; synchronization
     * keeps concurrent first calls from creating two.
     */
    public static synchronized ProductRequest getInstance() {
        if (instance == null) {
            instance = new ProductRequest();
        }
        return instance;
    }

    /** Same as getInstance(); callers use both names. */
    public static ProductRequest initService() {
        // Delegates to getInstance, so both names return one object.
        return getInstance();
    }

    /**
     * Keyed by itemCode, like getMoreStandard, getGraphicDetail and getPromotion, each of which
     * fetches different data for the item from its own endpoint.
     */
    public Call<BeanProductDetail> getProductDetail(String itemCode) {
        Call<BeanProductDetail> call = getService().getProductDetail(itemCode);
        // enqueue returns immediately, so code that runs after this call must not expect the
        // BeanProductDetail yet; it is delivered later through ApiCallback.
        call.enqueue(new ApiCallback(BeanProductDetail.class, false));
        return call;
    }

    public Call<BeanMoreStandard> getMoreStandard(String itemCode) {
        Call<BeanMoreStandard> call = getService().getMoreStandard(itemCode);
        call.enqueue(new ApiCallback(BeanMoreStandard.class, false));
        return call;
    }

    public Call<BeanMoreStandard> getMoreStandardWithExtra(String itemCode,Object extra) {
        Call<BeanMoreStandard> call = getService().getMoreStandard(itemCode);
        // This class does not read extra; it only passes it along to ApiCallback.
        call.enqueue(new ApiCallback(BeanMoreStandard.class,false,extra));
        return call;
    }

    public Call<BeanProductGraphicDetail> getGraphicDetail(String itemCode) {
        Call<BeanProductGraphicDetail> call = getService().getGraphicDetail(itemCode);
        call.enqueue(new ApiCallback(BeanProductGraphicDetail.class, false));
        return call;
    }

    /**
     * 获取购物车页面
     */
    public Call<BeanCartPage> getCartPage() {
        // Takes no arguments; getCartCount below also calls a parameterless endpoint but yields
        // only a BeanCartCount.
        Call<BeanCartPage> call = getService().getCartPage();
        call.enqueue(new ApiCallback(BeanCartPage.class, false));
        return call;
    }

    /**
     * 获取预提交订单信息
     */
    public Call<BeanPreOrderInfo> getPreOrderInfoByAid(long aid, String params) {
        // aid (a long) and the raw params string go unchanged to getFeePage;
        // PayRequest.getPreOrderInfo returns the same bean but also sends coupon and group fields.
        Call<BeanPreOrderInfo> call = getService().getFeePage(aid,params);
        call.enqueue(new ApiCallback(BeanPreOrderInfo.class, false));
        return call;
    }

    /**
     * 获取商品大分类
     */
    public Call<BeanProductBigSortList> getBigSortList() {
        // getBigSortListAlt yields the same BeanProductBigSortList from getResellerBigSortList.
        Call<BeanProductBigSortList> call = getService().getBigSortList();
        call.enqueue(new ApiCallback(BeanProductBigSortList.class, false));
        return call;
    }

    /**
     * 通过大分类ID获取商品小分类列表
     */
    public Call<BeanProductSmallSortList> getSmallSortList(String pramCategId) {
        Call<BeanProductSmallSortList> call = getService().getSmallSortList(pramCategId);
        call.enqueue(new ApiCallback(BeanProductSmallSortList.class, false));
        return call;
    }
    public Call<BeanProductSmallSortList> getSmallSortListWithExtra(String pramCategId,Object extra) {
        Call<BeanProductSmallSortList> call = getService().getSmallSortList(pramCategId);
        call.enqueue(new ApiCallback(BeanProductSmallSortList.class,false,extra));
        return call;
    }

    /**
     * 获取大分类的分类品牌
     */
    public Call<BeanCategoryBrand> getCategoryBrand() {
        // Calls getAllShowBrands, while getAllSortBrand below calls getAllBrands; the two return
        // different beans, BeanCategoryBrand and BeanAllSortBrand.
        Call<BeanCategoryBrand> call = getService().getAllShowBrands();
        call.enqueue(new ApiCallback(BeanCategoryBrand.class, false));
        return call;
    }

    /**
     * 获取所有商品品牌列表
     */
    public Call<BeanAllSortBrand> getAllSortBrand() {
        Call<BeanAllSortBrand> call = getService().getAllBrands();
        call.enqueue(new ApiCallback(BeanAllSortBrand.class, false));
        return call;
    }

    /**
     * 刷新购物车数量
     */
    public Call<BeanCartCount> getCartCount() {
        Call<BeanCartCount> call = getService().getCartCount();
        call.enqueue(new ApiCallback(BeanCartCount.class, false));
        return call;
    }

    /**
     * 搜索商品
     */
    public Call<BeanProductSearchItemList> searchProducts(String sortType, String scope, int startNum, int pageSzie, String qryText) {
        // startNum and pageSzie go through unchecked, so zero, negative or very large values reach
        // the endpoint exactly as given.
        Call<BeanProductSearchItemList> call = getService().searchItemList(sortType, scope, startNum, pageSzie, qryText);
        call.enqueue(new ApiCallback(BeanProductSearchItemList.class, false));
        return call;
    }

    /**
     * 按分类搜索商品
     */
    public Call<BeanProductSearchItemList> searchProductsByCategory(String sortType, String scope, int startNum, int pageSzie, String categId, String secondCategId) {
        // Same sort, scope and paging parameters as searchProducts, but it filters by categId and
        // secondCategId instead of query text; both parse into BeanProductSearchItemList.
        Call<BeanProductSearchItemList> call = getService().getItemList(sortType, scope, startNum, pageSzie, categId, secondCategId);
        call.enqueue(new ApiCallback(BeanProductSearchItemList.class, false));
        return call;
    }

    /**
     * 搜索热词
     */
    public Call<BeanProductSearchHotSearch> getHotSearch(int type) {
        // type is forwarded as an int without any range check here.
        Call<BeanProductSearchHotSearch> call = getService().getHotSearch(type);
        call.enqueue(new ApiCallback(BeanProductSearchHotSearch.class, false));
        return call;
    }

    public Call<BeanProductSearchHotSearch> getHotSearchWithExtra(int type,Object extra) {
        Call<BeanProductSearchHotSearch> call = getService().getHotSearch(type);
        call.enqueue(new ApiCallback(BeanProductSearchHotSearch.class,false,extra));
        return call;
    }

    /**
     * 搜索关联词
     */
    public Call<BeanProductSearchLinkWord> getSearchLinkWord(String searchKey) {
        // searchKey is not checked here, so an empty or null key is passed straight to
        // getLinkWords.
        Call<BeanProductSearchLinkWord> call = getService().getLinkWords(searchKey);
        call.enqueue(new ApiCallback(BeanProductSearchLinkWord.class, false));
        return call;
    }

    public Call<BeanBrandInfo> getBrandInfo(String brandId) {
        Call<BeanBrandInfo> call = getService().getBrandInfo(brandId);
        call.enqueue(new ApiCallback(BeanBrandInfo.class, false));
        return call;
    }
    public Call<BeanBrandInfo> getBrandInfoWithExtra(String brandId,Object extra) {
        Call<BeanBrandInfo> call = getService().getBrandInfo(brandId);
        // Same getBrandInfo request as getBrandInfo; extra only travels into ApiCallback.
        call.enqueue(new ApiCallback(BeanBrandInfo.class,false,extra));
        return call;
    }

    /**
     * 获取商品列表
     *
     * @param channelCode 频道编码
     * @param pageSize    查询数据条数
     */
    public Call<BeanProductList> getProductList(String channelCode, int pageSize) {
        // pageSize limits how many items come back; there is no start offset, so this only ever
        // asks for the first batch of the channel.
        Call<BeanProductList> call = getService().getChannelProductList(channelCode, pageSize);
        call.enqueue(new ApiCallback(BeanProductList.class, false));
        return call;
    }

    /**
     * 获取商品推荐列表
     *
     * @param start     起始数
     * @param itemcode  商品code
     * @param pagesize  查询数据条数
     */
    public Call<BeanProductRecommend> getRecommendProducts(int start,String itemcode,int pagesize) {
        // Argument order is start, itemcode, pagesize; swapping start and pagesize still compiles
        // because both are int, so the order must be kept.
        Call<BeanProductRecommend> call = getService().getProductRecommend(start, itemcode, pagesize);
        call.enqueue(new ApiCallback(BeanProductRecommend.class, false));
        return call;
    }
    public Call<BeanProductRecommend> getRecommendProductsWithExtra(int start, String itemcode, int pagesize,Object extra) {
        Call<BeanProductRecommend> call = getService().getProductRecommend(start, itemcode, pagesize);
        call.enqueue(new ApiCallback(BeanProductRecommend.class,false,extra));
        return call;
    }

    //获取拼团基本信息
    public Call<BeanGroupDetail> getGroupDetail(String groupId){
        // getGroupDetail takes a groupId, getOtherGroupon a groupOpenId, and judgeGroup needs
        // both.
        Call<BeanGroupDetail> call = getService().getGroupDetail(groupId);
        call.enqueue(new ApiCallback(BeanGroupDetail.class, false));
        return call;
    }
    //获取其他拼团
    public Call<BeanOtherGroupon> getOtherGroupon(String groupOpenId){
        Call<BeanOtherGroupon> call = getService().getOtherGroupons(groupOpenId);
        call.enqueue(new ApiCallback(BeanOtherGroupon.class, false));
        return call;
    }
    //判断拼团状态
    public Call<BeanJudgeGroup> judgeGroup(String groupId, String groupOpenId){
        // Both identifiers are strings, so passing them in the wrong order is not caught at
        // compile time.
        Call<BeanJudgeGroup> call = getService().judgeGroup(groupId, groupOpenId);
        call.enqueue(new ApiCallback(BeanJudgeGroup.class, false));
        return call;
    }
    //根据商品code获取促销信息
    public Call<PromotionBeanData> getPromotion(String itemCode){
        // Promotion data comes from its own endpoint, separate from getProductDetail, so a caller
        // that needs both issues two requests.
        Call<PromotionBeanData> call = getService().getPromotionProduct(itemCode);
        call.enqueue(new ApiCallback(PromotionBeanData.class, false));
        return call;
    }


    //搜索商品
    public Call<BeanProductSearchItemList> searchProductsV2(String sortType, String scope, int startNum, int pageSzie, String qryText) {
        // Same arguments as searchProducts but through searchResellerItemList, parsed into the same
        // BeanProductSearchItemList, so changes to that class affect both.
        Call<BeanProductSearchItemList> call = getService().searchResellerItemList(sortType, scope, startNum, pageSzie, qryText);
        call.enqueue(new ApiCallback(BeanProductSearchItemList.class, false));
        return call;
    }
    //按分类搜索商品
    public Call<BeanProductSearchItemList> searchProductsByCategoryV2(String sortType, String scope, int startNum, int pageSzie, String categId, String secondCategId) {
        // Same arguments as searchProductsByCategory but through getResellerItemList.
        Call<BeanProductSearchItemList> call = getService().getResellerItemList(sortType, scope, startNum, pageSzie, categId, secondCategId);
        // Parsed into BeanProductSearchItemList like searchProducts, searchProductsByCategory and
        // searchProductsV2, so that one bean serves both the standard and the reseller searches.
        call.enqueue(new ApiCallback(BeanProductSearchItemList.class, false));
        return call;
    }

    //通过大分类ID获取商品小分类列表
    public Call<BeanProductSmallSortList> getSmallSortListAlt(String pramCategId) {
        // Same result class as getSmallSortList but through getResellerSmallSortList.
        Call<BeanProductSmallSortList> call = getService().getResellerSmallSortList(pramCategId);
        call.enqueue(new ApiCallback(BeanProductSmallSortList.class, false));
        return call;
    }
    public Call<BeanProductSmallSortList> getSmallSortListAltWithExtra(String pramCategId,Object extra) {
        Call<BeanProductSmallSortList> call = getService().getResellerSmallSortList(pramCategId);
        // Same getResellerSmallSortList request as getSmallSortListAlt, plus the extra handed to
        // ApiCallback.
        call.enqueue(new ApiCallback(BeanProductSmallSortList.class,false,extra));
        return call;
    }
    //获取商品大分类新接口
    public Call<BeanProductBigSortList> getBigSortListAlt() {
        // Reseller counterpart of getBigSortList; both yield BeanProductBigSortList.
        Call<BeanProductBigSortList> call = getService().getResellerBigSortList();
        call.enqueue(new ApiCallback(BeanProductBigSortList.class, false));
        return call;
    }

    /**搜索热词新接口*/
    public Call<BeanProductSearchHotSearch> getHotSearchAlt(int type) {
        // Sends the same int type as getHotSearch, but to getResellerHotSearch, and parses into
        // the same bean.
        Call<BeanProductSearchHotSearch> call = getService().getResellerHotSearch(type);
        call.enqueue(new ApiCallback(BeanProductSearchHotSearch.class, false));
        return call;
    }

    public Call<BeanProductSearchHotSearch> getHotSearchAltWithExtra(int type,Object extra) {
        Call<BeanProductSearchHotSearch> call = getService().getResellerHotSearch(type);
        call.enqueue(new ApiCallback(BeanProductSearchHotSearch.class,false,extra));
        return call;
    }
    /**搜索关联词新接口*/
    public Call<BeanProductSearchLinkWord> getSearchLinkWordAlt(String key) {
        // Goes through getResellerLinkWords, yet parses into the same BeanProductSearchLinkWord as
        // getSearchLinkWord.
        Call<BeanProductSearchLinkWord> call = getService().getResellerLinkWords(key);
        call.enqueue(new ApiCallback(BeanProductSearchLinkWord.class, false));
        return call;
    }


}

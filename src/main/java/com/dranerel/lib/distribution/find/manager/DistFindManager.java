/*
 * Each request builds a Retrofit service through LibCall, turns the 1-based page number into a
 * start offset with LibCall.startNum, and hands LibCall the result bean class. Most requests also
 * pass a Tag that writes request details, such as the list type, category ids, style and page
 * number, onto the bean before it is posted, so subscribers can tell replies to different requests
 * apart. Several public methods are plain aliases that forward their arguments unchanged.
 */
package com.dranerel.lib.distribution.find.manager;

import android.content.Context;

import com.dranerel.distribution.api.DistEditService;
import com.dranerel.distribution.api.DistHaveShareService;
import com.dranerel.distribution.api.DistMainService;
import com.dranerel.distribution.api.DistProductService;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.distribution.find.bean.DistDeleteText;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
import com.dranerel.lib.distribution.find.bean.DistFindText;
import com.dranerel.lib.distribution.find.bean.DistMyProduct;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;

/**
 * 分销发现页的商品、分类和短文请求，结果以对应的bean发到EventBus，并带上请求方给的类型标记
 */
public class DistFindManager {

    private static DistFindManager instance;

    private DistFindManager() {
    }

    /**
     * A lazily created, synchronized singleton; every method goes through LibCall, so the instance
     * keeps no request state.
     */
    public static synchronized DistFindManager getInstance(Context context) {
        if (instance == null) {
            instance = new DistFindManager();
        }
        return instance;
    }

    private DistProductService products() {
        return LibCall.service(DistProductService.class);
    }

    /**
     * 分类商品，返回标记为type的DistFindProduct
     *
     * @param cid 分类ID，可为null
     */
    public void requestProducts(String style, final String type, final int pageNo, int pageSize, int sortType, String cid, String random) {
        // Page 2 of 10 asks for items from offset 10, with the sort type sent as text; the keyword
        // and sub-category are left null.
        LibCall.post(products().getProductSearchList(null, String.valueOf(sortType), cid, null, LibCall.startNum(pageNo, pageSize), pageSize),
                DistFindProduct.class, null, new LibCall.Tag<DistFindProduct>() {
                    @Override
                    public void apply(DistFindProduct bean) {
                        bean.type = type;
                        // obj is null when the reply carried no data or could not be read into the
                        // bean, so it is checked before the page number is written.
                        if (bean.obj != null) {
                            // The caller's 1-based page number is stored, not the start offset
                            // that was sent.
                            bean.obj.pageNo = pageNo;
                        }
                    }
                });
    }

    public void queryCateProducts(String style, String type, int pageNo, int pageSize, int sortType, String cid, String random) {
        requestProducts(style, type, pageNo, pageSize, sortType, cid, random);
    }

    /**
     * 某分类(及子分类funid)下的商品，返回cId/fId为该分类的DistFindProduct
     */
    public void getProductList(final int pageNo, int pageSize, final String categoryId, final String funid) {
        LibCall.post(products().getProductSearchList(null, null, categoryId, funid, LibCall.startNum(pageNo, pageSize), pageSize),
                DistFindProduct.class, null, new LibCall.Tag<DistFindProduct>() {
                    @Override
                    public void apply(DistFindProduct bean) {
                        // Ids that are null or not numbers are stored as 0.
                        bean.cId = toInt(categoryId);
                        bean.fId = toInt(funid);
                        if (bean.obj != null) {
                            bean.obj.pageNo = pageNo;
                        }
                    }
                });
    }

    /**
     * 按关键字搜商品，返回DistFindProduct
     */
    public void searchProducts(final int pageNo, int pageSize, int sortType, String keyword) {
        // Searches across all categories by keyword, with no category or sub-category.
        LibCall.post(products().getProductSearchList(keyword, String.valueOf(sortType), null, null, LibCall.startNum(pageNo, pageSize), pageSize),
                DistFindProduct.class, null, new LibCall.Tag<DistFindProduct>() {
                    @Override
                    public void apply(DistFindProduct bean) {
                        if (bean.obj != null) {
                            bean.obj.pageNo = pageNo;
                        }
                    }
                });
    }

    /**
     * 商品分类，返回style为给定值的ProductCategoryBean
     */
    public void queryCategory(final String style) {
        // One unpaged category request; the style only travels back on the bean.
        LibCall.post(products().getCategList(), ProductCategoryBean.class, null, new LibCall.Tag<ProductCategoryBean>() {
            @Override
            public void apply(ProductCategoryBean bean) {
                bean.style = style;
            }
        });
    }

    /**
     * requestCategory, loadCategories and queryFindProducts all forward to queryCategory
     * unchanged.
     */
    public void requestCategory(String style) {
        queryCategory(style);
    }

    public void loadCategories(String style) {
        queryCategory(style);
    }

    public void queryFindProducts(String style) {
        queryCategory(style);
    }

    /**
     * 发现页短文，返回type为给定值的DistFindText
     */
    public void requestEssays(final int type, final int pageNo, int pageSize, int sortType) {
        // Shares essayTag with getMyEssayList, so both lists arrive as DistFindText and differ
        // only by the type the caller passes.
        LibCall.post(LibCall.service(DistMainService.class).getDistFindList(LibCall.startNum(pageNo, pageSize), pageSize, String.valueOf(sortType)),
                DistFindText.class, null, essayTag(type, pageNo));
    }

    /**
     * 我推广的短文，返回type为给定值的DistFindText
     */
    public void getMyEssayList(final int type, final int pageNo, int pageSize, int sortType, String sortOrder) {
        // The "ESSAY" kind asks the shared-items endpoint for essays; requestMyProducts uses
        // "PRODUCT" on the same endpoint.
        LibCall.post(LibCall.service(DistHaveShareService.class).getHaveShare("ESSAY", String.valueOf(sortType), LibCall.startNum(pageNo, pageSize), pageSize),
                DistFindText.class, null, essayTag(type, pageNo));
    }

    /**
     * 我推广的商品，返回DistMyProduct
     */
    public void requestMyProducts(final int pageNo, int pageSize, int sortType, String sortOrder) {
        LibCall.post(LibCall.service(DistHaveShareService.class).getHaveShare("PRODUCT", String.valueOf(sortType), LibCall.startNum(pageNo, pageSize), pageSize),
                DistMyProduct.class, null, new LibCall.Tag<DistMyProduct>() {
                    @Override
                    public void apply(DistMyProduct bean) {
                        if (bean.obj != null) {
                            bean.obj.pageNo = pageNo;
                        }
                    }
                });
    }

    /**
     * 删除短文，返回DistDeleteText
     */
    public void deleteEssay(String eid) {
        // No tag is passed, so subscribers get a DistDeleteText carrying only what the reply
        // contains.
        LibCall.post(LibCall.service(DistEditService.class).deleteEssay(eid), DistDeleteText.class);
    }

    private static LibCall.Tag<DistFindText> essayTag(final int type, final int pageNo) {
        return new LibCall.Tag<DistFindText>() {
            @Override
            public void apply(DistFindText bean) {
                bean.type = type;
                if (bean.obj != null) {
                    bean.obj.pageNo = pageNo;
                }
            }
        };
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both give 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Sends cart requests through one shared instance. Each method builds a call on CartApi, or on
 * UserService for the recommendations, and hands it with its bean class to LibCall.post. Only
 * addToCart changes its input before sending; the other arguments pass through as given or are
 * dropped.
 */
package com.dranerel.lib.module.cart.manager;

import android.content.Context;

import com.dranerel.android.template.api.CartApi;
import com.dranerel.android.template.api.UserService;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.cart.bean.CartAdd;
import com.dranerel.lib.module.cart.bean.CartDelete;
import com.dranerel.lib.module.cart.bean.CartGetCartList;
import com.dranerel.lib.module.cart.bean.CartProductSelect;
import com.dranerel.lib.module.cart.bean.CartSet;

/**
 * 购物车的请求，结果以对应的bean发到EventBus
 */
public class CartManager {

    /** 凑单精选商品一次取的条数 */
    private static final int SELECT_PAGE_SIZE = 20;

    private static CartManager instance;

    private CartManager() {
    }

    public static synchronized CartManager getInstance(Context context) {
        if (instance == null) {
            instance = new CartManager();
        }
        return instance;
    }

    private CartApi service() {
        return LibCall.service(CartApi.class);
    }

    /**
     * 购物车列表，返回CartGetCartList
     */
    public void getCartList() {
        // The list is fetched through the getCartNum endpoint and parsed as CartGetCartList.
        LibCall.post(service().getCartNum(), CartGetCartList.class);
    }

    /**
     * 加入购物车，返回CartAdd
     */
    public void addToCart(String pid, String num) {
        // A null or non-numeric quantity falls back to 1, so "3" sends 3 while "abc" or null sends
        // 1. Parseable values such as "0" or "-2" are sent unchanged.
        int count;
        try {
            count = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            count = 1;
        }
        LibCall.post(service().addCartItem(pid, count), CartAdd.class);
    }

    /**
     * 删除购物车中的商品，返回CartDelete
     */
    public void deleteProduct(String pid, String num) {
        // num is not sent, so the whole item pid is removed.
        LibCall.post(service().deleteCartItem(pid), CartDelete.class);
    }

    /**
     * 修改购买数量，返回CartSet
     */
    public void updateNum(String pid, String num) {
        // num goes out as text without parsing, unlike in addToCart; the third argument is null.
        LibCall.post(service().updateCartItem(pid, num, null), CartSet.class);
    }

    /**
     * 凑单精选商品，返回CartProductSelect
     */
    public void refresh() {
        // Always asks for the first batch: start 0 and SELECT_PAGE_SIZE items.
        LibCall.post(LibCall.service(UserService.class).getProductRecommend(0, SELECT_PAGE_SIZE), CartProductSelect.class);
    }
}

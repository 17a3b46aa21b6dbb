/*
 * A FragmentStatePagerAdapter that gives each product its own ProductSelectFragment. The product
 * is stored as a fastjson string in the fragment's arguments under BEAN_EXTRA_KEY, so the fragment
 * can rebuild it from there.
 */
package com.dranerel.android.module.product.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.dranerel.android.module.product.fragment.ProductSelectFragment;
import com.dranerel.lib.module.cart.bean.CartProductSelect;

import java.util.List;

/**
 * 精选商品翻页：每页一张商品卡片，商品以JSON放在卡片的参数里
 */
public class ProductPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stored by reference. A null list gives zero pages, and the page count follows the list's
     * size.
     */
    private final List<CartProductSelect.ProductSelectInfo> products;

    public ProductPagerAdapter(FragmentManager fm, List<CartProductSelect.ProductSelectInfo> products) {
        super(fm);
        this.products = products;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built only when the pager asks for a position. Data passed through
        // arguments, rather than fields, survives a restored fragment.
        ProductSelectFragment fragment = new ProductSelectFragment();
        Bundle args = new Bundle();
        args.putString(ProductSelectFragment.BEAN_EXTRA_KEY, JSON.toJSONString(products.get(position)));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }
}

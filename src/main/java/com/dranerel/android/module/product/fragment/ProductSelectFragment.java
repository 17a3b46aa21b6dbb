/*
 * Shows one product card from a JSON string passed in the fragment arguments, and opens the
 * product detail screen when the card is tapped. The arguments are parsed before any view is
 * filled. A parse failure leaves the inflated layout blank and without a click handler.
 */
package com.dranerel.android.module.product.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranerel.android.R;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.cart.bean.CartProductSelect;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductSelectFragment extends Fragment {
    /**
     * Argument key under which the caller stores the product as a JSON string, parsed here into
     * CartProductSelect.ProductSelectInfo.
     */
    public static final String BEAN_EXTRA_KEY = "EXTRA_BEAN";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_select_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void bindViews(View rootView) {
        Bundle args = getArguments();
        final CartProductSelect.ProductSelectInfo item;
        // Any exception from parsing is printed and bindViews returns early, so the texts, the
        // image and the click listener all stay unset.
        try {
            item = JSON.parseObject(args.getString(BEAN_EXTRA_KEY), CartProductSelect.ProductSelectInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) rootView.findViewById(R.id.imageIV);
        TextView name = (TextView) rootView.findViewById(R.id.itemNameTV);
        TextView depotNameTV = (TextView) rootView.findViewById(R.id.itemDepotNameTV);
        TextView priceTV = (TextView) rootView.findViewById(R.id.priceTV);
        name.setText(item.name);
        depotNameTV.setText(item.depotName);
        // Only the price is formatted, through MoneyFormatter; the name, the depot name and the
        // logo URL are shown as received.
        priceTV.setText(MoneyFormatter.formatPrice(item.price));
        ImageLoader.loadImage(simpleDraweeView, item.logourl);
        // The item is final so the click listener can capture it, and a tap opens
        // ProductDetailActivity with the product id.
        rootView.findViewById(R.id.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                // The product id goes under "EXTRA_ITEM_CODE", the key ProductDetailActivity reads.
                intent.putExtra("EXTRA_ITEM_CODE", item.pid);
                startActivity(intent);
            }
        });
    }
}

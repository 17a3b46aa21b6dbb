/*
 * Fills product cells for a list adapter from ActivityInfo items: the title text, a discount label
 * and an image loaded from acturl.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;

import com.dranerel.android.R;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class HomeProductAdapter2 extends BaseListAdapter<ActivityInfo> {
    public HomeProductAdapter2(Context context) {
        super(context, R.layout.dist_home_product_item);
    }

    @Override
    protected void convert(ViewHolder helper, ActivityInfo item) {
        if (item != null) {
            helper.setText(R.id.text, item.title2);
            // discount is stored as a fraction; shown as "x.x" fold
            float discount = Float.parseFloat(item.discount) * 10;
            // A zero discount hides the label instead of showing "0.0".
            if (discount != 0) {
                DecimalFormat df = new DecimalFormat("0.0");
                String dis = df.format(discount);
                helper.setText(R.id.countTV, dis + context.getString(R.string.product_few_fold));
                helper.setVisible(R.id.countTV, true);
            } else {
                helper.setVisible(R.id.countTV, false);
            }
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            ImageLoader.loadImage(draweeView, item.acturl);
        }
    }
}

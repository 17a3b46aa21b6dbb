/*
 * Binds up to eight category logo images, an optional two-language title row and a bottom spacer.
 * onCreateView collects the slots in cateIds order, and onBindingView fills them by index from
 * logoImg. Each tap opens CategoryActivity with the item's cid and categName, plus a ptag built
 * from the section's pprd and the image's 1-based position.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：8个分类图片</p>
 */
public class ViewType2 extends ItemView<HomeMainBodyBean> {

    private List<SimpleDraweeView> cateViews;
    /**
     * List entry i is bound to the view at cateIds[i], and the eight ids cap how many entries are
     * shown.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4, R.id.cateSDV5, R.id.cateSDV6,R.id.cateSDV7,R.id.cateSDV8};
    private TextView marginBottomTV;
    private TextView en_leftTV;
    private TextView leftTV;
    private LinearLayout newtitle_ll;
    private View titleLine;

    public ViewType2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_2;
    }

    @Override
    protected void onCreateView(View parent) {
        cateViews = new ArrayList<>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView cateView = (SimpleDraweeView) parent.findViewById(cateIds[i]);
            cateViews.add(cateView);
        }
        marginBottomTV = (TextView) parent.findViewById(R.id.marginBottomTV);
        leftTV =(TextView)parent.findViewById(R.id.leftTV);
        en_leftTV =(TextView)parent.findViewById(R.id.en_leftTV);
        newtitle_ll =(LinearLayout)parent.findViewById(R.id.newtitle_ll);
        titleLine = parent.findViewById(R.id.titleLine);
    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        final List<HomeMainBodyInfoBean> list = bean.list;
        // The title row is shown only when both titles are non-empty. Otherwise this method leaves
        // its visibility unchanged.
        if(!TextUtils.isEmpty(bean.title) && !TextUtils.isEmpty(bean.titleEn)){
            leftTV.setText(bean.title);
            en_leftTV.setText(bean.titleEn);
            newtitle_ll.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries past the eighth are ignored. Slots past the list's end are not touched
                // by this method.
                if (i >= cateViews.size()) break;
                final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                final HomeMainBodyInfoBean item = list.get(i);
                final int position = i + 1;
                String logo = item.logoImg;
                ImageLoader.showImage(simpleDraweeView, logo);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                        i.putExtra("EXTRA_CHANNEL_ID", item.cid);
                        i.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                        // When pprd is empty, the position fills the fixed format string.
                        // Otherwise the position is appended to pprd; for example, pprd "p" and
                        // the second logo give "p2".
                        i.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ? String.format("13013.2.%d", position) : (bean.pprd + position));
                        simpleDraweeView.getContext().startActivity(i);


                    }
                });

            }

        }
        // The spacer is sized after the images are bound, to margin as a whole number, or to 0
        // when margin is null or empty.
        if (!TextUtils.isEmpty(bean.margin))
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        else
            marginBottomTV.setHeight(0);
    }
}

/*
 * Binds a home-page block of five image-only category tiles with an optional two-language header
 * and a bottom spacer sized from the bean. onCreateView collects the tile views once, and each
 * onBindingView resets every tile, then loads images for at most the first five entries of
 * bean.list and attaches click handlers to them. A tap opens the sort page of TemplateActivity
 * when the item's cid is "0" and CategoryActivity for any other cid, in both cases passing a
 * tracking tag built from the tile's position.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ViewType8 extends ItemView<HomeMainBodyBean> {
    /**
     * Only five tiles exist; entries of bean.list past the fifth are dropped by the bounds check
     * in onBindingView.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4, R.id.cateSDV5};
    private List<SimpleDraweeView> cateViews;
    private TextView marginBottomTV;
    private TextView leftTV;
    private TextView en_leftTV;
    private LinearLayout newtitle_ll;
    private View titleLine;

    public ViewType8(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_17;
    }

    @Override
    protected void onCreateView(View contentView) {
        cateViews = new ArrayList<>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView cateView = (SimpleDraweeView) contentView.findViewById(cateIds[i]);
            cateViews.add(cateView);
        }
        marginBottomTV = (TextView) contentView.findViewById(R.id.marginBottomTV);
        leftTV = (TextView) contentView.findViewById(R.id.leftTV);
        en_leftTV = (TextView) contentView.findViewById(R.id.en_leftTV);
        newtitle_ll = (LinearLayout)contentView.findViewById(R.id.newtitle_ll);
        titleLine = contentView.findViewById(R.id.titleLine);
    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {

        if (!TextUtils.isEmpty(bean.margin)) {
            // margin is a pixel height; parseInt throws NumberFormatException on non-numeric text.
            int px = Integer.parseInt(bean.margin);
            marginBottomTV.setHeight(px);
        } else {
            // Zero height when no margin is given, so a view bound again does not keep the old
            // spacing.
            marginBottomTV.setHeight(0);
        }

        // Shown only when both titles are present, otherwise the header is hidden.
        if (!TextUtils.isEmpty(bean.title) && !TextUtils.isEmpty(bean.titleEn)) {
            leftTV.setText(bean.title);
            en_leftTV.setText(bean.titleEn);
            newtitle_ll.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        } else {
            leftTV.setText("");
            en_leftTV.setText("");
            newtitle_ll.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
        // Logs the whole bean on every bind, and each logo URL further down.
        Logger.log("bean" + bean);
        // Every tile is cleared before filling, so after a rebind with fewer items the extra tiles
        // stay blank and ignore taps.
        for (SimpleDraweeView cateView : cateViews) {
            cateView.setImageURI((Uri) null);
            cateView.setOnClickListener(null);
        }
        List<HomeMainBodyInfoBean> list = bean.list;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Guards the five-tile limit; with seven entries, indexes 5 and 6 are skipped.
                if (i < cateViews.size()) {
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    final HomeMainBodyInfoBean item = list.get(i);
                    final String logo = item.logoImg;
                    // One-based position for the tag, so the first tile gives 1.
                    final int position = i + 1;
                    Logger.log("logo:" + item.logoImg);
                    ImageLoader.loadImage(simpleDraweeView, logo);

                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Category id "0" opens the sort page of the template activity
                            if ("0".equals(item.cid)) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), TemplateActivity.class);
                                intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                                // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities
                                // above an existing TemplateActivity in the task instead of
                                // stacking a new copy on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The tag rule is the same in both branches: pprd plus the
                                // position when pprd is set, otherwise the fixed pattern, so the
                                // second tile gives "13013.2.2".
                                intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ?
                                        String.format("13013.2.%d", position) : bean.pprd + position);
                                simpleDraweeView.getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                // cid and categName are passed unchanged as the channel extras.
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ?
                                        String.format("13013.2.%d", position) : bean.pprd + position);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }
}

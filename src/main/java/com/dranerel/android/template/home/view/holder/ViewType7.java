/*
 * Binds a home-page block of up to eight category tiles, each an image with a title, under an
 * optional two-language header and above a spacer whose height comes from the bean. onCreateView
 * looks up the tiles once into two parallel lists, and each later onBindingView fills the first
 * tiles from bean.list, blanks the rest and hides the second row when there are four items or
 * fewer. Tapping a filled tile opens CategoryActivity with the item's id, its name and a tracking
 * tag built from the tile's position.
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
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.spread.SpreadUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ViewType7 extends ItemView<HomeMainBodyBean> {
    /**
     * Tile image ids, index-aligned with titleIds; their length sets how many tiles exist, so the
     * two arrays must stay the same length.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4,
            R.id.cateSDV5, R.id.cateSDV6, R.id.cateSDV7, R.id.cateSDV8};
    private final int[] titleIds = new int[]{R.id.cateTitleTV1, R.id.cateTitleTV2, R.id.cateTitleTV3, R.id.cateTitleTV4,
            R.id.cateTitleTV5, R.id.cateTitleTV6, R.id.cateTitleTV7, R.id.cateTitleTV8};
    /**
     * Filled in onCreateView in the same order as the id arrays, so index i in both lists refers
     * to the same tile.
     */
    private List<SimpleDraweeView> cateViews;
    private List<TextView> titleViews;
    private TextView marginBottomTV;
    private TextView leftTV;
    private TextView en_leftTV;
    private View titleLine;
    private LinearLayout newtitle_ll;

    public ViewType7(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_3;
    }

    /**
     * Container whose visibility depends only on the item count in onBindingView.
     */
    private LinearLayout ll_2;

    @Override
    protected void onCreateView(View contentView) {
        cateViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        ll_2 = (LinearLayout) contentView.findViewById(R.id.ll_2);
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView cateView = (SimpleDraweeView) contentView.findViewById(cateIds[i]);
            TextView titleView = (TextView) contentView.findViewById(titleIds[i]);
            cateViews.add(cateView);
            titleViews.add(titleView);
        }
        marginBottomTV = (TextView) contentView.findViewById(R.id.marginBottomTV);
        leftTV = (TextView) contentView.findViewById(R.id.leftTV);
        en_leftTV = (TextView) contentView.findViewById(R.id.en_leftTV);
        newtitle_ll = (LinearLayout)contentView.findViewById(R.id.newtitle_ll);
        titleLine = contentView.findViewById(R.id.titleLine);
    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        // The header needs both the title and the English title. Without both, it is hidden.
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
        if (!TextUtils.isEmpty(bean.margin)) {
            // margin is used directly as a pixel height; a non-numeric value makes parseInt throw
            // NumberFormatException.
            int px = Integer.parseInt(bean.margin);
            marginBottomTV.setHeight(px);
        } else {
            // Reset to zero so a view bound again does not keep the previous bean's spacing.
            marginBottomTV.setHeight(0);
        }
        List<HomeMainBodyInfoBean> list = bean.list;
        // The second row is only shown when there are more than four categories
        if(list == null || list.size()<=4){
            ll_2.setVisibility(View.GONE);
        } else {
            ll_2.setVisibility(View.VISIBLE);
        }
        // Tiles from index shown onward get no item, so their image, click and title are wiped;
        // for example five items clear tiles at indexes 5 to 7, and a null list clears all eight.
        int shown = list == null ? 0 : list.size();
        for (int i = shown; i < cateViews.size(); i++) {
            cateViews.get(i).setImageURI((Uri) null);
            cateViews.get(i).setOnClickListener(null);
            titleViews.get(i).setText("");
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Items past the eighth have no tile and are skipped.
                if (cateViews.size() > 0 && cateViews.size() > i) {
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    TextView text = titleViews.get(i);
                    final HomeMainBodyInfoBean item = list.get(i);
                    final String logo = item.logoImg;
                    // One-based slot number used in the tracking tag, so the third tile gives 3.
                    final int position = i + 1;
                    ImageLoader.loadImage(simpleDraweeView, logo);
                    SpreadUtils.showText(text, item.categName);
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures item and bean from this bind; a later bind
                            // replaces it or clears it.
                            Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                            intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                            intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                            // The tag is bean.pprd with the position appended when pprd is set,
                            // otherwise the fixed pattern, so position 3 gives "13013.2.3".
                            intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ?
                                    String.format("13013.2.%d", position) : bean.pprd + position);
                            simpleDraweeView.getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}

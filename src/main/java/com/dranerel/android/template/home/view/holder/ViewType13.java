/*
 * Binds a section of up to three tappable category images with an optional two-language title row
 * and a bottom spacer. onCreateView looks up the image slots in cateIds order, plus the title and
 * spacer views; onBindingView reads those fields, so it depends on onCreateView having run first.
 * onBindingView fills the slots by index from the bean's list. Tapping an image whose cid is "0"
 * opens TemplateActivity in sort mode; any other cid opens CategoryActivity for that category.
 * Both routes pass a ptag built from the section's pprd and the image's 1-based position.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.content.Intent;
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

/**
 * <p>三个分类图</p>
 */
public class ViewType13 extends ItemView<HomeMainBodyBean> {

    private TextView en_leftTV;
    private TextView leftTV;
    private LinearLayout newtitle_ll;

    private View titleLine;

    private List<SimpleDraweeView> cateViews;
    /**
     * Order matters here: list entry i is bound to the view found at cateIds[i]. The array's
     * length also caps how many entries are shown.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3};
    private TextView marginBottomTV;

    public ViewType13(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_18;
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
        // The title row is made visible only when both the title and the English title are
        // non-empty. Otherwise this method leaves the row's visibility unchanged.
        if(!TextUtils.isEmpty(bean.title) && !TextUtils.isEmpty(bean.titleEn)){
            leftTV.setText(bean.title);
            en_leftTV.setText(bean.titleEn);
            newtitle_ll.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }
        // The spacer height comes from margin as a whole number passed to setHeight. A null or
        // empty margin gives a height of 0.
        if (!TextUtils.isEmpty(bean.margin))
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        else
            marginBottomTV.setHeight(0);
        Logger.log("bean"+bean);
        final List<HomeMainBodyInfoBean> list = bean.list;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries past the third are ignored, because there is one slot per cateIds id.
                if (i >= cateViews.size()) break;
                final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                final HomeMainBodyInfoBean item = list.get(i);
                // The position is 1-based, so the first image gets 1. It is kept final so the
                // click listener can capture it.
                final int position = i + 1;
                String bannerImg = item.bannerImg;
                Logger.log("bannerImg:" + item.bannerImg);
                ImageLoader.showImage(simpleDraweeView, bannerImg);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The literal is on the left side of equals, so a null cid does not throw.
                        // It simply takes the CategoryActivity branch.
                        if ("0".equals(item.cid)) {
                            Intent i = new Intent(simpleDraweeView.getContext(), TemplateActivity.class);
                            i.putExtra("enterAction", "ACTION_ENTER_SORT");
                            // With CLEAR_TOP, if TemplateActivity is already in the task, the
                            // activities above it are finished and that existing instance receives
                            // the intent.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // When pprd is empty, the position fills the fixed format string.
                            // Otherwise the position is appended to pprd as text; for example,
                            // pprd "p" and the third image give "p3".
                            i.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ? String.format("13013.2.%d", position) : (bean.pprd + position));
                            simpleDraweeView.getContext().startActivity(i);
                        } else {
                            // Any non-"0" cid opens the category screen, passing the item's cid
                            // and categName.
                            Intent i = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                            i.putExtra("EXTRA_CHANNEL_ID", item.cid);
                            i.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                            i.putExtra("EXTRA_PTAG", TextUtils.isEmpty(bean.pprd) ? String.format("13013.2.%d", position) : (bean.pprd + position));
                            simpleDraweeView.getContext().startActivity(i);

                        }
                    }
                });
            }
        }
    }
}

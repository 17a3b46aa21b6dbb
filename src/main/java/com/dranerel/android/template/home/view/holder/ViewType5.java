/*
 * Binds a product collection section made of an optional title bar and a grid that
 * HomeBannerAdapter fills from the bean's list. The title bar is hidden when title is empty. When
 * title is set, the bar shows title and titleEn, and its right-hand frame is visible only if link
 * is non-empty. Tapping that frame routes link the same way the image holders route actLink.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.home.adapter.HomeBannerAdapter;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FillGridView;

import java.util.List;

/**
 * <p>文件描述：产品集合</p>
 */
public class ViewType5 extends ItemView<HomeMainBodyBean> {
    private FillGridView productGV;
    private TextView marginBottomTV;
    private LinearLayout titleLL;
    public TextView leftTV;

    public TextView en_leftTV;

    public FrameLayout rightFL;

    public ViewType5(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_7;
    }

    @Override
    protected void onCreateView(View parent) {
        productGV = (FillGridView) parent.findViewById(R.id.productGV);
        titleLL = (LinearLayout) parent.findViewById(R.id.titleLL);
        leftTV = (TextView) parent.findViewById(R.id.leftTV);
        en_leftTV = (TextView) parent.findViewById(R.id.en_leftTV);
        rightFL = (FrameLayout) parent.findViewById(R.id.rightFL);
        marginBottomTV = (TextView) parent.findViewById(R.id.marginBottomTV);
    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        // The whole bind runs inside one try. A non-numeric margin is printed and treated as 0;
        // any other exception is printed and the remaining steps are skipped.
        try {
            // The margin starts at 0, so both an empty value and an unparsable value leave the
            // spacer with no height.
            int margin = 0;
            if (!TextUtils.isEmpty(bean.margin)) {
                try {
                    margin = Integer.parseInt(bean.margin);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
            marginBottomTV.setHeight(margin);
            List<HomeMainBodyInfoBean> list = bean.list;
            // An empty title hides the whole bar, and in that case no click listener is attached
            // to rightFL during this bind.
            if (TextUtils.isEmpty(bean.title)) {
                titleLL.setVisibility(View.GONE);
            } else {
                titleLL.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.link))
                    rightFL.setVisibility(View.GONE);
                else
                    rightFL.setVisibility(View.VISIBLE);
                leftTV.setText(bean.title);
                en_leftTV.setText(bean.titleEn);
                Logger.debug("titleEn:" + bean.titleEn);

                // link is copied into a final local so the anonymous listener can capture it.
                final String url = bean.link;
                rightFL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppJson appJson = AppJsonParser.parse(url);
                        if (appJson == null) {
                            // No page title is available for the section link, so an empty string
                            // is passed.
                            AppJsonRouter.openWebPageNoPtag(rightFL.getContext(), "", url);
                        } else {
                            Logger.log("MainAdapter url:" + url);
                            AppJsonRouter.openUrl(rightFL.getContext(), url);
                        }
                    }
                });
            }
            // A new adapter is built on every bind and given both the section bean and its list
            // before being attached to the grid.
            HomeBannerAdapter adapter = new HomeBannerAdapter(productGV.getContext());
            adapter.setMainBody(bean);
            adapter.setItems(list);
            productGV.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

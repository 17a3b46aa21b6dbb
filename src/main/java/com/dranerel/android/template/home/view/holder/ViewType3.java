/*
 * Binds two banner images side by side, plus a bottom spacer sized from margin. Each image loads
 * the entry's bannerImg with a placeholder. A tap routes actLink: links that AppJsonParser accepts
 * go to AppJsonRouter.openUrl, and all others open as a web page titled with activityName.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：水平2个图</p>
 */
public class ViewType3 extends ItemView<HomeMainBodyBean> {

    private List<SimpleDraweeView> cateViews;
    /**
     * There are two slots, so at most the first two list entries are shown.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2};
    private TextView marginBottomTV;

    public ViewType3(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_4;
    }

    @Override
    protected void onCreateView(View parent) {
        cateViews = new ArrayList<>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView cateView = (SimpleDraweeView) parent.findViewById(cateIds[i]);
            cateViews.add(cateView);
        }
        marginBottomTV = (TextView) parent.findViewById(R.id.marginBottomTV);
    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        // A null or empty margin gives a spacer height of 0.
        if (!TextUtils.isEmpty(bean.margin))
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        else
            marginBottomTV.setHeight(0);
        List<HomeMainBodyInfoBean> list = bean.list;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i >= cateViews.size()) break;
                final HomeMainBodyInfoBean item = list.get(i);
                final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                // This holder loads images with loadImage and then sets a mipmap placeholder,
                // whereas the grid holders call showImage.
                ImageLoader.loadImage(simpleDraweeView, item.bannerImg);
                ImageLoader.setPlaceholder(simpleDraweeView, R.mipmap.logo_placeholder);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null parse result means the link is treated as a plain web address
                        // rather than an app link.
                        AppJson appJson = AppJsonParser.parse(item.actLink);
                        if (appJson == null) {
                            AppJsonRouter.openWebPageNoPtag(simpleDraweeView.getContext(), item.activityName, item.actLink);
                        } else {
                            AppJsonRouter.openUrl(simpleDraweeView.getContext(), item.actLink);
                        }
                    }
                });
            }

        }
    }
}

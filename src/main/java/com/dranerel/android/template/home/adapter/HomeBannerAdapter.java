/*
 * Binds each banner entry to a full-width image row whose height follows a ratio from the optional
 * section bean given to setMainBody. Each convert call resizes the image view, loads the banner
 * image with a placeholder, and sets a row click handler that opens the entry's link as a parsed
 * app link or as a plain web page.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeBannerAdapter extends BaseListAdapter<HomeMainBodyInfoBean> {
    /**
     * Optional section data whose width and height strings set the banner ratio; when it is null
     * or either string is empty, a 2:1 ratio is used.
     */
    private HomeMainBodyBean mainBody;

    public HomeBannerAdapter(Context context) {
        super(context, R.layout.main_type_item_7_item);
    }

    public void setMainBody(HomeMainBodyBean body) {
        mainBody = body;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final HomeMainBodyInfoBean item) {
        final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.getView(R.id.cateSDV1);

        ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();
        int height = 0;
        // Screen width is multiplied by height before dividing by width, so integer division loses
        // less; e.g. a 1080 screen with width "750" and height "300" gives 1080*300/750 = 432, and
        // the fallback gives 1080/2 = 540.
        if (mainBody != null && !TextUtils.isEmpty(mainBody.width) && !TextUtils.isEmpty(mainBody.height)) {
            height = AppInfo.getScreenWidth(simpleDraweeView.getContext()) * Integer.parseInt(mainBody.height) / Integer.parseInt(mainBody.width);
        } else {
            height = AppInfo.getScreenWidth(simpleDraweeView.getContext()) / 2;
        }
        lp.height = height;
        simpleDraweeView.setLayoutParams(lp);
        ImageLoader.displayImage(simpleDraweeView, item.bannerImg);
        ImageLoader.setPlaceholder(simpleDraweeView, R.mipmap.logo_bg);
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link makes the tap do nothing; a link the parser returns null for goes
                // to the web page route with the activity name, and any other link is opened as an
                // app URL.
                if (!TextUtils.isEmpty(item.actLink)) {
                    AppJson aj = AppJsonParser.parse(item.actLink);
                    if (aj == null) {
                        AppJsonRouter.openWebPageNoPtag(simpleDraweeView.getContext(), item.activityName, item.actLink);
                    } else {
                        AppJsonRouter.openUrl(simpleDraweeView.getContext(), item.actLink);
                    }
                }
            }
        });
    }
}

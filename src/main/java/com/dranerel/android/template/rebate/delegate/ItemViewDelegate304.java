/*
 * Binds a two-image ad module. onCreateView finds the two images by the ids in cateIds, sizes each
 * one to half the screen width after a 46dp margin, and stores them in cateViews in that order.
 * onBindingView pairs list item i with image i, loads its bannerImg and attaches a click listener
 * that routes its actLink.
 */
package com.dranerel.android.template.rebate.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告模块
 */
public class ItemViewDelegate304 extends ItemView<HomeMainBodyBean> {
    private List<SimpleDraweeView> cateViews; //分类列表
    /**
     * The order of these ids defines the slot index. cateViews is filled in this order, so list
     * item 0 goes to cateSDV1 and item 1 to cateSDV2.
     */
    private final int[] cateIds = {R.id.cateSDV1, R.id.cateSDV2};
    private TextView marginBottomTV;//底部间隔


    public ItemViewDelegate304(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_4;
    }

    @Override
    protected void onCreateView(View view) {
        cateViews = new ArrayList<>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView cateView = (SimpleDraweeView) view.findViewById(cateIds[i]);
            ViewGroup.LayoutParams cateLP = cateView.getLayoutParams();
            // The screen width and the margin are the same on each pass, so both slots get equal
            // widths.
            int itemWidth = AppInfo.getScreenWidth(context);
            int margin = DensityUtil.dpToPx(context, 46.0F);
            // The width is the screen width minus the margin, halved with integer division. For
            // example, a 1080px screen at density 3 has a 138px margin, giving (1080 - 138) / 2 =
            // 471px.
            cateLP.width = (itemWidth - margin) / 2;
            cateViews.add(cateView);
        }
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
        Logger.debug(".................304..................");
    }

    @Override
    protected void onBindingView(HomeMainBodyBean mainBodyBean) {
        if (!TextUtils.isEmpty(mainBodyBean.margin)) {//存在间距
            // The margin string is parsed directly as a pixel height. A non-numeric value throws
            // NumberFormatException and the images are not bound.
            marginBottomTV.setHeight(Integer.parseInt(mainBodyBean.margin));
        }else{
            marginBottomTV.setHeight(0);
        }
        Logger.debug(".................304..................onbind");
        //按顺序填充数据
        final List<HomeMainBodyInfoBean> list = mainBodyBean.list;
        // A null list leaves the images unbound. A non-null list binds only as many slots as it
        // has items.
        if (list != null) {
            // Both bounds apply, so items past the second are ignored. For example, a list of five
            // binds two slots.
            for (int i = 0; i < cateIds.length && i < list.size(); i++) {
                // Final locals let each listener keep its own item and view rather than the last
                // ones in the loop.
                final HomeMainBodyInfoBean item = list.get(i);
                final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                ImageLoader.loadImage(simpleDraweeView, item.bannerImg);
                ImageLoader.setDefaultImage(simpleDraweeView, R.mipmap.logo_bg);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An actLink that AppJsonParser cannot parse opens as a web page titled
                        // with the item's activityName. A parsed one goes through openUrl.
                        AppJson appJson = AppJsonParser.parse(item.actLink);
                        if (appJson == null) {
                            AppJsonRouter.openWebPageNoPtag(simpleDraweeView.getContext(), item.activityName, item.actLink);
                        } else {
                            AppJsonRouter.openUrl(simpleDraweeView.getContext(),item.actLink);
                        }
                    }
                });
            }
        }
    }

}

/*
 * Binds a grid of up to eight image tiles, each with a caption taken from activityName, and sets
 * the bottom spacer height from margin. The second row container ll_2 is shown only when there are
 * more than four entries. Slots beyond the list's length are cleared of image, click listener and
 * caption before the rest are bound. Tapping a tile routes its actLink: links that AppJsonParser
 * accepts go to AppJsonRouter.openUrl, and all others open as a web page titled with the caption.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.spread.SpreadUtils;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：带标题的分类图片</p>
 */
public class ViewType14 extends ItemView<HomeMainBodyBean> {

    private List<SimpleDraweeView> cateViews;
    private List<TextView> titleViews;
    /**
     * cateIds and titleIds are parallel arrays: index i pairs an image slot with its caption.
     * onCreateView indexes titleIds with each cateIds index, so both arrays must keep the same
     * length and order.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4, R.id.cateSDV5, R.id.cateSDV6, R.id.cateSDV7, R.id.cateSDV8};
    private final int[] titleIds = new int[]{R.id.cateTitleTV1, R.id.cateTitleTV2, R.id.cateTitleTV3, R.id.cateTitleTV4, R.id.cateTitleTV5, R.id.cateTitleTV6, R.id.cateTitleTV7, R.id.cateTitleTV8};
    private TextView marginBottomTV;
    private LinearLayout ll_2;

    public ViewType14(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_3;
    }

    @Override
    protected void onCreateView(View parent) {
        cateViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        ll_2=(LinearLayout)parent.findViewById(R.id.ll_2);
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView cateView = (SimpleDraweeView) parent.findViewById(cateIds[i]);
            TextView titleView = (TextView) parent.findViewById(titleIds[i]);
            cateViews.add(cateView);
            titleViews.add(titleView);
        }
        marginBottomTV = (TextView) parent.findViewById(R.id.marginBottomTV);
    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        if (!TextUtils.isEmpty(bean.margin))
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        else
            marginBottomTV.setHeight(0);
        List<HomeMainBodyInfoBean> list = bean.list;
        // With five or more entries the second row is shown. With four or fewer, or with no list
        // at all, it is hidden.
        if (list == null || list.size() <=4 )
        {
            ll_2.setVisibility(View.GONE);
        }
        else
        {
            ll_2.setVisibility(View.VISIBLE);
        }
        // shown is the first slot to clear. With three entries, slots 3 through 7 are blanked.
        // With eight or more entries, the loop does not run.
        int shown = list == null ? 0 : list.size();
        for (int i = shown; i < cateViews.size(); i++) {
            // The Uri cast selects the setImageURI(Uri) overload, and passing null clears the
            // image.
            cateViews.get(i).setImageURI((Uri) null);
            cateViews.get(i).setOnClickListener(null);
            titleViews.get(i).setText("");
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (cateViews.size() > 0) {
                    // Entries past the eighth are ignored, since each one needs an image slot and
                    // a caption view at the same index.
                    if (cateViews.size() <= i) break;
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    final TextView  text = titleViews.get(i);
                    final HomeMainBodyInfoBean item = list.get(i);
                    final int position = i + 1;
                    String logo = item.imgUrl;
                    ImageLoader.showImage(simpleDraweeView, logo);
                    // The caption is set through SpreadUtils.setSpreadText rather than a plain
                    // setText.
                    SpreadUtils.setSpreadText(text,item.activityName);
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null parse result means actLink is not app JSON. In that case it
                            // opens as a web page titled with activityName; otherwise the router
                            // opens it as an app link.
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
}

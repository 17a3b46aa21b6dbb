/*
 * Item delegate for activity entries with pageStyleId 5: each row shows the entry's title above a
 * grid of its sub-entries, and each grid cell shows a banner image. convert builds a new inner
 * ActivityGridAdapter on every bind, gives it bean.list and attaches it to the grid. Grid cells
 * and the title handle taps the same way: a link that AppJsonParser.parse returns null for opens
 * as a plain web page titled with the activity name, and any other link goes through
 * AppJsonRouter.openUrl. An exception while binding is printed and swallowed, so the row may be
 * left partly bound.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.BeanActivityList;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.view.FillGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 活动_Style5
 *
 */
public class ActivityStyle5ViewType implements ItemViewDelegate<BeanActivityList.ActivityList> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_activity_view_type_item_5;
    }

    @Override
    public boolean isForViewType(BeanActivityList.ActivityList item, int position) {
        // Paired with the != 5 test in ActivityDefaultViewType, so style 5 entries never fall back
        // to the default row.
        return item.pageStyleId == 5;
    }

    @Override
    public void convert(ViewHolderHelper rh, final BeanActivityList.ActivityList bean,
                        int position) {
        FillGridView actGV = (FillGridView)rh.getView(R.id.productGV);
        final TextView title = (TextView) rh.getView(R.id.titleTV);
        // The views are looked up before this block, so a failure after this point, such as a null
        // bean, only prints a stack trace and leaves whatever was already set on the views.
        try {
            title.setText(bean.title);

            // A fresh adapter per bind means no grid state from an earlier entry survives when
            // this row view is recycled for another entry.
            ActivityGridAdapter adapter = new ActivityGridAdapter(actGV.getContext());
            List<BeanActivityList.ActivityListItem> activities = bean.list;
            adapter.setData(activities);
            actGV.setAdapter(adapter);

            // The title opens the link of the first entry in bean.list; a tap does nothing when
            // the list is empty or missing.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeanActivityList.ActivityListItem item =
                            (bean.list != null && !bean.list.isEmpty()) ? bean.list.get(0) : null;
                    if (item != null) {
                        // A null result means the link is not an app-json link, so it is opened as
                        // a web page rather than routed; a non-null result is routed from the raw
                        // link string, not from the parsed object.
                        AppJson json = AppJsonParser.parse(item.actLink);
                        if (json == null) {
                            AppJsonRouter.openWebPageNoPtag(title.getContext(), item.activityName, item.actLink);
                        } else {
                            AppJsonRouter.openUrl(title.getContext(), item.actLink);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter for the sub-entries of a single style-5 row; each cell inflates
     * main_type_item_7_item and shows the entry's bannerImg, with logo_bg as the placeholder.
     */
    class ActivityGridAdapter extends BaseListAdapter<BeanActivityList.ActivityListItem> {

        public ActivityGridAdapter(Context context) {
            super(context, R.layout.main_type_item_7_item);
        }

        @Override
        protected void convert(ViewHolder h, final BeanActivityList.ActivityListItem item) {
            final SimpleDraweeView cateSDV1 = (SimpleDraweeView) h.getView(R.id.cateSDV1);
            ImageLoader.loadImage(cateSDV1, item.bannerImg);
            ImageLoader.setPlaceholder(cateSDV1, R.mipmap.logo_bg);
            // The listener sits on the whole cell view, not only on the image, and captures this
            // cell's item; because it is set again on every convert, a recycled cell opens the
            // link of the entry it currently shows.
            h.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppJson json = AppJsonParser.parse(item.actLink);
                    if (json == null) {
                        AppJsonRouter.openWebPageNoPtag(cateSDV1.getContext(), item.activityName, item.actLink);
                    } else {
                        AppJsonRouter.openUrl(cateSDV1.getContext(), item.actLink);
                    }
                }
            });
        }

    }

}

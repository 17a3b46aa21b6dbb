/*
 * Shows a horizontal row of banner images whose sizes and spacing come from the section's
 * settings, and opens each banner's link on tap. A flag given at construction picks one of two
 * item layouts and one of two click behaviours. setMainBody must run before items are bound,
 * because binding and clicks read the section settings. setData supplies the banners and refreshes
 * the row.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShareThemeAdapter extends RecyclerView.Adapter<ShareThemeAdapter.ThemeViewHolder> {
    private Context context;
    private HomeMainBodyBean mainBody;


    /**
     * viewType is fixed for the adapter's life and chooses both the layout and the click handling.
     */
    public ShareThemeAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }


    public void setMainBody(HomeMainBodyBean mainBody) {
        this.mainBody = mainBody;
    }

    private List<HomeMainBodyInfoBean> infoList;

    public void setData(List<HomeMainBodyInfoBean> list) {
        this.infoList = list;
        notifyDataSetChanged();
    }

    /**
     * Would size items at 3.5 per screen (1080 px / 3.5 gives 308 px), but no call to it appears
     * in this class.
     */
    private void setItemWidth(View view) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        float itemsPerScreen = 3.5f;
        lp.width = (int) (AppInfo.getScreenWidth(context) / itemsPerScreen);
        view.setLayoutParams(lp);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public View frameView;

        public ThemeViewHolder(View view) {
            super(view);
            frameView = view.findViewById(R.id.frameView);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
        }
    }

    /**
     * Adapter-wide mode, 0 or 1, distinct from the per-row viewType parameter RecyclerView passes
     * in.
     */
    private int viewType = 0;

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View frameView = null;
        // Uses the field, not the method's parameter; only modes 0 and 1 inflate a layout.
        if (this.viewType == 0) {
            frameView = View.inflate(parent.getContext(), R.layout.home_share_theme_item, null);
        } else if (this.viewType == 1) {
            frameView = View.inflate(parent.getContext(), R.layout.home_share_theme_item_main, null);
        }

        ThemeViewHolder holder = new ThemeViewHolder(frameView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        final HomeMainBodyInfoBean bean = infoList.get(position);

        // Width and height are whole-number dp strings, converted to px and halved: "200" at
        // density 3 gives 600 / 2 = 300 px. Both must be present, or the layout's own size is
        // kept.
        if (!TextUtils.isEmpty(mainBody.width) && !TextUtils.isEmpty(mainBody.height)) {
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, Integer.parseInt(mainBody.width)) / 2;
            lp.height = DensityUtil.dip2px(context, Integer.parseInt(mainBody.height)) / 2;
            holder.image.setLayoutParams(lp);
        }
        if (!TextUtils.isEmpty(mainBody.spacing)) {
            // spacing is applied as raw pixels of left padding, with no dp conversion.
            holder.frameView.setPadding(Integer.parseInt(mainBody.spacing), 0, 0, 0);
        }
        ImageLoader.displayImage(holder.image, bean.bannerImg);
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewType == 0) {
                    // Tag is pprd followed by the 0-based position, so "t" at position 2 gives
                    // "t2".
                    NavigationHelper.openActivityLinkWithOptions(context, bean, true, true, mainBody.pprd + position + "");
                } else if (viewType == 1) {
                    // A link that parses as app JSON goes to the app router; otherwise it falls
                    // back to the generic opener, with both options off.
                    AppJson appJson = AppJsonParser.parse(bean.actLink);
                    if (appJson == null)
                        NavigationHelper.openActivityLinkWithOptions(context, bean, false, false, mainBody.pprd + position + "");
                    else AppJsonRouter.openUrl(context, bean.actLink);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return infoList == null ? 0 : infoList.size();
    }
}

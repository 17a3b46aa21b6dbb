/*
 * Three-image block, two stacked on the left and one on the right. onCreateView sizes the right
 * image from the screen width and registers this view as click listener for all three images.
 * onBindingView loads up to three list entries into the images and stores each entry as the
 * image's tag. onClick reads that tag back to route the entry's link.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 三图块
 */
public class ViewType12 extends ItemView<HomeMainBodyBean> implements View.OnClickListener {
    private TextView leftTV, en_leftTV;
    private View titleLine;
    private LinearLayout newtitle_ll;
    SimpleDraweeView sd_right, sd_left_top, sd_left_bottom;

    public ViewType12(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_12;
    }

    @Override
    protected void onCreateView(View convertView) {
        leftTV = (TextView) convertView.findViewById(R.id.leftTV);
        en_leftTV = (TextView) convertView.findViewById(R.id.en_leftTV);
        newtitle_ll = (LinearLayout) convertView.findViewById(R.id.newtitle_ll);
        titleLine = (View) convertView.findViewById(R.id.titleLine);
        //以宽为标准算出图片大小
        int width = AppInfo.getScreenWidth(context);
        // Screen width minus a 1dp gap, scaled by 364/748, gives the right image width. Height
        // keeps a 364:400 ratio. Example: 1080px wide with 1dp = 3px gives 1077 * 364 / 748 = 524
        // width and 524 * 400 / 364 = 575 height; integer division truncates both.
        int image_width_right = (width - DensityUtil.dp2px(context, 1.0F)) * 364 / 748;
        int image_height_right = image_width_right * 400 / 364;
        sd_left_top = (SimpleDraweeView) convertView.findViewById(R.id.sd_left_top);
        sd_left_bottom = (SimpleDraweeView) convertView.findViewById(R.id.sd_left_bottom);
        sd_right = (SimpleDraweeView) convertView.findViewById(R.id.sd_right);
        setOnClickListener(sd_left_bottom);
        setOnClickListener(sd_left_top);
        setOnClickListener(sd_right);
        // Only the right image is resized here; the left images keep their layout sizes.
        resetLayoutParams(sd_right, image_width_right, image_height_right);
        Logger.d("mess", "width:" + image_width_right + ",height:" + image_height_right);
    }

    void resetLayoutParams(SimpleDraweeView sd, int w, int h) {
        ViewGroup.LayoutParams params = sd.getLayoutParams();
        // A 0 width or height means "leave that dimension unchanged".
        if (w != 0) {
            params.width = w;
        }
        if (h != 0) {
            params.height = h;
        }
        sd.setLayoutParams(params);
    }

    void setOnClickListener(View v) {
        v.setOnClickListener(this);
    }

    void setTag(View v, HomeMainBodyInfoBean bean) {
        v.setTag(bean);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {

        // The title row is shown only when both titles are present. Otherwise its visibility is
        // not touched and keeps its layout or previous state.
        if ((!TextUtils.isEmpty(bean.title)) && (!TextUtils.isEmpty(bean.titleEn))) {
            leftTV.setText(bean.title);
            en_leftTV.setText(bean.titleEn);
            newtitle_ll.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }

        // Entries map by index: 0 to top-left, 1 to bottom-left, 2 to right. With fewer entries
        // the remaining images are left as they were. bean.list must not be null.
        if (bean.list.size() > 0) {
            ImageLoader.loadImage(sd_left_top, bean.list.get(0).bannerImg);// item图
            ImageLoader.setDefaultPlaceholder(sd_left_top);
            setTag(sd_left_top, bean.list.get(0));
        }

        if (bean.list.size() > 1) {
            ImageLoader.loadImage(sd_left_bottom, bean.list.get(1).bannerImg);// item图
            ImageLoader.setDefaultPlaceholder(sd_left_bottom);
            setTag(sd_left_bottom, bean.list.get(1));
        }
        if (bean.list.size() > 2) {
            ImageLoader.loadImage(sd_right, bean.list.get(2).bannerImg);// item图
            ImageLoader.setDefaultPlaceholder(sd_right);
            setTag(sd_right, bean.list.get(2));
        }
    }

    @Override
    public void onClick(View v) {

        HomeMainBodyInfoBean item = (HomeMainBodyInfoBean) v.getTag();
        // Images without an item (short list) have no tag
        if (item == null) {
            return;
        }
        AppJson aj = AppJsonParser.parse(item.actLink);
        if (aj == null) {
            // Unparseable links open as a web page along with the entry's activityName; parsed
            // ones go through the app router.
            AppJsonRouter.openWebPageNoPtag(context, item.activityName, item.actLink);
        } else {
            AppJsonRouter.openUrl(context, item.actLink);
        }
    }
}

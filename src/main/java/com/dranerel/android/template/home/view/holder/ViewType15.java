/*
 * Shows a background image under a text area, using only the first list entry. That entry's
 * scollTitle is split on ";" into messages, and each message may take the form "tip#text". With
 * two or more messages, a ViewFlipper cycles pages that each show message i above message i+1,
 * wrapping to the first at the end. With a single message, a fixed two-view layout shows it
 * instead. The background height follows the section's width-to-height ratio, and tapping the
 * content area opens the entry's actLink in TWebActivity.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>文件描述：ViewFlipper滚动效果</p>
 */
public class ViewType15 extends ItemView<HomeMainBodyBean> {
    private ViewFlipper viewflipper;
    private LinearLayout contenttwo_ll;
    private TextView onlyOneTip;
    private TextView onlyOne;
    SimpleDraweeView backUrl;
    private RelativeLayout content_rl;
    /**
     * These view fields are reassigned for every flipper page inflated, so after a bind they refer
     * only to the last page.
     */
    TextView adOne, adTwo, tipone, tiptwo;
    View childView;
    private List<String> data;
    /**
     * This context is used both to inflate the flipper pages and to start the web activity on tap.
     */
    private final Context mContext;
    /**
     * Both lists are rebuilt on every bind. Index i holds the first-line message of page i in
     * listData and its second-line message in listDataTwo.
     */
    private LinkedList<String> listData;
    private LinkedList<String> listDataTwo;

    public ViewType15(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_type_15;
    }

    @Override
    protected void onCreateView(View parent) {

        Logger.debug("onCreateView");
        data = new ArrayList<>();

        viewflipper = (ViewFlipper) parent.findViewById(R.id.viewflipper);
        backUrl = (SimpleDraweeView) parent.findViewById(R.id.backUrl);
        contenttwo_ll = (LinearLayout) parent.findViewById(R.id.contenttwo_ll);
        onlyOneTip = (TextView) parent.findViewById(R.id.tipone);
        onlyOne = (TextView) parent.findViewById(R.id.tv_advertisingone);
        content_rl = (RelativeLayout) parent.findViewById(R.id.content_rl);

        // The flipper and the single-message layout are each sized to half the screen width. This
        // is computed once, when the views are created.
        ViewGroup.LayoutParams params = viewflipper.getLayoutParams();
        params.width = AppInfo.getScreenWidth(viewflipper.getContext()) / 2;
        viewflipper.setLayoutParams(params);

        ViewGroup.LayoutParams params_ll = contenttwo_ll.getLayoutParams();
        params_ll.width = AppInfo.getScreenWidth(contenttwo_ll.getContext()) / 2;
        contenttwo_ll.setLayoutParams(params_ll);

    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        Logger.debug("onBindingView");
        listData = new LinkedList<String>();

        listDataTwo = new LinkedList<String>();
        // Only entry 0 is read. An empty list leaves every view exactly as it was.
        if (bean.list.size() != 0) {
            String[] data = bean.list.get(0).scollTitle.split(";");
            // For example, "a;b;c" gives three messages and uses the flipper, while "a" uses the
            // single layout. String.split drops trailing empty strings, so "a;" also yields one
            // message.
            if (data.length > 1) {
                viewflipper.setVisibility(View.VISIBLE);
                contenttwo_ll.setVisibility(View.GONE);
                // Old pages are removed before new ones are added, so pages do not pile up when
                // the same view is bound again.
                viewflipper.removeAllViews();
                for (int i = 0; i < data.length; i++) {
                    childView = View.inflate(mContext, R.layout.item_viewflipper, null);
                    adOne = (TextView) childView.findViewById(R.id.tv_advertisingone);
                    tipone = (TextView) childView.findViewById(R.id.tipone);
                    adTwo = (TextView) childView.findViewById(R.id.tv_advertisingtwo);
                    tiptwo = (TextView) childView.findViewById(R.id.tiptwo);

                    listData.add(data[i]);
                    // The second line wraps around: for "a;b;c" the pages are (a,b), (b,c) and
                    // (c,a).
                    if (i == data.length - 1) {
                        listDataTwo.add(data[0]);
                    } else {
                        listDataTwo.add(data[i + 1]);
                    }
                    if (listData.get(i).contains("#")) {
                        // A limit of -1 keeps empty pieces, so "#x" gives ["", "x"]. Piece 0 is
                        // the tip and piece 1 is the text; anything after a second "#" is not
                        // shown.
                        String content[] = listData.get(i).split("#", -1);
                        adOne.setText(content[1]);
                        tipone.setText(content[0]);
                    } else {
                        adOne.setText(listData.get(i));
                        // When there is no "#", the whole message goes to the text view and its
                        // tip label is hidden on this freshly inflated page.
                        tipone.setVisibility(View.GONE);
                    }

                    if (listDataTwo.get(i).contains("#")) {
                        String content[] = listDataTwo.get(i).split("#", -1);
                        adTwo.setText(content[1]);
                        tiptwo.setText(content[0]);
                    } else {
                        adTwo.setText(listDataTwo.get(i));
                        tiptwo.setVisibility(View.GONE);
                    }
                    // 添加到ViewFlipper中
                    viewflipper.addView(childView);
                }

                //开始滚动
                viewflipper.startFlipping();
            } else {
                viewflipper.setVisibility(View.GONE);
                contenttwo_ll.setVisibility(View.VISIBLE);
                // The single-message branch splits the message on "#" the same way, but writes
                // into the views found in onCreateView.
                String singleOne = bean.list.get(0).scollTitle;
                if (singleOne.contains("#")) {
                    String content[] = singleOne.split("#", -1);
                    onlyOne.setText(content[1]);
                    onlyOneTip.setText(content[0]);
                } else {
                    onlyOne.setText(singleOne);
                    onlyOneTip.setVisibility(View.GONE);
                }
            }

            if ((!TextUtils.isEmpty(bean.width)) && (!TextUtils.isEmpty(bean.height))) {
                ViewGroup.LayoutParams layoutParams = backUrl.getLayoutParams();
                // The height is screenWidth × height ÷ width, in integer arithmetic. For example,
                // a 1080-pixel screen with width "750" and height "300" gives 1080×300/750 = 432.
                layoutParams.height = AppInfo.getScreenWidth(backUrl.getContext()) * Integer.parseInt(bean.height) / Integer.parseInt(bean.width);
                backUrl.setLayoutParams(layoutParams);

            }

            ImageLoader.showImage(backUrl, bean.list.get(0).imgUrl);
            // The listener reads bean.list.get(0).actLink at tap time, from the bean captured in
            // this bind.
            content_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TWebActivity.class);
                    intent.putExtra("url", bean.list.get(0).actLink);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

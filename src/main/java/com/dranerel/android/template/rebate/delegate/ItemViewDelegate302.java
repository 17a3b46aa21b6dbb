/*
 * Binds a titled grid module. It sizes a bottom spacer from margin, shows an optional title row
 * whose arrow opens the module link, and fills a FillGridView with a new HomeBannerAdapter built
 * from the bean's list. The whole bind sits in one try/catch that prints the stack trace, so a
 * failing step stops the bind part way instead of crashing. Views not yet reached keep what an
 * earlier bind set.
 */
package com.dranerel.android.template.rebate.delegate;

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
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FillGridView;

import java.util.List;

/**
 * 首页广告列表
 */
public class ItemViewDelegate302 extends ItemView<HomeMainBodyBean> {
    private LinearLayout titleLL; //标题容器
    public TextView leftTV; //左侧标题
    public FrameLayout rightFL; //右侧箭头
    private TextView marginBottomTV;//底部间隔
    private FillGridView productGV; //商品列表

    public ItemViewDelegate302(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_7;
    }

    @Override
    protected void onCreateView(View view) {
        productGV = (FillGridView) view.findViewById(R.id.productGV);
        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean mainBodyBean) {
        // For example, margin "abc" throws at parseInt before the title or grid is touched. Both
        // then keep their previous state.
        try {
            if (!TextUtils.isEmpty(mainBodyBean.margin)) {//存在间距
                int marginHeight = Integer.parseInt(mainBodyBean.margin);
                // setHeight fixes the spacer's pixel height. The else branch resets it to 0, so a
                // reused view does not keep an earlier module's spacing.
                marginBottomTV.setHeight(marginHeight);
            } else {
                marginBottomTV.setHeight(0);
            }
            List<HomeMainBodyInfoBean> list = mainBodyBean.list;
            if (TextUtils.isEmpty(mainBodyBean.title)) { //无标题
                titleLL.setVisibility(View.GONE);
            } else {//有标题
                titleLL.setVisibility(View.VISIBLE);
                // The arrow is shown only when the module has a link. The listener below is
                // attached either way, but it cannot be tapped while the arrow is GONE.
                if (TextUtils.isEmpty(mainBodyBean.link)) {//没有右侧箭头
                    rightFL.setVisibility(View.GONE);
                } else {
                    rightFL.setVisibility(View.VISIBLE);
                }
                leftTV.setText(mainBodyBean.title);
                // The link is copied into a final local so the anonymous listener captures this
                // bind's value. Each bind replaces the listener.
                final String url = mainBodyBean.link;
                rightFL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A link that AppJsonParser cannot turn into an AppJson (it returns null)
                        // opens as a plain web page with an empty title. Any other link goes
                        // through AppJsonRouter.openUrl.
                        AppJson appJson = AppJsonParser.parse(url);
                        if (appJson == null) {
                            AppJsonRouter.openWebPageNoPtag(rightFL.getContext(), "", url);
                        } else {
                            Logger.log("MainAdapter url:" + url);
                            AppJsonRouter.openUrl(rightFL.getContext(), url);
                        }
                    }
                });
            }
            // A fresh adapter is built on every bind and receives the bean before its item list.
            // No adapter state carries over between binds.
            HomeBannerAdapter adapter = new HomeBannerAdapter(productGV.getContext()); //分类广告
            adapter.setMainBody(mainBodyBean);
            adapter.setData(list);
            productGV.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

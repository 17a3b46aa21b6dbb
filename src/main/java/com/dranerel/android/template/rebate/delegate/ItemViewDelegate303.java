/*
 * Binds a product module shown as a horizontal RecyclerView under the same optional title row and
 * bottom spacer as the grid module. One ShareThemeAdapter is created in onCreateView and reused.
 * onBindingView only gives it the current bean and item list, so onCreateView must have run first.
 * Unlike the grid module, there is no try/catch, so a bad margin string throws out of the bind.
 */
package com.dranerel.android.template.rebate.delegate;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.adapter.ShareThemeAdapter;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FocusRecycleView;

public class ItemViewDelegate303 extends ItemView<HomeMainBodyBean> {
    private LinearLayout titleLL; //标题容器
    public TextView leftTV; //左侧标题
    public FrameLayout rightFL; //右侧箭头
    private FocusRecycleView productRV; //商品列表
    private TextView marginBottomTV; //底部间隔TextView

    /**
     * Created once in onCreateView and fed again on each bind instead of being rebuilt.
     */
    ShareThemeAdapter mMainProductAdapter;

    public ItemViewDelegate303(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_16;
    }

    @Override
    protected void onCreateView(View view) {
        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
        productRV = (FocusRecycleView) view.findViewById(R.id.productRV);
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
        LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
        // The horizontal orientation makes the products scroll sideways in one row.
        productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRV.setLayoutManager(productLLM);
        productRV.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size, so it can skip re-measuring itself.
        productRV.setHasFixedSize(true);
        mMainProductAdapter = new ShareThemeAdapter(productRV.getContext(), 1);
        productRV.setAdapter(mMainProductAdapter);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean mainBodyBean) {

        if (!TextUtils.isEmpty(mainBodyBean.margin)) {//存在间距
            // The margin is parsed twice, once for the log and once for setHeight. A non-numeric
            // value throws NumberFormatException at the first parse.
            int h = Integer.parseInt(mainBodyBean.margin);
            Logger.log("h:" + h);
            marginBottomTV.setHeight(Integer.parseInt(mainBodyBean.margin));
        } else {
            // Resetting to 0 keeps a reused view from showing an earlier module's spacing.
            marginBottomTV.setHeight(0);
        }
        if (TextUtils.isEmpty(mainBodyBean.title)) { //无标题
            titleLL.setVisibility(View.GONE);
        } else {//有标题
            titleLL.setVisibility(View.VISIBLE);
            // The arrow appears only when a link exists. The listener is attached regardless but
            // cannot be reached while the arrow is hidden.
            if (TextUtils.isEmpty(mainBodyBean.link)) {//没有右侧箭头
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);
            }
            leftTV.setText(mainBodyBean.title);
            // Captured as a final local so each bind's listener opens that bind's link.
            final String url = mainBodyBean.link;
            rightFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unparseable link opens as a plain web page with an empty title. A parsed
                    // one is routed through openUrl.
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
        // The bean is set before the list on every bind, including when no title is shown.
        mMainProductAdapter.setMainBody(mainBodyBean);
        mMainProductAdapter.setData(mainBodyBean.list);
    }

}

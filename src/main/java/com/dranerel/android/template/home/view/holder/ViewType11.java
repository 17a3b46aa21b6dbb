/*
 * Flash-sale product block with a countdown. onBindingView sets the spacer and title, then either
 * shows seckill data already on the body item or requests it from HomeApi, tagging the request
 * with this view's hashCode. The answer comes back through EventBus to onEvent, which accepts only
 * responses carrying that tag and passes them to setDataShow. setDataShow fills the adapter and
 * starts a countdown to the sale's start or end, using a server time offset. Registration in
 * onCreateView must be paired with onDestroy. The single countDownTimer field is cancelled before
 * each new timer so only one drives describeTV.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.BeanHomeSeckillActivity;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.adapter.SeckillAdapter;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

/**
 * 秒杀商品块
 */
public class ViewType11 extends ItemView<HomeMainBodyBean> {
    private final int[] titleIds = {R.id.cateTitleTV1, R.id.cateTitleTV2, R.id.cateTitleTV3, R.id.cateTitleTV4, R.id.cateTitleTV5,
            R.id.cateTitleTV6, R.id.cateTitleTV7, R.id.cateTitleTV8};
    private TextView leftTV_special, describeTV;
    private LinearLayout oldtitle_ll, newtitle_ll;
    private FrameLayout rightFL;
    private TextView leftTV;

    private TextView marginBottomTV;
    private LinearLayout titleLL;
    private FocusRecycleView productRV;
    private SeckillAdapter seckillProductAdapter;
    private CountDownTimer countDownTimer;

    public ViewType11(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_11;
    }

    @Override
    protected void onCreateView(View convertView) {
        // Registered here and unregistered in onDestroy; onEvent receives results only while
        // registered.
        EventBus.getDefault().register(this);
        productRV = (FocusRecycleView) convertView.findViewById(R.id.productRV);
        leftTV = (TextView) convertView.findViewById(R.id.leftTV);
        leftTV_special = (TextView) convertView.findViewById(R.id.leftTV_special);
        rightFL = (FrameLayout) convertView.findViewById(R.id.rightFL);
        marginBottomTV = (TextView) convertView.findViewById(R.id.marginBottomTV);

        titleLL = (LinearLayout) convertView.findViewById(R.id.titleLL);
        describeTV = (TextView) convertView.findViewById(R.id.describeTV);
        oldtitle_ll = (LinearLayout) convertView.findViewById(R.id.oldtitle_ll);
        newtitle_ll = (LinearLayout) convertView.findViewById(R.id.newtitle_ll);


        // The old title layout is always used; the new one stays hidden for this block.
        oldtitle_ll.setVisibility(View.VISIBLE);
        newtitle_ll.setVisibility(View.GONE);

        seckillProductAdapter = new SeckillAdapter(productRV.getContext());
        LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
        productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRV.setLayoutManager(productLLM);
        productRV.setItemAnimator(new DefaultItemAnimator());
        productRV.setHasFixedSize(true);
        productRV.setAdapter(seckillProductAdapter);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {

        if (!TextUtils.isEmpty(bean.margin)) {
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        } else {
            marginBottomTV.setHeight(0);
        }

        if (TextUtils.isEmpty(bean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            leftTV_special.setText(bean.title);

            if (TextUtils.isEmpty(bean.link)) {
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);

                final String url = bean.link;
                rightFL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppJson aj = AppJsonParser.parse(url);
                        if (aj == null) {
                            AppJsonRouter.openWebPageNoPtag(rightFL.getContext(), "", url);
                        } else {
                            AppJsonRouter.openUrl(rightFL.getContext(), url);
                        }
                    }
                });
            }
        }

        // No seckill data yet: request it, the result arrives through onEvent
        if (!setDataShow(bean.seckillProduct)) {
            // The body must have a non-empty list, or get(0) throws. hashCode() travels with the
            // request so onEvent can pick out this view's response.
            HomeApi.initService().getHomeSeckillActivityWithExtra(bean.list.get(0).limitId, Integer.valueOf(hashCode()));
        }
    }

    @Override
    public boolean isRefresh(HomeMainBodyBean main) {
        // The inherited refresh flag also forces a rebind, even when the base check would not.
        return refresh || super.isRefresh(main);
    }

    /**
     * 启用定时器
     */
    private boolean setDataShow(BeanHomeSeckillActivity bean) {
        // Returns true whenever bean is non-null, even without products, so a request is sent only
        // when there is no seckill object at all.
        boolean flag = false;
        if (bean == null) {
            // No data: empty the product list and hide the title until a response arrives.
            seckillProductAdapter.clear();
            titleLL.setVisibility(View.GONE);
        } else {
            if (hasData(bean)) {
                titleLL.setVisibility(View.VISIBLE);
                seckillProductAdapter.setData(bean, getBody());
                // Server time is estimated as local time plus timeDifference. Example:
                // actBegintime 1,000,000, local time 900,000, offset 40,000 gives s1 = 60,000 ms,
                // so the sale starts in 60 s.
                final long s1 = bean.data.actBegintime - (System.currentTimeMillis() + bean.timeDifference);
                if (s1 > 0) {
                    showStartTime(s1, bean.data.actEndtime, bean.timeDifference, describeTV, seckillProductAdapter);
                } else {
                    final long s2 = bean.data.actEndtime - (System.currentTimeMillis() + bean.timeDifference);
                    if (s2 > 0) {
                        showEndTime(s2, describeTV, seckillProductAdapter);
                    } else {
                        // The sale has ended, so any running countdown is stopped and the "over"
                        // text is shown.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        describeTV.setText(describeTV.getContext().getString(R.string.main_seckill_has_over));
                    }
                }
            }
            flag = true;
        }
        return flag;
    }

    public boolean hasData(BeanHomeSeckillActivity bean) {
        // Products exist only when data, its list and at least one entry are all present.
        return bean.data != null && bean.data.list != null && !bean.data.list.isEmpty();
    }

    @Override
    public boolean isVisibility() {
        // The block stays visible while seckill data is still null, for example while a request is
        // pending. It is hidden when data arrived with no products; otherwise the base class
        // decides.
        return ((HomeMainBodyBean) getBody()).seckillProduct == null ? true : hasData(((HomeMainBodyBean) getBody()).seckillProduct) ? super.isVisibility() : false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void showStartTime(long time, final long actEndTime, final long timeDifference, final TextView textView, final SeckillAdapter adapter) {
        // Cancel first so two timers never write to the same TextView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = TimeUtils.getInstance().createCountDownTimer(time, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String hms) {
                textView.setText(textView.getContext().getString(R.string.main_seckill_to_start, hms));
            }

            @Override
            public void onFinish() {
                // When the start countdown ends, the remaining end time is recomputed from the
                // current clock and the same offset and chained into showEndTime. The adapter is
                // then refreshed so items reflect the new phase.
                final long s = actEndTime - (System.currentTimeMillis() + timeDifference);
                if (s > 0) {
                    showEndTime(s, textView, adapter);
                } else {
                    textView.setText(textView.getContext().getString(R.string.main_seckill_has_over));
                }
                adapter.notifyDataSetChanged();
            }
        });
        countDownTimer.start();
    }

    private void showEndTime(final long time, final TextView textView, final SeckillAdapter adapter) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = TimeUtils.getInstance().createCountDownTimer(time, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String hms) {
                textView.setText(textView.getContext().getString(R.string.main_seckill_to_over, hms));
            }

            @Override
            public void onFinish() {
                textView.setText(textView.getContext().getString(R.string.main_seckill_has_over));
                // Refresh items once the sale is over so they can redraw for that state.
                adapter.notifyDataSetChanged();
            }
        });
        countDownTimer.start();
    }

    public void onEvent(BeanHomeSeckillActivity bean) {
        // The response is used only when its tag matches this view's hashCode, so other seckill
        // blocks ignore it.
        if (bean != null && bean.isEquals(hashCode())) {
            if (bean.isSuccessCode()) {
                setDataShow(bean);
            } else if (!TextUtils.isEmpty(bean.desc)) {
                // A failed response shows its desc as a toast only when desc is non-empty;
                // otherwise it is ignored silently.
                ToastUtil2.show(context, bean.desc);
            }
        }
    }
}

/*
 * Drives the home screen body: a RecyclerView whose rows each come from one HomeMainBodyBean, with
 * that bean's pageStyleId as the view type. Style 202 becomes an image grid under an optional
 * title, 203 a horizontal strip of product images, and 204 a horizontal list of time-limited
 * products redrawn by a ticking timer. Any other id becomes an empty row. setHomeData replaces the
 * rows and keeps the whole DistBeanHome, which the time-limit row reads for its server time and
 * product list; appendItems adds further rows and refreshes.
 */
package com.dranerel.distribution.home.adapter;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanHome;
import com.dranerel.distribution.bean.HomeMainBodyBean;
import com.dranerel.distribution.bean.HomeMainBodyInfoBean;
import com.dranerel.distribution.bean.inner.TimeLimitItem;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.TickHandler;
import com.dranerel.framework.widget.view.FillGridView;
import com.dranerel.framework.widget.view.FocusRecycleView;

import java.util.ArrayList;
import java.util.List;

public class MainBodyAdapter extends RecyclerView.Adapter<MainBodyAdapter.BaseViewHolder> {

    /**
     * Set only by setHomeData. TimeLimitViewHolder dereferences it on bind, so setHomeData has to
     * run before a 204 row is bound.
     */
    private DistBeanHome homeBean;
    private List<HomeMainBodyBean> items = new ArrayList<>();
    /**
     * Told when any product strip starts or ends a horizontal move; it is checked for null before
     * every call.
     */
    private FocusRecycleView.OnMoveListener moveListener;

    private static final int TYPE_GRID = 202;
    private static final int TYPE_PRODUCT_ROW = 203;
    private static final int TYPE_TIME_LIMIT = 204;

    /**
     * A null list is ignored. Otherwise the rows go after the existing ones and the whole adapter
     * is refreshed.
     */
    public void appendItems(List<HomeMainBodyBean> b) {
        if (b != null) {
            items.addAll(b);
            notifyDataSetChanged();
        }
    }

    /**
     * When contentList is null nothing changes, not even homeBean. It does not notify the adapter,
     * so the caller refreshes afterwards.
     */
    public void setHomeData(DistBeanHome homeData) {
        if (homeData.data.contentList != null) {
            items.clear();
            this.homeBean = homeData;
            items.addAll(homeData.data.contentList);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made to it alter the rows
     * directly.
     */
    public List<HomeMainBodyBean> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {

        // The server's style id is used unchanged as the view type, and onCreateViewHolder
        // receives this same number.
        return items.get(position).pageStyleId;
    }

    @Override
    public MainBodyAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MainBodyAdapter.BaseViewHolder holder;
        if (viewType == TYPE_GRID) {
            View root = LayoutInflater.from(parent.getContext()).inflate(AppResources.DistResLayout.dist_main_type_item_202, parent, false);
            holder = new GridViewHolder(root);
        } else if (viewType == TYPE_PRODUCT_ROW) {
            View root = LayoutInflater.from(parent.getContext()).inflate(AppResources.DistResLayout.dist_main_type_item_203, parent, false);
            holder = new ProductRowViewHolder(root);
        } else if (viewType == TYPE_TIME_LIMIT) {
            View root = LayoutInflater.from(parent.getContext()).inflate(AppResources.DistResLayout.dist_main_type_item_204, parent, false);
            holder = new TimeLimitViewHolder(root);
        } else {
            // Unknown style ids fall back to an empty layout whose holder binds nothing, so an
            // unrecognized id shows a blank row instead of failing.
            View root = LayoutInflater.from(parent.getContext()).inflate(AppResources.DistResLayout.dist_main_type_item_0, parent, false);
            holder = new EmptyViewHolder(root);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final MainBodyAdapter.BaseViewHolder holder, final int position) {
        // Any exception from a holder's bind is printed and swallowed, including a
        // NumberFormatException from a non-numeric margin. One bad row is left partly bound
        // instead of crashing the list.
        try {
            HomeMainBodyBean bean = items.get(position);
            // Records the row's adapter position on the bean before the holder binds it.
            bean.positon = position;
            holder.bind(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(HomeMainBodyBean bean);

    }

    public class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bind(HomeMainBodyBean bean) {

        }
    }

    public class GridViewHolder extends BaseViewHolder {

        private TextView marginView;
        private FillGridView gridView;
        private LinearLayout titleLayout;
        public TextView leftText;
        public FrameLayout rightLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridView = (FillGridView) itemView.findViewById(AppResources.DistResId.productGV);
            titleLayout = (LinearLayout) itemView.findViewById(AppResources.DistResId.titleLL);
            leftText = (TextView) itemView.findViewById(AppResources.DistResId.leftTV);
            rightLayout = (FrameLayout) itemView.findViewById(AppResources.DistResId.rightFL);

            marginView = (TextView) itemView.findViewById(AppResources.DistResId.marginBottomTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            try {
                if (!TextUtils.isEmpty(bean.margin)) {
                    // margin arrives as a string and is parsed as a whole number of pixels for the
                    // spacer's height. For "20" the spacer is 20 px tall; for an empty value it
                    // collapses to 0.
                    marginView.setHeight(Integer.parseInt(bean.margin));
                } else {
                    marginView.setHeight(0);
                }

                List<HomeMainBodyInfoBean> items = bean.list;
                // Without a title the whole header is hidden. With a title, the right-hand area
                // shows only when the bean has a link.
                if (TextUtils.isEmpty(bean.title)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bean.link)) {
                        rightLayout.setVisibility(View.GONE);
                    } else {
                        rightLayout.setVisibility(View.VISIBLE);
                    }
                    leftText.setText(bean.title);

                    final String url = bean.link;
                    // The link is captured in url, so the click opens the link of the bean bound
                    // at that moment.
                    rightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(gridView.getContext(), DistWebActivity.class);
                            intent.putExtra("url", url);
                            gridView.getContext().startActivity(intent);
                        }
                    });
                }

                // A fresh grid adapter is built on every bind, so a recycled holder never shows
                // the previous bean's cells.
                CategoryImageAdapter adapter = new CategoryImageAdapter(gridView.getContext());
                adapter.setData(items);
                gridView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ProductRowViewHolder extends BaseViewHolder {

        private TextView marginView;
        private FocusRecycleView productView;
        ProductImageAdapter productAdapter;

        public ProductRowViewHolder(View itemView) {
            super(itemView);
            productView = (FocusRecycleView) itemView.findViewById(AppResources.DistResId.productRV);
            marginView = (TextView) itemView.findViewById(AppResources.DistResId.marginBottomTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            // Unlike GridViewHolder.bind, there is no local try here. A malformed margin throws
            // out to onBindViewHolder's catch and skips the rest of this setup.
            if (!TextUtils.isEmpty(bean.margin)) {

                int h = Integer.parseInt(bean.margin);
                Logger.log("" + h);
                marginView.setHeight(Integer.parseInt(bean.margin));
            } else {
                marginView.setHeight(0);
            }
            // The adapter, layout manager and move listener are all recreated on each bind, tying
            // the strip to this bean alone. The adapter also receives the bean, which it uses to
            // build its click arguments.
            productAdapter = new ProductImageAdapter(productView.getContext(), bean);
            LinearLayoutManager productLLM = new LinearLayoutManager(productView.getContext());
            productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            productView.setLayoutManager(productLLM);
            // Forwards the strip's move start and end to the adapter-level moveListener, so one
            // outer listener hears every 203 row.
            productView.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
                @Override
                public void onMoveStart() {
                    if (moveListener != null) {
                        moveListener.onMoveStart();
                    }
                }

                @Override
                public void onMoveEnd() {
                    if (moveListener != null) {
                        moveListener.onMoveEnd();
                    }
                }
            });

            productView.setItemAnimator(new DefaultItemAnimator());
            productView.setHasFixedSize(true);
            productView.setAdapter(productAdapter);

            List<HomeMainBodyInfoBean> items = bean.list;
            productAdapter.setItems(items);

        }
    }

    public class TimeLimitViewHolder extends BaseViewHolder {
        private FocusRecycleView limitView;
        private TimeLimitAdapter timeAdapter;
        private TickHandler mTimer;

        public TimeLimitViewHolder(View itemView) {
            super(itemView);
            limitView = (FocusRecycleView) itemView.findViewById(AppResources.DistResId.limitRV);
            // The rules button is wired once per holder, because its target does not depend on the
            // bound bean.
            View v = itemView.findViewById(AppResources.DistResId.ruleBtn);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(limitView.getContext(), DistWebActivity.class);
                    intent.putExtra("url", AppConstants.URL_LIMIT_RULES);
                    intent.putExtra("EXTRA_TITLE", limitView.getContext().getString(AppResources.AppStrings.dist_rules_limit_high_return));
                    limitView.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            // Rebuilt on every bind, like the product strip. Its data comes from homeBean, not
            // from the bound row's own bean.
            timeAdapter = new TimeLimitAdapter(limitView.getContext());
            LinearLayoutManager limitLLM = new LinearLayoutManager(limitView.getContext());
            limitLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            limitView.setLayoutManager(limitLLM);

            limitView.setItemAnimator(new DefaultItemAnimator());
            limitView.setHasFixedSize(true);
            limitView.setAdapter(timeAdapter);

            // A rebind stops this row's earlier timer, so one timer ticks per row.
            if (mTimer != null) {
                mTimer.stopTicking();
            }
            // The cast requires the list to live in an ApActivity. Any other context throws a
            // ClassCastException, which onBindViewHolder swallows.
            mTimer = new TickHandler((ApActivity) limitView.getContext(), 1000);
            mTimer.setOnTimeChangedListener(new TickHandler.OnTimeChangedListener() {
                @Override
                public void onTimeChanged() {
                    // Each tick redraws every time-limit item so its time-dependent content stays
                    // current; nothing is redrawn while the list is empty.
                    if (timeAdapter != null && timeAdapter.getItemCount() > 0) {
                        timeAdapter.notifyDataSetChanged();
                    }
                }
            });
            timeAdapter.setServerTime(homeBean.timeDifference);
            List<TimeLimitItem> items = homeBean.data.rebateTimeLimitProductList;
            timeAdapter.setData(items);
            // The timer starts only when there are items, so an empty list never ticks. Any
            // earlier timer for this row was already stopped above.
            if (items != null && items.size() > 0) {
                mTimer.startTicking();
            }
        }
    }

}

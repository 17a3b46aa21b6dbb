/*
 * Binds the home screen's list of sections to a RecyclerView, one row per HomeMainBodyBean,
 * picking each row's layout and holder from the bean's pageStyleId. Each holder fills its views in
 * bind, sizes a spacer from the bean's margin string, and sets clicks that start category screens
 * or route links through AppJsonRouter. Sections whose data is not yet in the bean (main products,
 * the paged product grid, seckill) ask HomeApi for it and show an empty list meanwhile. The paged
 * grid's adapter, page number and activity list live on this outer adapter so later pages can be
 * appended. Seckill sections run countdown timers held in a map keyed by section position, and a
 * seckill section whose loaded data has no products removes itself from the list.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.android.template.home.widget.AdView;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.spread.SpreadUtils;
import com.dranerel.framework.widget.view.FillGridView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.BaseViewHolder> {

    /**
     * Backing list of sections, whose indexes are the adapter positions. getBeans hands out this
     * same list, so any outside change to it must be followed by a notify call.
     */
    private List<HomeMainBodyBean> beans = new ArrayList<>();

    /**
     * Adds sections to the end and redraws the whole list. A null list is ignored and nothing is
     * notified.
     */
    public void appendBeans(List<HomeMainBodyBean> bs) {
        if (bs != null) {
            beans.addAll(bs);
            // notifyDataSetChanged rebinds every row, so sections whose data is still missing may
            // send their HomeApi requests again.
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all sections and resets product-grid paging. pageNo goes back to 0 and the shared
     * grid adapter is emptied, so the next ProductGridViewHolder bind requests the first page
     * again, since its condition is count 0 and pageNo 0. A null argument leaves everything
     * unchanged. No notify call is made here, so the caller has to trigger the redraw.
     */
    public void setBeans(List<HomeMainBodyBean> beans) {
        if (beans != null) {
            this.beans.clear();
            pageNo = 0;
            if (productGridAdapter != null) {
                productGridAdapter.clear();
            }
            this.beans.addAll(beans);
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<HomeMainBodyBean> getBeans() {
        return beans;
    }

    /**
     * The server's pageStyleId is used directly as the view type, so it must equal one of the
     * TYPE_ constants below to get a real layout. Any other id, 4 included, gets EmptyViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return beans.get(position).pageStyleId;
    }

    /**
     * Receives move start and end events forwarded from each product-list row's inner
     * FocusRecycleView. Forwarding is skipped while this is null.
     */
    private FocusRecycleView.OnMoveListener moveListener;

    /**
     * View type ids matched against pageStyleId. The value 4 has no constant.
     */
    private static final int TYPE_AD = 1;
    private static final int TYPE_CATEGORY_EIGHT = 2;
    private static final int TYPE_BANNER_TWO = 3;
    private static final int TYPE_GRID_TITLED = 5;
    private static final int TYPE_PRODUCT_GRID = 6;
    private static final int TYPE_CATEGORY_TITLED_EIGHT = 7;
    private static final int TYPE_CATEGORY_FIVE = 8;
    private static final int TYPE_MAIN_PRODUCT = 9;
    private static final int TYPE_PRODUCT_LIST = 10;
    private static final int TYPE_SECKILL = 11;

    /**
     * Inflates the layout for the type and wraps it in the matching holder, which looks up its
     * child views once in its constructor. Unknown types inflate a blank row, so the list still
     * has one view per bean.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_1, parent, false);
            return new AdViewHolder(adView);
        } else if (viewType == TYPE_CATEGORY_EIGHT) {
            View lastMonthView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_2, parent, false);
            return new CategoryViewHolder(lastMonthView);
        } else if (viewType == TYPE_BANNER_TWO) {
            View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_4, parent, false);
            return new BannerViewHolder(bannerView);
        } else if (viewType == TYPE_GRID_TITLED) {
            View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_7, parent, false);
            return new TitledGridViewHolder(gridView);
        } else if (viewType == TYPE_PRODUCT_GRID) {
            View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_10, parent, false);
            return new ProductGridViewHolder(productView);
        }else if(viewType== TYPE_CATEGORY_TITLED_EIGHT){
            View titledView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_3, parent, false);
            return new TitledCategoryViewHolder(titledView);
        }else if (viewType == TYPE_CATEGORY_FIVE) {
            View fiveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_17, parent, false);
            return new CategoryFiveViewHolder(fiveView);
        }else if(viewType==TYPE_MAIN_PRODUCT){
            View mainProductView=LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_12,parent,false);
            return new MainProductViewHolder(mainProductView);
        }else if(viewType==TYPE_PRODUCT_LIST){
            View productListView=LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_16,parent,false);
            return new ProductListViewHolder(productListView);
        }else if(viewType==TYPE_SECKILL){
            View seckillView=LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_11,parent,false);
            return  new SeckillViewHolder(seckillView);
        }else {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_0, parent, false);
            return new EmptyViewHolder(emptyView);
        }
    }

    /**
     * Writes the adapter position into the bean's positon field before binding. The seckill and
     * main-product holders send it with their HomeApi requests, and the seckill holder keys its
     * timer by it. Any exception from bind, such as NumberFormatException from a non-numeric
     * margin or an index error when bean.list is empty, is printed and swallowed. That row stays
     * partly filled instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        try {
            HomeMainBodyBean body = beans.get(position);
            body.positon=position;
            holder.bind(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Page number of the last page appended to the product grid. 0 means nothing has been appended
     * since the last reset. That both blocks loadMoreProducts and lets the grid holder send the
     * first request.
     */
    private int pageNo = 0;
    /**
     * Number of products requested per grid page.
     */
    private int pageSize = 10;

    /**
     * Requests the grid page numbered pageNo for the first activity in activityInfos, the list
     * saved by the last grid bind. It returns without a request while there is no grid adapter,
     * while it is empty, or while pageNo is still 0, so a load-more before the first page arrives
     * does nothing. No reply is used here; new items come in through appendProducts.
     */
    public void loadMoreProducts() {
        if (productGridAdapter == null || productGridAdapter.getCount() == 0 || pageNo == 0) {
            return;
        } else {
            Logger.debug("------------->>>loadMoreProduct:" + pageNo);
            HomeApi.initService().getProductListWithExtra(activityInfos.get(0).activityId, pageNo, pageSize,0);
        }
    }


    /**
     * Held by the outer adapter, not the holder, so loaded pages survive rebinding and
     * loadMoreProducts can append to them. It is created once and attached to each product grid
     * as it binds.
     */
    HomeProductAdapter productGridAdapter;

    /**
     * Info entries of the product-grid section, saved on each grid bind. loadMoreProducts reads
     * the activityId of its first entry.
     */
    List<HomeMainBodyInfoBean>activityInfos;

    /**
     * Adds a fetched page to the shared grid adapter and records its page number for the next
     * loadMoreProducts call. An empty page changes neither, so pageNo stays where it was. items
     * must not be null, and nothing happens until a grid has been bound and has created the
     * adapter.
     */
    public void appendProducts(List<ProductItem> items, int pageNo) {
        if (productGridAdapter != null && !items.isEmpty()) {
            productGridAdapter.addAll(items);
            this.pageNo = pageNo;
        }
    }

    /**
     * Live seckill timers keyed by section position, so binding the same position again cancels
     * the old timer before starting a new one. The map is created lazily in SeckillViewHolder.bind
     * before either start method runs. Those methods read it without a null check, so they may
     * only be called after that.
     */
    private Map<Integer, CountDownTimer> countDownTimers;

    /**
     * Counts down to the sale's start, writing the remaining time into textView, and on finish
     * hands over to the end countdown or the over text. adapter and position are captured so the
     * finish step can refresh the seckill items and reuse the same timer slot.
     */
    private void startSeckillCountdown(long leftSecond, final long actEndTime, final long timeDifference, final TextView textView, final SeckillAdapter adapter, final int position) {
        // Cancel any earlier timer for this position, so each position holds one running timer at
        // a time.
        CountDownTimer countDownTimer = countDownTimers.get(position);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // TimeUtils builds the timer. onTick receives the remaining time already formatted as hms
        // for the string resource.
        countDownTimer = TimeUtils.getInstance().createCountDownTimer(leftSecond, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long mss, String hms) {
                textView.setText(textView.getContext().getString(R.string.main_seckill_to_start, hms));
            }

            @Override
            public void onFinish() {
                // the sale has started: count down to its end instead
                long sercondTotal = actEndTime - (System.currentTimeMillis() + timeDifference);
                // The end is measured against the device clock shifted by timeDifference at the
                // moment the start timer ends. For example, actEndTime 5000, current time 3000 and
                // timeDifference 500 give 5000 - 3500 = 1500, so the end countdown starts at 1500.
                // A result of 0 or less shows the over text with no timer.
                if (sercondTotal > 0) {
                    startSeckillEndCountdown(sercondTotal, textView, adapter, position);
                } else {
                    textView.setText(textView.getContext().getString(R.string.main_seckill_has_over));
                }
                // Refreshes the seckill item list after either branch has updated the text.
                adapter.notifyDataSetChanged();
            }
        });
        // Stored before start, so a later bind or the finish step at this position finds and
        // cancels it.
        countDownTimers.put(position, countDownTimer);
        countDownTimer.start();
    }

    /**
     * Same pattern as the start countdown but for the sale's end. Ticks show the time left until
     * it closes, and finishing shows the over text and then refreshes the seckill items. It
     * replaces whatever timer the position held, including the start timer that calls it from
     * onFinish.
     */
    private void startSeckillEndCountdown(long leftSecond, final TextView textView, final SeckillAdapter adapter, final int position) {
        CountDownTimer countDownTimer = countDownTimers.get(position);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = TimeUtils.getInstance().createCountDownTimer(leftSecond, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long mss, String hms) {
                textView.setText(textView.getContext().getString(R.string.main_seckill_to_over, hms));
            }

            @Override
            public void onFinish() {
                textView.setText(textView.getContext().getString(R.string.main_seckill_has_over));
                adapter.notifyDataSetChanged();
            }
        });
        countDownTimers.put(position, countDownTimer);
        countDownTimer.start();
    }


        /**
         * Row of five category logos. Entries past the fifth are ignored. Views without an entry
         * are not touched, so a recycled holder keeps what they showed before.
         */
        public class CategoryFiveViewHolder extends BaseViewHolder {
            /**
             * The order of these ids sets the order of cateViews, which is matched to bean.list by
             * index.
             */
            private final int[] cateIds = {
                    R.id.cateSDV1,
                    R.id.cateSDV2,
                    R.id.cateSDV3,
                    R.id.cateSDV4,
                    R.id.cateSDV5,
            };
            private List<SimpleDraweeView> cateViews = new ArrayList<>();

            private TextView marginBottomView;
            public CategoryFiveViewHolder(View itemView) {
                super(itemView);

                for (int i = 0; i < cateIds.length; i++) {
                    SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                    cateViews.add(cateView);
                }

                marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
            }

            @Override
            public void bind(final HomeMainBodyBean bean) {

                // A non-numeric margin throws here, before any logo is bound, and onBindViewHolder
                // catches it. setHeight takes the value in pixels.
                if(!TextUtils.isEmpty(bean.margin)){
                marginBottomView.setHeight(Integer.parseInt(bean.margin));
            }
                else{
                marginBottomView.setHeight(0);
            }

                Logger.info("bean"+bean);
                List<HomeMainBodyInfoBean> datas = bean.list;
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (i < cateViews.size()) {
                            final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                            final HomeMainBodyInfoBean item = datas.get(i);
                            String logo = item.logoImg;

                            // 1-based slot number used in the ptag. With pprd empty, slot i = 2
                            // gives "13013.2.3"; with pprd "p." it gives "p.3".
                            final int position=i+1;
                            Logger.info("logo:"+item.logoImg);
                            ImageLoader.displayLogo(simpleDraweeView, logo);
                            simpleDraweeView.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    // category id "0" opens the sort page instead of a category
                                    if ("0".equals(item.cid)) {
                                        Intent intent = new Intent(simpleDraweeView.getContext(), TemplateActivity.class);
                                        intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                        // TemplateActivity to the top and closes the activities
                                        // above it, instead of stacking another one.
                                        intent.putExtra("EXTRA_PTAG",TextUtils.isEmpty(bean.pprd)? String.format("13013.2.%d",position):bean.pprd+position);
                                        simpleDraweeView.getContext().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                        intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                        intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                        intent.putExtra("EXTRA_PTAG",TextUtils.isEmpty(bean.pprd)? String.format("13013.2.%d",position):bean.pprd+position);
                                        simpleDraweeView.getContext().startActivity(intent);
                                    }

                                }
                            });

                        }
                    }

                }
            }

    }

    /**
     * Horizontal product strip backed by a ShareThemeAdapter. A new adapter and layout manager are
     * built on every bind, so nothing carries over from the section the holder showed before.
     */
    public class ProductListViewHolder extends BaseViewHolder{

        private FocusRecycleView productRecycleView;
        private TextView marginBottomView;
        ShareThemeAdapter productAdapter;
        public ProductListViewHolder(View itemView) {
            super(itemView);
            productRecycleView=(FocusRecycleView)itemView.findViewById(R.id.productRV);
            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            if (!TextUtils.isEmpty(bean.margin)) {
                int h=Integer.parseInt(bean.margin);
                Logger.info("h:"+h);
                marginBottomView.setHeight(Integer.parseInt(bean.margin));
            }
            else {
                marginBottomView.setHeight(0);
            }
            productAdapter = new ShareThemeAdapter(productRecycleView.getContext(),1);
            productAdapter.setMainBody(bean);
            LinearLayoutManager productLLM = new LinearLayoutManager(productRecycleView.getContext());

            productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            productRecycleView.setLayoutManager(productLLM);
            // Forwards the strip's move events to the outer moveListener, which is read when each
            // event fires, so a listener set after binding is still reached.
            productRecycleView.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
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
            productRecycleView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            // Tells the RecyclerView that changes to its items will not change its own size, so it
            // need not re-measure itself on each update.
            productRecycleView.setHasFixedSize(true);
            productRecycleView.setAdapter(productAdapter);

            // The data is given after the adapter is attached. setMainBody ran earlier, so the
            // adapter already has the section's bean.
            List<HomeMainBodyInfoBean> informationBeen=bean.list;
            productAdapter.setData(informationBeen);

        }
    }

    /**
     * Horizontal product strip whose products are fetched on demand. A fresh ProductListAdapter is
     * built on every bind and either left empty while a request goes out, or filled from the
     * bean's stored productList.
     */
    public class MainProductViewHolder extends BaseViewHolder {
        private FocusRecycleView productRecycleView;
        private TextView leftTextView;
        private FrameLayout rightFrame;
        private TextView marginBottomView;
        private LinearLayout titleLayout;

        public MainProductViewHolder(View itemView) {
            super(itemView);
            productRecycleView = (FocusRecycleView) itemView.findViewById(R.id.productRV);
            leftTextView = (TextView) itemView.findViewById(R.id.leftTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLL);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            if (!TextUtils.isEmpty(bean.margin)) {
                marginBottomView.setHeight(Integer.parseInt(bean.margin));
            } else {
                marginBottomView.setHeight(0);
            }
            // No title hides the whole title bar. With a title, the right-hand frame is always
            // hidden for this type.
            if (TextUtils.isEmpty(bean.title)) {
                titleLayout.setVisibility(View.GONE);
            }
            else {
                titleLayout.setVisibility(View.VISIBLE);
                leftTextView.setText(bean.title);
                rightFrame.setVisibility(View.GONE);
            }
            final ProductListAdapter mainProductAdapter = new ProductListAdapter(productRecycleView.getContext());
            mainProductAdapter.setMainBody(bean);
            LinearLayoutManager productLLM = new LinearLayoutManager(productRecycleView.getContext());
            productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            productRecycleView.setLayoutManager(productLLM);
            productRecycleView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            productRecycleView.setHasFixedSize(true);
            productRecycleView.setAdapter(mainProductAdapter);
            // With productList missing or empty, the fresh adapter is cleared and HomeApi is asked
            // for products of the first info entry's activity, with this section's position.
            // bean.list needs at least one entry or get(0) throws, which onBindViewHolder catches.
            // Each bind that finds the list still empty sends the request again.
            if (bean.productList == null || bean.productList.size() == 0) {
                mainProductAdapter.clear();
                HomeApi.initService().getProductMainListWithExtra(bean.list.get(0).activityId, 0,bean.positon);
            }else {
                mainProductAdapter.setItems(bean.productList);
            }
        }
    }

            /**
             * Paged product grid that shares productGridAdapter, pageNo and activityInfos with the
             * outer adapter, so pages loaded so far survive a rebind of the row.
             */
            public class ProductGridViewHolder extends BaseViewHolder {

        private FillGridView gridView;
        private TextView leftTextView;
        private FrameLayout rightFrame;
        private TextView marginBottomView;

        public ProductGridViewHolder(View itemView) {
            super(itemView);
            gridView = (FillGridView) itemView.findViewById(R.id.productGV);
            leftTextView = (TextView) itemView.findViewById(R.id.leftTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            if (!TextUtils.isEmpty(bean.margin)) {
                marginBottomView.setHeight(Integer.parseInt(bean.margin));
            } else {
                marginBottomView.setHeight(0);
            }
            // Saved for loadMoreProducts, which needs the activityId of the first entry.
            activityInfos=bean.list;

            // Built by the first bean that binds a grid. Later binds reuse it with its items, even
            // for a different bean.
            if (productGridAdapter == null) {
                productGridAdapter = new HomeProductAdapter(gridView.getContext(),bean);
            }
            // Attached only when this grid view has no adapter yet, so rebinding the same view
            // keeps the grid's current adapter.
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(productGridAdapter);
            }
            // First-page request, made only when the grid is empty and no page has been appended.
            // Right after setBeans both hold, so page 0 is requested. After appendProducts(items,
            // 1), pageNo is 1 and later binds send nothing.
            if (productGridAdapter.getCount() == 0 && pageNo == 0) {
                HomeApi.initService().getProductListWithExtra(activityInfos.get(0).activityId, pageNo, pageSize,0);
            }
            leftTextView.setText(bean.title);
            rightFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Seckill row with a title bar and optional link, a horizontal SeckillAdapter strip, and a
     * describe line that shows a countdown. Until the bean carries seckillProduct it requests the
     * activity. With products it starts the timer for the current phase, and with none it removes
     * its own section.
     */
    public class SeckillViewHolder extends BaseViewHolder {

        private FocusRecycleView productRecycleView;
        private TextView leftTextView;
        private FrameLayout rightFrame;
        private TextView marginBottomView;
        private LinearLayout titleLayout;

        private TextView describeView;

        public SeckillViewHolder(View itemView) {
            super(itemView);
            productRecycleView = (FocusRecycleView) itemView.findViewById(R.id.productRV);
            leftTextView = (TextView) itemView.findViewById(R.id.leftTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLL);
            describeView = (TextView) itemView.findViewById(R.id.describeTV);
        }

        @Override
        public void bind(final HomeMainBodyBean bean) {
            if (!TextUtils.isEmpty(bean.margin)) {
                marginBottomView.setHeight(Integer.parseInt(bean.margin));
            } else {
                marginBottomView.setHeight(0);
            }
            if (TextUtils.isEmpty(bean.title)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                leftTextView.setText(bean.title);
            // The link frame is only handled when a title is shown. An empty link hides it.
            if (TextUtils.isEmpty(bean.link)) {
                rightFrame.setVisibility(View.GONE);
            } else {
                rightFrame.setVisibility(View.VISIBLE);
                final String url=bean.link;
                rightFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A link that AppJsonParser cannot parse is opened as a plain web page; a
                        // parsed one goes through openUrl.
                        AppJson json=AppJsonParser.parse(url);
                        if(json==null){
                            AppJsonRouter.openWebPageNoPtag(rightFrame.getContext(),"",url);
                        }else{
                            AppJsonRouter.openUrl(rightFrame.getContext(),url);
                        }
                    }
                });
            }
            }
            // A new adapter on every bind, so the strip never keeps items from another section.
            final SeckillAdapter seckillProductAdapter = new SeckillAdapter(productRecycleView.getContext());
            LinearLayoutManager productLLM = new LinearLayoutManager(productRecycleView.getContext());
            productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            productRecycleView.setLayoutManager(productLLM);
            productRecycleView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            productRecycleView.setHasFixedSize(true);
            productRecycleView.setAdapter(seckillProductAdapter);
            if (bean.seckillProduct == null) {
                // not loaded yet: request the seckill activity for this position
                seckillProductAdapter.clear();
            // The title stays hidden until products arrive, overriding the title branch above.
            titleLayout.setVisibility(View.GONE);
                // Requests the seckill activity by the first info entry's limitId, passing this
                // section's position. bean.list needs at least one entry.
                HomeApi.initService().getHomeSeckillActivityWithExtra(bean.list.get(0).limitId,bean.positon);
            } else {
                // Products present: show the title and items, then pick the phase by comparing the
                // stored times with the server-adjusted clock.
                if (bean.seckillProduct.data != null && bean.seckillProduct.data.list != null && bean.seckillProduct.data.list.size() > 0) {
                    titleLayout.setVisibility(View.VISIBLE);
                    seckillProductAdapter.setData(bean.seckillProduct,bean);
                    if (countDownTimers == null) {
                        countDownTimers = new HashMap<>();
                    }
                    // Time until start is the begin time minus (device time + timeDifference). For
                    // example, actBegintime 10000, device time 9000 and timeDifference 200 give
                    // 800. That is positive, so the start countdown runs; 0 or less falls through
                    // to the end check.
                    long actBeginSecond = bean.seckillProduct.data.actBegintime - (System.currentTimeMillis() + bean.seckillProduct.timeDifference);
                    if (actBeginSecond > 0) {
                        startSeckillCountdown(actBeginSecond, bean.seckillProduct.data.actEndtime, bean.seckillProduct.timeDifference, describeView, seckillProductAdapter, bean.positon);
                    } else {
                        // Already started: count to the end if time remains, otherwise show the
                        // over text and start no timer.
                        long sercondTotal = bean.seckillProduct.data.actEndtime - (System.currentTimeMillis() + bean.seckillProduct.timeDifference);
                        if (sercondTotal > 0) {
                            startSeckillEndCountdown(sercondTotal, describeView, seckillProductAdapter, bean.positon);
                        } else {
                            describeView.setText(describeView.getContext().getString(R.string.main_seckill_has_over));
                        }
                    }
                }else {
                    // no seckill products: drop this section once the layout that binds it is over,
                    // since the list may not change or be notified while it is being laid out
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            beans.remove(bean);
                            // Removing a section shifts every later position, so stored positions and
                            // timer keys no longer line up. Every timer is cancelled, the whole map is
                            // emptied and the full list redrawn, which starts the timers again.
                            if (countDownTimers != null) {
                                for (CountDownTimer timer : countDownTimers.values()) {
                                    timer.cancel();
                                }
                                countDownTimers.clear();
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

            /**
             * Grid of banner entries under an optional title bar, filled by a fresh
             * HomeBannerAdapter on each bind. Its own try block prints any exception, so a failure
             * such as a non-numeric margin skips the rest of this bind, grid included, without
             * reaching onBindViewHolder.
             */
            public class TitledGridViewHolder extends BaseViewHolder {
        private FillGridView productGridView;
        private LinearLayout titleLayout;
        public TextView leftTextView;
        public FrameLayout rightFrame;
        private TextView marginBottomView;

        public TitledGridViewHolder(View itemView) {
            super(itemView);
            productGridView = (FillGridView) itemView.findViewById(R.id.productGV);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLL);
            leftTextView = (TextView) itemView.findViewById(R.id.leftTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            try {
                if (!TextUtils.isEmpty(bean.margin)) {
                    marginBottomView.setHeight(Integer.parseInt(bean.margin));
                } else {
                    marginBottomView.setHeight(0);
                }
                List<HomeMainBodyInfoBean> datas = bean.list;
                if (TextUtils.isEmpty(bean.title)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    // With a title, the right frame shows only when a link exists. The click
                    // listener is set either way, but a frame set to GONE cannot be clicked.
                    if (TextUtils.isEmpty(bean.link)) {
                        rightFrame.setVisibility(View.GONE);
                    } else {
                        rightFrame.setVisibility(View.VISIBLE);
                    }
                    leftTextView.setText(bean.title);
                    final String url = bean.link;
                    rightFrame.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            AppJson appJson=AppJsonParser.parse(url);
                            if(appJson==null){
                                AppJsonRouter.openWebPageNoPtag(rightFrame.getContext(),"",url);
                            }else{
                                Logger.info("MainAdapter url:"+url);
                                AppJsonRouter.openUrl(rightFrame.getContext(), url);
                            }
                        }
                    });
                }


                // Items are set before the adapter is attached. bean.list is passed as is, even
                // when null.
                HomeBannerAdapter adapter = new HomeBannerAdapter(productGridView.getContext());
                adapter.setItems(datas);
                productGridView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

            /**
             * Eight category tiles, each a logo plus a caption. cateIds and titleIds must have the
             * same length and order, because the constructor pairs them by index.
             */
            public class TitledCategoryViewHolder extends BaseViewHolder {
        private final int[] cateIds = {
                R.id.cateSDV1,
                R.id.cateSDV2,
                R.id.cateSDV3,
                R.id.cateSDV4,
                R.id.cateSDV5,
                R.id.cateSDV6,
                R.id.cateSDV7,
                R.id.cateSDV8,
        };
        private final int[] titleIds = {
                R.id.cateTitleTV1,
                R.id.cateTitleTV2,
                R.id.cateTitleTV3,
                R.id.cateTitleTV4,
                R.id.cateTitleTV5,
                R.id.cateTitleTV6,
                R.id.cateTitleTV7,
                R.id.cateTitleTV8,
        };
        private List<SimpleDraweeView> cateViews = new ArrayList<>();
        private List<TextView> titleViews = new ArrayList<>();
        private TextView marginBottomView;

        public TitledCategoryViewHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                TextView titleView = (TextView) itemView.findViewById(titleIds[i]);

                cateViews.add(cateView);
                titleViews.add(titleView);
            }

            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
        }

        @Override
        public void bind(final HomeMainBodyBean bean) {
            if (!TextUtils.isEmpty(bean.margin)) {
                marginBottomView.setHeight(Integer.parseInt(bean.margin));
            } else {
                marginBottomView.setHeight(0);
            }
            List<HomeMainBodyInfoBean> datas = bean.list;
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    // Entries past the eighth are skipped.
                    if (cateViews.size() > 0 && cateViews.size() > i) {
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        final TextView text = titleViews.get(i);

                        final HomeMainBodyInfoBean item = datas.get(i);

                        String logo = item.logoImg;
                        final int positon=i+1;
                        ImageLoader.displayLogo(simpleDraweeView, logo);

                        SpreadUtils.setSpreadText(text, item.categName);

                        simpleDraweeView.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                // The 1-based positon builds the ptag the same way as the other
                                // category rows.
                                intent.putExtra("EXTRA_PTAG",TextUtils.isEmpty(bean.pprd)? String.format("13013.2.%d",positon):bean.pprd+positon);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        });

                    }
                }

            }
        }

    }

            /**
             * Two banner images that each open their entry's actLink. There is no bound check
             * against the two views: a third entry makes cateViews.get throw after the first two
             * are bound, and onBindViewHolder catches it.
             */
            public class BannerViewHolder extends BaseViewHolder {
                private final int[] cateIds = {
                        R.id.cateSDV1,
                        R.id.cateSDV2,
                };
                private List<SimpleDraweeView> cateViews = new ArrayList<>();

                private TextView marginBottomView;

                public BannerViewHolder(View itemView) {
                    super(itemView);

                    for (int i = 0; i < cateIds.length; i++) {
                        SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                        cateViews.add(cateView);
                    }

                    marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
                }

                @Override
                public void bind(HomeMainBodyBean bean) {
                    if (!TextUtils.isEmpty(bean.margin)) {
                        marginBottomView.setHeight(Integer.parseInt(bean.margin));
                    } else {
                        marginBottomView.setHeight(0);
                    }
                    List<HomeMainBodyInfoBean> datas = bean.list;
                    if (datas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            final HomeMainBodyInfoBean item = datas.get(i);

                            final SimpleDraweeView simpleDraweeView = cateViews.get(i);

                            ImageLoader.display(simpleDraweeView, item.bannerImg);
                            ImageLoader.setPlaceholder(simpleDraweeView,R.mipmap.logo_bg);
                            simpleDraweeView.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    // An unparsable link opens as a web page titled with the
                                    // activity name; a parsed one goes through openUrl.
                                    AppJson appJson =AppJsonParser.parse(item.actLink);
                                    if(appJson==null){
                                        AppJsonRouter.openWebPageNoPtag(simpleDraweeView.getContext(), item.activityName,item.actLink);
                                    }else{
                                        AppJsonRouter.openUrl(simpleDraweeView.getContext(), item.actLink);
                                    }
                                }
                            });
                        }
                    }
                }
            }

    /**
     * Eight category logos that open CategoryActivity, with no captions. Unlike the other holders
     * it sets the margin last, so a non-numeric margin throws only after every logo and click
     * listener is in place.
     */
    public class CategoryViewHolder extends BaseViewHolder {
        private final int[] cateIds = {
                R.id.cateSDV1,
                R.id.cateSDV2,
                R.id.cateSDV3,
                R.id.cateSDV4,
                R.id.cateSDV5,
                R.id.cateSDV6,
                R.id.cateSDV7,
                R.id.cateSDV8,
        };
        private List<SimpleDraweeView> cateViews = new ArrayList<>();

        private TextView marginBottomView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < cateIds.length; i++) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }

            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
        }

        @Override
        public void bind(final HomeMainBodyBean bean) {
            List<HomeMainBodyInfoBean> datas = bean.list;
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    // Entries past the eighth are skipped.
                    if (i < cateViews.size()) {
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        final HomeMainBodyInfoBean item = datas.get(i);
                        final int position=i+1;
                        String logo = item.logoImg;

                        ImageLoader.displayLogo(simpleDraweeView, logo);
                        simpleDraweeView.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                intent.putExtra("EXTRA_PTAG",TextUtils.isEmpty(bean.pprd)? String.format("13013.2.%d",position):bean.pprd+position);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        });

                    }
                }

            }

            if (!TextUtils.isEmpty(bean.margin)) {
                marginBottomView.setHeight(Integer.parseInt(bean.margin));
            } else {
                marginBottomView.setHeight(0);
            }
        }
    }

    /**
     * Hands the whole bean to AdView. The spacer is sized through its layout params and hidden
     * entirely when margin is empty, instead of being set to height 0.
     */
    public class AdViewHolder extends BaseViewHolder {
        private AdView adView;
        private TextView marginBottomView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(R.id.adView);
            marginBottomView = (TextView) itemView.findViewById(R.id.marginBottomTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            adView.setList(bean);
            if (!TextUtils.isEmpty(bean.margin)) {
                marginBottomView.setVisibility(View.VISIBLE);
                marginBottomView.getLayoutParams().height = Integer.parseInt(bean.margin);
            } else {
                marginBottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Blank row for unknown pageStyleId values. Binding does nothing.
     */
    public class EmptyViewHolder extends BaseViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {

        }
    }

    /**
     * Common base, so onBindViewHolder can call bind on any holder. The holders are inner,
     * non-static classes, which is how they reach the outer adapter's fields such as beans,
     * countDownTimers and productGridAdapter.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(HomeMainBodyBean bean);
    }
}

/*
 * Shows home-page sections in a RecyclerView, one HomeMainBodyBean per row: the bean's pageStyleId
 * becomes the view type, createHolder inflates a matching layout and holder, and bindHolder hands
 * the bean to that holder's bind. The adapter keeps state that its holders share. One grid adapter
 * and one horizontal-list adapter for products are created on first bind and reused. The grid and
 * list views of the latest product holders are stored in outer fields, and paging state is also
 * kept here. A product-grid row must have been bound before setProductPage or loadMore can do
 * anything, because that bind creates gridAdapter and records the activity list they depend on.
 */
package com.dranerel.android.template.home.adapter;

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

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanModele;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.android.template.home.widget.AdView;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.spread.SpreadUtils;
import com.dranerel.framework.widget.view.FillGridView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMainAdapter2 extends RecyclerView.Adapter<HomeMainAdapter2.MainHolder> {

    public static final int DEFAULT_PAGE_SIZE = 30;
    /**
     * View-type codes compared with each bean's pageStyleId. Only some of them have a branch in
     * createHolder; the others get a BlankHolder.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_CATEGORY_GRID = 2;
    private static final int TYPE_TWO_CATEGORY = 3;
    private static final int TYPE_BANNER_GRID = 4;
    private static final int TYPE_TITLED_CATEGORY = 5;
    private static final int TYPE_PRODUCT_GRID = 6;
    private static final int TYPE_SORT_CATEGORY = 7;
    private static final int TYPE_FIVE_CATEGORY = 8;
    private static final int TYPE_PRODUCT_RECYCLER = 9;
    private static final int TYPE_PRODUCT_LIST = 10;
    private static final int TYPE_LINK_TEXT = 11;
    private static final int TYPE_TEXT_PAIR = 12;
    private static final int TYPE_TITLE_ONLY = 13;
    private static final int TYPE_BLANK_A = 14;
    private static final int TYPE_BLANK_B = 15;
    private static final int TYPE_BLANK_C = 16;
    private static final int TYPE_BLANK_D = 17;

    /**
     * Item list of the most recently bound product-grid row; loadMore takes the activityId of its
     * first entry.
     */
    List<HomeMainBodyInfoBean> activityInfoList;
    /**
     * Item list of the most recently bound horizontal product row; its first entry's activityId is
     * used for that row's request.
     */
    List<HomeMainBodyInfoBean> productInfoList;
    /**
     * Created on the first ProductRecyclerHolder bind and reused afterwards, so every such row
     * shares one list of products; appendProducts feeds it and setBeans clears it.
     */
    ProductListAdapter recyclerAdapter;
    /**
     * Created on the first ProductGridHolder bind and reused afterwards; setProductPage appends
     * pages to it and setBeans clears it.
     */
    HomeProductAdapter gridAdapter;

    /**
     * Page index sent with product-grid requests. It stays 0 until setProductPage records a page,
     * loadMore does nothing while it is 0, and setBeans resets it to 0.
     */
    private int currentPage = 0;
    /**
     * Number of products asked for per product-grid request.
     */
    private int pageSize = 10;
    private static final int TYPE_AD_ALT = 1;

    /**
     * Grid view of the most recently created ProductGridHolder, assigned in that holder's
     * constructor so that setProductPage can reattach the grid adapter to it.
     */
    private FillGridView categoryGrid;
    /**
     * Horizontal list of the most recently created ProductRecyclerHolder, assigned in that
     * holder's constructor.
     */
    private FocusRecycleView productRecycler;

    /**
     * When non-null, receives the move start and end events that every ProductListHolder's list
     * forwards.
     */
    private FocusRecycleView.OnMoveListener moveListener;

    /**
     * Rows in display order; a position in the RecyclerView is an index into this list.
     */
    private List<HomeMainBodyBean> beans = new ArrayList<>();

    @Override
    public void onBindViewHolder(MainHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A null list is ignored. Otherwise the beans are added after the existing rows and
     * notifyDataSetChanged rebinds every visible row, not only the new ones.
     */
    public void appendBeans(List<HomeMainBodyBean> beanList) {
        if (beanList != null) {
            beans.addAll(beanList);

            notifyDataSetChanged();
        }
    }

    /**
     * A null list leaves everything unchanged. Otherwise rows and paging are reset and both
     * product adapters are emptied, so the next product-row binds see a count of 0 and request
     * data again. This method does not notify the RecyclerView, so the new rows appear only after
     * a notify call.
     */
    public void setBeans(List<HomeMainBodyBean> beanList) {
        if (beanList != null) {
            beans.clear();
            currentPage = 0;
            if (gridAdapter != null)
                gridAdapter.clear();
            if (recyclerAdapter != null) recyclerAdapter.clear();
            beans.addAll(beanList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The server-side style id is used as the view type directly; for example, pageStyleId 6
        // equals TYPE_PRODUCT_GRID and gives a ProductGridHolder.
        return beans.get(position).pageStyleId;
    }

    /**
     * Each known view type inflates its own layout without attaching it to the parent, as
     * RecyclerView requires. Any code without a branch, such as 4 or 11, gets a BlankHolder around
     * an empty View, so that row takes no visible space.
     */
    public MainHolder createHolder(ViewGroup parent, int viewType) {
        MainHolder viewHolder = null;
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_1, parent, false);
            viewHolder = new AdHolder(view);
        } else if (viewType == TYPE_CATEGORY_GRID) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_2, parent, false);
            viewHolder = new CategoryGridHolder(view);
        } else if (viewType == TYPE_TWO_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_4, parent, false);
            viewHolder = new TwoCategoryHolder(view);
        } else if (viewType == TYPE_TITLED_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_7, parent, false);
            viewHolder = new TitledGridHolder(view);
        } else if (viewType == TYPE_PRODUCT_GRID) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_10, parent, false);
            viewHolder = new ProductGridHolder(view);
        } else if (viewType == TYPE_SORT_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_3, parent, false);
            viewHolder = new CategoryTitleGridHolder(view);
        } else if (viewType == TYPE_FIVE_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_17, parent, false);
            viewHolder = new SortEntryHolder(view);
        } else if (viewType == TYPE_PRODUCT_RECYCLER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_main_type_item_12, parent, false);
            viewHolder = new ProductRecyclerHolder(view);
        } else if (viewType == TYPE_PRODUCT_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_16, parent, false);
            viewHolder = new ProductListHolder(view);
        } else {
            viewHolder = new BlankHolder(new View(parent.getContext()));
        }
        return viewHolder;
    }

    public void bindHolder(MainHolder holder, int position) {
        // Any exception thrown by a holder's bind is caught here and printed, so one malformed
        // section cannot crash the list. The row keeps whatever that holder showed before; an
        // empty item list that a holder reads with get(0) ends this way.
        try {
            HomeMainBodyBean bean = beans.get(position);
            holder.bind(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void loadMore() {
        // Nothing is requested until setProductPage has stored a non-zero page. After that, each
        // call asks for the stored page number, using the first activity of the last bound product
        // grid.
        if (currentPage != 0) {
            HomeApi.initService().getProductListWithExtra(activityInfoList.get(0).activityId, currentPage, pageSize, 0);
        }
    }

    public void setProductPage(List<ProductItem> products, int pageNo) {
        // Only acts once a grid holder has created gridAdapter. An empty page is ignored, so
        // currentPage advances only when products arrive. products must not be null at that point,
        // because isEmpty is called on it.
        if (gridAdapter != null && !products.isEmpty()) {
            gridAdapter.addAll(products);
            // Reattaching the adapter makes the grid pick up the appended items.
            categoryGrid.setAdapter(gridAdapter);
            currentPage = pageNo;
        }
    }

    public void appendProducts(List<ProductItem> newItems) {
        // Ignored until a horizontal product row has created recyclerAdapter, and ignored for an
        // empty list; otherwise the list goes to setItems.
        if (recyclerAdapter != null && !newItems.isEmpty())
            recyclerAdapter.setItems(newItems);
    }

    /**
     * Base for every row holder. RecyclerView reuses holders, so bind may run many times on one
     * instance with different beans and must set every view it uses.
     */
    public abstract class MainHolder extends RecyclerView.ViewHolder {

        public MainHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(HomeMainBodyBean bean);
    }

    // 顶部广告轮播区域
    public class AdHolder extends MainHolder {
        private AdView adView;

        public AdHolder(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(R.id.adView);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            // The whole bean goes to the ad view, not just its item list.
            adView.setList(bean);
        }
    }

    // Title row plus a single banner image opening the first item's link
    public class BannerGridHolder extends MainHolder {
        private FillGridView productGrid;
        private final SimpleDraweeView bannerView;
        private LinearLayout titleLayout;
        public TextView leftText;
        public TextView rightText;
        public FrameLayout rightFrame;
        public BannerGridHolder(View itemView) {
            super(itemView);
            productGrid = (FillGridView) itemView.findViewById(R.id.productGV);
            bannerView = (SimpleDraweeView) itemView.findViewById(R.id.cateSDV1);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLL);
            leftText = (TextView) itemView.findViewById(R.id.leftTV);
            rightText = (TextView) itemView.findViewById(R.id.rightTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            final List<HomeMainBodyInfoBean> list = bean.list;
            // An empty title hides the whole title row, including the link area on the right.
            if (TextUtils.isEmpty(bean.title)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                leftText.setText(bean.title);
                final String url = bean.link;
                rightFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A link that does not parse as AppJson opens as a plain web page with an
                        // empty title; one that parses is routed through openUrl.
                        AppJson json = AppJsonParser.parse(url);
                        if (json == null) {
                            AppJsonRouter.openWebPageNoPtag(rightFrame.getContext(), "", url);
                        } else {
                            Logger.log("MainAdapter url:" + url);
                            AppJsonRouter.openUrl(rightFrame.getContext(), url);
                        }
                    }
                });
            }
            // Only the first item is shown. A null or empty list throws here, and bindHolder
            // catches it.
            ImageLoader.loadImage(bannerView, list.get(0).bannerImg);
            ImageLoader.loadImageResource(bannerView, R.mipmap.logo_bg);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first item is read from the captured list when the banner is clicked,
                    // not when the row is bound.
                    AppJson json = AppJsonParser.parse(list.get(0).actLink);
                    if (json == null) {
                        AppJsonRouter.openWebPageNoPtag(bannerView.getContext(), list.get(0).activityName, list.get(0).actLink);
                    } else {
                        AppJsonRouter.openUrl(bannerView.getContext(), list.get(0).actLink);
                    }
                }
            });
        }
    }

    // Optional title row with a link, followed by a grid of the section's items
    public class TitledGridHolder extends MainHolder {
        private FillGridView productGrid;
        private LinearLayout titleLayout;
        public TextView leftText;
        public TextView rightText;
        public FrameLayout rightFrame;

        public TitledGridHolder(View itemView) {
            super(itemView);
            productGrid = (FillGridView) itemView.findViewById(R.id.productGV);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLL);
            leftText = (TextView) itemView.findViewById(R.id.leftTV);
            rightText = (TextView) itemView.findViewById(R.id.rightTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            try {
                List<HomeMainBodyInfoBean> list = bean.list;
                if (TextUtils.isEmpty(bean.title)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    // With a title but no link, the title shows and the right-hand link area is
                    // hidden.
                    if (TextUtils.isEmpty(bean.link)) {
                        rightFrame.setVisibility(View.GONE);
                    } else {
                        rightFrame.setVisibility(View.VISIBLE);
                    }
                    leftText.setText(bean.title);
                    final String url = bean.link;
                    rightFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same routing as the banner row: an unparsed link opens as a web
                            // page, a parsed one goes through openUrl.
                            AppJson json = AppJsonParser.parse(url);
                            if (json == null) {
                                AppJsonRouter.openWebPageNoPtag(rightFrame.getContext(), "", url);
                            } else {
                                Logger.log("MainAdapter url:" + url);
                                AppJsonRouter.openUrl(rightFrame.getContext(), url);
                            }
                        }
                    });
                }

                // A fresh adapter on every bind, so a reused holder always shows the current
                // bean's items.
                HomeBannerAdapter adapter = new HomeBannerAdapter(productGrid.getContext());
                adapter.setData(list);
                productGrid.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Product grid of an activity; products are requested when the grid adapter is empty
    public class ProductGridHolder extends MainHolder {
        private TextView leftText;
        private FrameLayout rightFrame;
        private FillGridView productGrid;

        public ProductGridHolder(View itemView) {
            super(itemView);
            // Publishes this grid to the outer adapter so that setProductPage can reach it; if
            // several grid holders exist, the last one created wins.
            categoryGrid = (FillGridView) itemView.findViewById(R.id.productGV);
            productGrid = categoryGrid;
            leftText = (TextView) itemView.findViewById(R.id.leftTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            // Recorded so that loadMore can build later requests for the same activity.
            activityInfoList = bean.list;
            // The adapter is built from the first bean bound and kept; later beans do not replace
            // it.
            if (gridAdapter == null) {
                gridAdapter = new HomeProductAdapter(categoryGrid.getContext(), bean);
            }
            productGrid.setAdapter(gridAdapter);
            // An empty grid starts a request with the current page and pageSize, so the first bind
            // (or the first bind after setBeans) fetches data. Once products are present,
            // rebinding does not request them again.
            if (gridAdapter.getCount() == 0) {
                HomeApi.initService().getProductListWithExtra(activityInfoList.get(0).activityId, currentPage, pageSize, 0);
            }
            leftText.setText(bean.title);
            // The right-hand link area is always hidden for this section.
            rightFrame.setVisibility(View.GONE);
        }
    }

    public class ProductRecyclerHolder extends MainHolder {
        private TextView leftText;
        private FrameLayout rightFrame;
        private FocusRecycleView stripView;

        public ProductRecyclerHolder(View itemView) {
            super(itemView);
            // Publishes this list view to the outer adapter; the last created holder wins.
            productRecycler = (FocusRecycleView) itemView.findViewById(R.id.productRV);
            stripView = productRecycler;
            leftText = (TextView) itemView.findViewById(R.id.leftTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            // Layout manager, animator and adapter are attached once per list view. Later binds
            // of the same holder reuse that setup.
            if (recyclerAdapter == null) {
                // The bean passed here is the first one bound; later beans reuse this adapter
                // unchanged.
                recyclerAdapter = new ProductListAdapter(productRecycler.getContext());
                recyclerAdapter.setMainBody(bean);
            }
            // Comparing the adapter by identity detects a view that has not yet been set up, and
            // skips re-creating the layout manager on every bind.
            if (stripView.getAdapter() != recyclerAdapter) {
                LinearLayoutManager productLLM = new LinearLayoutManager(stripView.getContext());
                productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
                stripView.setLayoutManager(productLLM);
                stripView.setItemAnimator(new DefaultItemAnimator());
                stripView.setHasFixedSize(true);
                stripView.setAdapter(recyclerAdapter);
            }
            leftText.setText(bean.title);
            rightFrame.setVisibility(View.GONE);
            productInfoList = bean.list;
            // Products are requested only while the shared list is empty, using the first entry's
            // activityId. An empty bean list throws here and bindHolder catches it.
            if (recyclerAdapter.getItemCount() == 0) {
                HomeApi.initService().getProductMainList(productInfoList.get(0).activityId, 0);
            }
        }
    }

    public class SortEntryHolder extends MainHolder {
        /**
         * Five image slots, filled in item order.
         */
        private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4, R.id.cateSDV5};
        private List<SimpleDraweeView> cateViews = new ArrayList<SimpleDraweeView>();

        public SortEntryHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < cateIds.length; ++i) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            Logger.log("bean" + bean);
            final List<HomeMainBodyInfoBean> list = bean.list;
            // A null list binds nothing. Items beyond the fifth are ignored, and with fewer than
            // five items the remaining slots keep what they showed before.
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    if (i < cateViews.size()) {
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        final HomeMainBodyInfoBean item = list.get(i);
                        String logo = item.logoImg;
                        Logger.log("logo:" + item.logoImg);
                        ImageLoader.loadLogo(simpleDraweeView, logo);
                        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // cid "0" opens the sort page instead of a single category
                                if ("0".equals(item.cid)) {
                                    Intent intent = new Intent(simpleDraweeView.getContext(), TemplateActivity.class);
                                    intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                                    // NEW_TASK lets the context start the activity even if it is
                                    // not an Activity, and CLEAR_TOP with SINGLE_TOP brings an
                                    // existing TemplateActivity back to the top instead of
                                    // stacking a new one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    simpleDraweeView.getContext().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                    // The category id and name go to CategoryActivity as extras;
                                    // the item values are captured at bind time.
                                    intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                    intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                    simpleDraweeView.getContext().startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public class CategoryTitleGridHolder extends MainHolder {
        /**
         * Eight image and title pairs; the same index in both arrays belongs to the same cell, and
         * the constructor relies on both arrays having equal length.
         */
        private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4, R.id.cateSDV5, R.id.cateSDV6, R.id.cateSDV7, R.id.cateSDV8};
        private final int[] titleIds = new int[]{R.id.cateTitleTV1, R.id.cateTitleTV2, R.id.cateTitleTV3, R.id.cateTitleTV4, R.id.cateTitleTV5, R.id.cateTitleTV6, R.id.cateTitleTV7, R.id.cateTitleTV8};
        private List<SimpleDraweeView> cateViews = new ArrayList<>();
        private List<TextView> titleViews = new ArrayList<>();

        public CategoryTitleGridHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < cateIds.length; ++i) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                TextView titleView = (TextView) itemView.findViewById(titleIds[i]);
                cateViews.add(cateView);
                titleViews.add(titleView);
            }
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            final List<HomeMainBodyInfoBean> list = bean.list;
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    // Only the first eight items are bound; with fewer items the remaining cells
                    // keep their earlier image, text and click target.
                    if (cateViews.size() > 0 && cateViews.size() > i) {
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        TextView text = titleViews.get(i);
                        final HomeMainBodyInfoBean item = list.get(i);
                        String logo = item.logoImg;
                        ImageLoader.loadLogo(simpleDraweeView, logo);
                        SpreadUtils.setText(text, item.categName);
                        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

    public class CategoryGridHolder extends MainHolder {
        private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4, R.id.cateSDV5, R.id.cateSDV6, R.id.cateSDV7, R.id.cateSDV8};
        private List<SimpleDraweeView> cateViews = new ArrayList<>();

        public CategoryGridHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < cateIds.length; ++i) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            final List<HomeMainBodyInfoBean> list = bean.list;
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    // Only the first eight items are bound; later ones are ignored.
                    if (i < cateViews.size()) {
                        final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                        final HomeMainBodyInfoBean item = list.get(i);
                        String logo = item.logoImg;
                        ImageLoader.loadLogo(simpleDraweeView, logo);
                        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(simpleDraweeView.getContext(), CategoryActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_ID", item.cid);
                                intent.putExtra("EXTRA_CHANNEL_NAME", item.categName);
                                simpleDraweeView.getContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

    public class TwoCategoryHolder extends MainHolder {
        private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2};
        private List<SimpleDraweeView> cateViews = new ArrayList<>();

        public TwoCategoryHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < cateIds.length; ++i) {
                SimpleDraweeView cateView = (SimpleDraweeView) itemView.findViewById(cateIds[i]);
                cateViews.add(cateView);
            }
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            final List<HomeMainBodyInfoBean> list = bean.list;
            if (list != null) {
                // There is no bound check against the two image slots. A third item makes
                // cateViews.get throw after the first two are bound, and bindHolder catches the
                // exception.
                for (int i = 0; i < list.size(); ++i) {
                    final HomeMainBodyInfoBean item = list.get(i);
                    final SimpleDraweeView simpleDraweeView = cateViews.get(i);
                    ImageLoader.loadImage(simpleDraweeView, item.bannerImg);
                    ImageLoader.loadImageResource(simpleDraweeView, R.mipmap.logo_bg);
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same routing as the banner rows, with the item's activityName used
                            // as the page title when the link does not parse.
                            AppJson json = AppJsonParser.parse(item.actLink);
                            if (json == null) {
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

    public class ProductListHolder extends MainHolder {
        private FocusRecycleView productList;
        ShareThemeAdapter productAdapter;

        public ProductListHolder(View itemView) {
            super(itemView);
            productList = (FocusRecycleView) itemView.findViewById(R.id.productRV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            // A new adapter and layout manager are built on every bind, so a reused holder never
            // shows the previous bean's products.
            productAdapter = new ShareThemeAdapter(productList.getContext(), 1);
            productAdapter.setMainBody(bean);
            LinearLayoutManager productLLM = new LinearLayoutManager(productList.getContext());
            productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            productList.setLayoutManager(productLLM);
            // moveListener is read when each event fires, so a listener assigned after binding
            // still receives events.
            productList.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
                @Override
                public void onMoveStart() {
                    if (moveListener != null) moveListener.onMoveStart();
                }

                @Override
                public void onMoveEnd() {
                    if (moveListener != null) moveListener.onMoveEnd();
                }
            });
            productList.setItemAnimator(new DefaultItemAnimator());
            productList.setHasFixedSize(true);
            productList.setAdapter(productAdapter);

            final List<HomeMainBodyInfoBean> list = bean.list;
            // The items are set after the adapter is attached, and the list displays them from
            // there.
            productAdapter.setData(list);
        }
    }

    public class TextPairHolder extends MainHolder {
        public TextView leftText;
        public TextView rightText;
        public FrameLayout rightFrame;

        public TextPairHolder(View itemView) {
            super(itemView);
            leftText = (TextView) itemView.findViewById(R.id.leftTV);
            rightText = (TextView) itemView.findViewById(R.id.rightTV);
            rightFrame = (FrameLayout) itemView.findViewById(R.id.rightFL);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {

        }
    }

    public class LinkTextHolder extends MainHolder {
        public TextView rightText;

        public LinkTextHolder(View itemView) {
            super(itemView);

            rightText = (TextView) itemView.findViewById(R.id.rightTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
            try {
                // The bean list is turned into text with toString and parsed back by
                // BeanModele.getList. Only the first object's rightTitle and url are used; if that
                // object is missing, the resulting exception is caught below.
                JSONArray list = BeanModele.getList(bean.list.toString());
                if (list != null) {
                    JSONObject data = list.optJSONObject(0);
                    rightText.setText(data.optString("rightTitle"));
                    final String url = data.optString("url");
                    rightText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An unparsed url opens as a web page with an empty title; a parsed
                            // one goes through openUrl.
                            AppJson json = AppJsonParser.parse(url);
                            if (json == null) {
                                AppJsonRouter.openWebPageNoPtag(rightText.getContext(), "", url);
                            } else {
                                AppJsonRouter.openUrl(rightText.getContext(), url);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class TitleOnlyHolder extends MainHolder {
        public TextView leftText;

        public TitleOnlyHolder(View itemView) {
            super(itemView);

            leftText = (TextView) itemView.findViewById(R.id.leftTV);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {

        }
    }

    /**
     * createHolder returns this for every view type without a branch of its own; its bind shows
     * nothing.
     */
    public class BlankHolder extends MainHolder {
        public BlankHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {

        }
    }

    public class PlaceholderHolder extends MainHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {
        }
    }

    public class EmptyHolder extends MainHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeMainBodyBean bean) {

        }
    }


}

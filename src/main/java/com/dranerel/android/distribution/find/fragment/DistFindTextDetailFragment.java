/*
 * Shows a paged list of essays with four sort tabs, pull-to-refresh and load-more. Results come
 * back as DistFindText events, with page 1 replacing the list and later pages appended. The inner
 * adapter binds each essay row and opens the author's home page or a preview screen. Its share
 * button turns the essay's head fields and JSON content into contentItems through parseItems. It
 * then opens a preview for others' essays or the editor for the user's own. The click handlers
 * read the channel from the latest successful response, so rows must be bound after text has been
 * set.
 */
package com.dranerel.android.distribution.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.distribution.edit.util.DistEditUtil;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistFindText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistFindTextDetailFragment extends ApView implements View.OnClickListener{
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private EssayAdapter adapter;
    /**
     * text holds the latest successful response. Row click handlers read its g_chan, so each click
     * uses the channel of the most recent page received.
     */
    private DistFindText text;
    /**
     * The default sortType of 1 equals sortTypes[0], so the first load matches the first tab.
     */
    private int page = 1, pageSize = 10, sortType = 1;
    /**
     * These are parallel arrays for four tabs and must have the same length. Here sort codes
     * follow tab order: tab 0 sends 1 and tab 3 sends 4.
     */
    private int[] tabIds = new int[]{R.id.newLL, R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB}, arrowIds = new int[]{R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3,R.id.iv_arrows4}, titleIds = new int[]{R.id.tv_title0, R.id.tv_title1, R.id.tv_title2, R.id.tv_title3},
            sortTypes = new int[]{1, 2, 3, 4};
    private List<View> tabViews;
    private List<ImageView> arrowViews;
    private List<TextView> titleViews;
    private int selectedIndex = 0;
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    public DistFindTextDetailFragment(Context context) {
        super(context);
        setContentView(R.layout.dist_add_product_listview_text_item);
        tabViews = new ArrayList<View>();
        arrowViews = new ArrayList<ImageView>();
        titleViews = new ArrayList<TextView>();
        // contentItems must exist before any share click, because parseItems clears and refills
        // it.
        contentItems = new ArrayList<JSONObject>();
        initViews();
    }

    private void initViews() {
        initTabs();
        initPtrFrame();
        initListView();
    }

    private void initTabs() {
        for (int i = 0; i < tabIds.length; i ++) {
            View view = findViewById(tabIds[i]);
            view.setOnClickListener(this);
            tabViews.add(view);
            arrowViews.add((ImageView) findViewById(arrowIds[i]));
            titleViews.add((TextView) findViewById(titleIds[i]));
        }
    }

    @Override
    public void onClick(View stageBtn) {
        // Only views whose id is in tabIds change the selection. Any other click leaves it as it
        // is.
        for(int i=0;i<tabIds.length;i++){
            if(stageBtn.getId()==tabIds[i]){
                selectedIndex = i;
                updateTabs();
            }
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabIds.length; i++) {
            if (i == selectedIndex) {
                // Selecting a tab reloads page 1 with that tab's sort code before its title and
                // arrow are restyled.
                setData(sortTypes[i]);
                titleViews.get(i).setTextColor(getResources().getColor(R.color.common_brown_new));
                arrowViews.get(i).setVisibility(View.VISIBLE);
            } else {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                arrowViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dpToPx(context, 15.0F), 0, DensityUtil.dpToPx(context, 10.0F));
        header.setPtrFrameLayout(ptrFrame);

        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv);
        listView.setDividerHeight(0);
        adapter = new EssayAdapter(context, R.layout.dist_find_text_item_all);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The first argument, 0, matches the bean.type == 0 filter in onEvent. The page is
                // pre-incremented, so page names the page being fetched.
                DistFindManager.getInstance(context.getApplicationContext()).requestEssays(0, ++page, pageSize, sortType);
            }
        });

        listView.setAdapter(adapter);
    }

    private void loadFirstPage() {
        // page is reset so that the next load-more asks for page 2.
        page = 1;
        DistFindManager.getInstance(context.getApplicationContext()).requestEssays(0, page, pageSize, sortType);
    }

    public void setData( int sortType) {
        this.sortType = sortType;
        loadFirstPage();
    }

    public void onEvent(DistFindText bean) {
        // Only responses of type 0 are handled here. The refresh header is closed for both success
        // and error responses.
        if (bean.type == 0) {
            if (ptrFrame != null) ptrFrame.refreshComplete();
            if (bean.errCode == 0) {
                if (bean.obj.pageNo == 1) {
                    // The scroll to the top is posted, so it runs after this method has cleared
                    // and refilled the adapter, once the new first page is in place.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(0);
                        }
                    });
                    adapter.clearData();
                    // 判断是否还有更多数据
                    if (bean.obj.pageNo < bean.obj.pages) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    // For later pages, this page's list size is counted with the adapter count,
                    // since the list is only added below.
                    if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // text is set before the rows are added, so handlers on the newly bound rows read
                // this response's channel.
                text = bean;
                adapter.addData(bean.obj.list);
            } else {
                // On error, the footer is marked empty with no more pages, and a network-error
                // toast is shown.
                loadMoreContainer.loadMoreFinish(true, false);
                ToastUtil2.show(context, getActivity().getString(R.string.text_network_error));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the load so its response is not missed. An empty list reloads
        // page 1 with the current sort.
        EventBusUtil.register(this);
        if (adapter != null && adapter.getCount() == 0) {
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    // ////////////////////////// Adapter /////////////////////////////

    public class EssayAdapter extends BaseListAdapter<DistFindText.EssayListInfo> {
        public EssayAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(final ViewHolder helper, final DistFindText.EssayListInfo item) {
            helper.getView(R.id.authorRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DistFindTextDetailFragment.this.context, DistPersonalHomePageActivity.class);
                    // Only when isOwner is "0" is the author's eid passed. In every other case the
                    // home page opens without EXTRA_EID.
                    if ("0".equals(item.isOwner)) {
                        intent.putExtra("EXTRA_EID", item.eid);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    DistFindTextDetailFragment.this.context.startActivity(intent);
                }
            });

            // Without a head image URL, a local resource URI is loaded instead.
            if (!TextUtils.isEmpty(item.headimgurl)) {
                ImageLoader.load((SimpleDraweeView) helper.getView(R.id.iconDV), item.headimgurl);
            } else {
                ImageLoader.load((SimpleDraweeView) helper.getView(R.id.iconDV), Uri.parse("res:///2130903225"));
            }
            if (!TextUtils.isEmpty(item.nickname)) {
                helper.setText(R.id.nameTV, item.nickname);
            } else {
                helper.setText(R.id.nameTV, DistFindTextDetailFragment.this.context.getString(R.string.dist_my_title_default));
            }
            // createtime must be a numeric string of epoch milliseconds. Long.parseLong throws
            // NumberFormatException for a non-numeric value.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            helper.setText(R.id.createTimeTV, s.format(Long.parseLong(item.createtime)));

            helper.setText(R.id.tv_product_name, item.title);

            helper.setText(R.id.tv_share_time, item.quote_count);
            helper.setText(R.id.tv_read, item.read_count);
            // The commission line is a unit string followed by sumCommission as formatted by
            // MoneyFormatter.
            helper.setText(R.id.tv_commission, getActivity().getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.format(item.sumCommission));

            SimpleDraweeView simple = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // 25 / 16f gives a width-to-height ratio of 1.5625.
            simple.setAspectRatio(25 / 16f);
            ImageLoader.load(simple, item.title_img);
            ImageLoader.setupDrawee(simple);

            helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row opens the preview screen with the essay id, whether it can be
                    // quoted, the channel and the commission. An empty commission is sent as "".
                    String strCommission = item.sumCommission;
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_EID", item.eid);
                    intent.putExtra("EXTRA_CAN_QUOTE", item.can_quote);
                    intent.putExtra("EXTRA_CHAN", text.obj.g_chan);

                    strCommission = TextUtils.isEmpty(strCommission) ? "" : strCommission;
                    intent.putExtra("EXTRA_COMMISSION", strCommission);
                    // The action defaults to ENTER_FROM_INCLUDE. Only an isOwner of "1" changes it
                    // to ENTER_FROM_REEDIT and adds EXTRA_ISOWNER.
                    String flag = "ENTER_FROM_INCLUDE";
                    if (!TextUtils.isEmpty(item.isOwner)) {
                        if (item.isOwner.equals("1")) {    // 自己
                            flag = "ENTER_FROM_REEDIT";
                        } else if (item.isOwner.equals("0")) {
                            flag = "ENTER_FROM_INCLUDE";
                        }
                    }
                    if ("1".equals(item.isOwner)) {
                        intent.putExtra("EXTRA_ISOWNER",true);
                    }
                    intent.putExtra("EXTRA_ACTION", flag);
                    intent.setClass(DistFindTextDetailFragment.this.context, DistPreviewActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            // The button label depends on ownership: "1" shows the modify text and "0" the quote
            // text. Any other value keeps whatever label the reused row already had.
            if ("1".equals(item.isOwner)) {
                helper.setText(R.id.shareBtnTV, DistFindTextDetailFragment.this.context.getString(R.string.dist_edit_mdf));
            } else if ("0".equals(item.isOwner)) {
                helper.setText(R.id.shareBtnTV, DistFindTextDetailFragment.this.context.getString(R.string.dist_edit_quote));
            }

            helper.getView(R.id.shareBtnRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The head object gathers the essay's own fields. parseItems stores it at
                        // index 0 of contentItems, ahead of the content blocks.
                        JSONObject headObj = new JSONObject();
                        headObj.put("title", item.title);
                        headObj.put("imgUrl", item.title_img);
                        headObj.put("can_quote", item.can_quote);
                        headObj.put("read_count", item.read_count);
                        headObj.put("sell_count", item.sell_count);
                        headObj.put("org_eid", item.org_eid);
                        headObj.put("eid",item.eid);
                        headObj.put("isoriginal", item.isoriginal);
                        headObj.put("commission", item.commission);
                        headObj.put("createtime", item.createtime);
                        parseItems(headObj.toString(), item.content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // contentItems holds the head object plus the content blocks, so more than 1
                    // means at least one block. A head alone only shows the "please try later" toast.
                    if (contentItems.size() > 1) {
                        Intent intent = new Intent();
                        String eid = item.eid;
                        String chan = text.obj.g_chan;
                        String commission = item.sumCommission;
                        // Someone else's essay opens the preview with eid, chan and commission,
                        // each empty value sent as "". The user's own essay opens the editor with
                        // the head, the built content, eid and chan.
                        if ("0".equals(item.isOwner)) {
                            intent.setClass(DistFindTextDetailFragment.this.context, DistPreviewActivity.class);
                            eid = TextUtils.isEmpty(eid) ? "" : eid;
                            intent.putExtra("EXTRA_EID", eid);
                            chan = TextUtils.isEmpty(chan) ? "" : chan;
                            intent.putExtra("EXTRA_CHAN", chan);
                            commission = TextUtils.isEmpty(commission) ? "" : commission;
                            intent.putExtra("EXTRA_COMMISSION", commission);
                            intent.putExtra("EXTRA_ACTION", "ENTER_FROM_INCLUDE");
                        } else if ("1".equals(item.isOwner)) {
                            intent.setClass(DistFindTextDetailFragment.this.context, DistEditActivity.class);
                            intent.putExtra("EXTRA_HEAD", contentItems.get(0).toString());
                            // The whole contentItems list, with the head at index 0, is passed to
                            // DistEditUtil.buildContent.
                            intent.putExtra("EXTRA_CONTENT", DistEditUtil.buildContent(false,contentItems));
                            eid = TextUtils.isEmpty(eid) ? "" : eid;
                            intent.putExtra("EXTRA_EID", eid);
                            chan = TextUtils.isEmpty(chan) ? "" : chan;
                            intent.putExtra("EXTRA_CHAN", chan);
                            intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        }
                        DistFindTextDetailFragment.this.context.startActivity(intent);
                    } else {
                        ToastUtil2.show(DistFindTextDetailFragment.this.context, R.string.dist_edit_please_later);
                    }
                }
            });
        }
    }

    /**
     * The list is cleared and the head is added first, then each element of the content array in
     * order. If content is not a JSON array, only the head remains, size is 1, and the share
     * button shows the try-later toast. If an element is not an object, parsing stops there,
     * keeping the elements already added.
     */
    private void parseItems(String head, String content) {
        JSONArray contentArr;
        try {
            contentItems.clear();
            contentItems.add(new JSONObject(head));
            contentArr = new JSONArray(content);
            for (int i = 0; i < contentArr.length(); i++) {
                contentItems.add(contentArr.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * contentItems is shared by parseItems and the share click and is rebuilt on every share
     * click. Index 0 always holds the head object once parseItems has run.
     */
    private List<JSONObject> contentItems;
}

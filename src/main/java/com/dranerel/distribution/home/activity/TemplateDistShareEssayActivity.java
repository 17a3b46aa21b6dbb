/*
 * Shows a pull-to-refresh, paged list of shared essays and lets the user open, quote, edit or like
 * each one. Requests go through DistEditApi, and their responses come back as EventBus events to
 * the onEvent methods, so the registration in onCreate has to happen before the first request.
 * pageNum carries the server's next start number from one page to the next, and a value of 0 makes
 * the next response replace the list instead of adding to it. Read counts (kept by list position)
 * and like state (kept by eid) live in fields that the inner adapter shares, so local increments
 * survive row recycling, and a pull-to-refresh clears them.
 */
package com.dranerel.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.DistBeanTextQuote;
import com.dranerel.distribution.bean.inner.DistFindTextInfo;
import com.dranerel.distribution.bean.inner.DistFindTextList;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.DistEditApi;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderFooterWrapper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateDistShareEssayActivity extends ApActivity implements View.OnClickListener {
    private DistFindTextAdapter adapter;

    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private HeaderRecyclerAdapter loadMoreWrapper;
    private HeaderFooterWrapper headerFooterWrapper;
    private ImageView backTopView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout issueBtnLayout;

    public static final String UIN_KEY = "uin";

    /**
     * Item count asked for per page; where the next page begins is decided by the server's
     * startNum, not by this constant.
     */
    private static final int PAGE_SIZE = 10;


    /**
     * Current user's uin, read once in initViews. Rows whose uin equals it count as the user's own
     * essays: they show edit instead of quote, and the profile opens without an eid.
     */
    private String userUin;
    private String lastEid;
    /**
     * Sentinel meaning "no local value"; a readCounts slot holding it shows the server's read
     * count instead.
     */
    private final String placeholder = "TEMP_STR";

    /**
     * Start number sent with the next list request; 0 means the first page, whose response clears
     * the adapter before adding.
     */
    private int pageNum = 0;

    /**
     * Eids liked in this session; they are drawn with the liked icon and can't be liked a second
     * time. Cleared on refresh.
     */
    private ArrayList<String> likedEids = new ArrayList<String>();
    /**
     * Read counts raised locally, indexed by the item's position in the data list.
     */
    private ArrayList<String> readCounts = new ArrayList<String>();
    /**
     * Like count text per eid. It is filled from the server on first bind and raised on tap, and
     * later binds show this cached value.
     */
    private Map<String, String> likeCounts = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.DistResLayout.template_dist_share_essay_activity);
        initViews();
        EventBus.getDefault().register(this);
        // Pre-sizes readCounts so get, set and remove/add at a position work without growing the
        // list. Rows at position 1000 or beyond get neither a read count nor a click handler.
        for (int i = 0; i < 1000; i++) {
            readCounts.add(placeholder);
        }
        pageNum = 0;

        // First page; the response arrives in onEvent(BeanDistFindText).
        this.requestTextList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, for example after opening an essay, using the cached read and
        // like values.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the loading dialog, which onEvent(BeanDistFindText) dismisses. Used for the first
     * page, for refresh and for load-more alike; pageNum decides which page is fetched.
     */
    private void requestTextList() {
        showLoadingDialog();
        DistEditApi.initService().getFindTextList(pageNum, PAGE_SIZE);
    }


    private void initViews() {
        userUin = AppPrefs.getUin();
        titleView = (TextView) findViewById(AppResources.DistResId.titleTV);
        titleView.setText(AppResources.string.dist_selected_post_dialog_text);
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        backTopView = (ImageView) findViewById(AppResources.DistResId.backTopBtn);
        issueBtnLayout = (RelativeLayout) findViewById(AppResources.DistResId.issueBtnRL);

        backLayout.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        issueBtnLayout.setOnClickListener(this);
        initPtrFrame();
        this.initRecyclerView();
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);

        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
                // pageNum is reset before the request so that the response clears the list. Local
                // like and read state is dropped so server values show again.
                pageNum = 0;
                likedEids.clear();
                likeCounts.clear();
                resetReadCounts();
                requestTextList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
                // Checks the RecyclerView rather than the passed content view, so a pull only
                // starts when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrame, recyclerView, header);
            }

        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the library starts refreshing on release rather than as soon
        // as the pull passes the threshold. The header stays shown until refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(AppResources.DistResId.dataRV);
        // One-column staggered grid, laid out vertically.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, 1);
        recyclerView.setLayoutManager(layoutManager);

        View headerView = LayoutInflater.from(context).inflate(AppResources.DistResLayout.dist_share_essay_header_view2, null);

        adapter = new DistFindTextAdapter(context, AppResources.DistResLayout.dist_find_text_item_all, new ArrayList<DistFindTextInfo>());
        // Adapter chain: the item adapter is wrapped to add one header and one footer, then
        // wrapped again for load-more. The RecyclerView gets the outermost adapter, so data
        // changes are announced on loadMoreWrapper.
        headerFooterWrapper = new HeaderFooterWrapper<DistFindTextAdapter>(adapter);
        headerFooterWrapper.addHeaderView(headerView);

        View footerView = View.inflate(context, AppResources.DistResLayout.template_dist_share_essay_footer_view, null);
        headerFooterWrapper.addFooterView(footerView);
        loadMoreWrapper = new HeaderRecyclerAdapter<HeaderFooterWrapper>(headerFooterWrapper);

        loadMoreWrapper.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches from the startNum stored from the last response.
                requestTextList();
            }
        });

        recyclerView.setAdapter(loadMoreWrapper);

        if (headerFooterWrapper.getFooterView() != null) {
            // Tapping the footer opens TemplateDistFindActivity.
            headerFooterWrapper.getFooterView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, TemplateDistFindActivity.class));
                }
            });
        }
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Remembers the finger position for the scroll listener below. It resets to (0,0)
                // on release, so scrolling after lift-off probes the top-left corner. Returning
                // false leaves the event to the list's own scrolling.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    touchY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchX = 0;
                    touchY = 0;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Takes the row under the last touch point. The back-to-top button is shown when
                // that row's adapter position is 2 or more and hidden otherwise; if no row is
                // there, the button is left as it is.
                View view = recyclerView.findChildViewUnder(touchX, touchY);
                if (view != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    int position = holder.getAdapterPosition();
                    if (position >= 2) {
                        backTopView.setVisibility(View.VISIBLE);
                    } else {
                        backTopView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private float touchX;
    private float touchY = 0;

    /**
     * Response to a like sent by quoteText. The local count was already raised on tap, so a "Y"
     * result only redraws. Other non-error codes show desc only when it is non-empty.
     */
    public void onEvent(DistBeanTextQuote bean) {

        if (bean.isErrorCode()) {
            ToastUtil2.showError(context, getString(AppResources.string.network_error));
        } else if (bean.isSuccessCode()) {

            if (adapter != null && !TextUtils.isEmpty(bean.data.result) && "Y".equals(bean.data.result)) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * Handles a list page response; the dialog and the refresh header are closed first, whatever
     * the outcome.
     */
    public void onEvent(BeanDistFindText bean) {
        dismissLoadingDialog();
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
            ptrFrame.setVisibility(View.VISIBLE);
        }

        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                // A first-page response (pageNum 0, for example after a refresh) replaces the list
                // instead of appending to it.
                if (pageNum == 0) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
                // An empty page turns load-more off; a page with items keeps it on.
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    loadMoreWrapper.setHasMoreData(true);
                } else {
                    loadMoreWrapper.setHasMoreData(false);
                }
                // The server's startNum becomes the start of the next request. For example, a
                // response with startNum 10 makes the next load-more ask from 10.
                pageNum = bean.data.startNum;
                adapter.addAll(bean.data.list);
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            // A failed page also stops load-more until a later response with items turns it back
            // on.
            loadMoreWrapper.setHasMoreData(false);
            ToastUtil2.showError(context, getString(AppResources.string.text_network_error));
        }
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen, back-to-top scrolls smoothly to position 0, and the issue button
        // opens the editor.
        if (v == backLayout) {
            finish();
        } else if (v == backTopView) {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        } else if (v == issueBtnLayout) {
            startActivity(new Intent(context, DistEditActivity.class));
        }
    }

    /**
     * Binds each essay row. It reads and writes the activity's likedEids, likeCounts and
     * readCounts, so that state outlives recycled views.
     */
    public class DistFindTextAdapter extends CommonAdapter<DistFindTextInfo> {

        public DistFindTextAdapter(Context context, int layoutId, List<DistFindTextInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolderHelper helper, final DistFindTextInfo i, final int position) {
            // Ends up holding the eid of whichever row was bound most recently, which is not
            // necessarily the last one in the list.
            lastEid = i.eid;

            helper.getView(AppResources.DistResId.authorRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(context, DistPersonalHomePageActivity.class);
                    // The profile page always gets the uin, and gets the eid only for other users'
                    // essays.
                    if (userUin.equals(i.uin)) {
                        intent.putExtra("EXTRA_G_CHAN", i.uin);
                    } else {
                        intent.putExtra("EXTRA_EID", i.eid);
                        intent.putExtra("EXTRA_G_CHAN", i.uin);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);


                }
            });

            // Without an avatar URL, the bundled default head image is loaded instead.
            if (!TextUtils.isEmpty(i.headimgurl)) {
                ImageLoader.loadUrl((SimpleDraweeView) helper.getView(AppResources.DistResId.iconDV), i.headimgurl);
            } else {
                ImageLoader.loadUri((SimpleDraweeView) helper.getView(AppResources.DistResId.iconDV), Uri.parse("res:///" + AppResources.drawable.ic_default_headimg));
            }

            if (!TextUtils.isEmpty(i.nickName)) {
                helper.setText(AppResources.DistResId.nameTV, i.nickName);
            } else {
                helper.setText(AppResources.DistResId.nameTV, getString(AppResources.string.dist_my_title_default));
            }
            helper.setText(AppResources.DistResId.createTimeTV, i.changeTime);

            helper.setText(AppResources.DistResId.tv_product_name, i.title);

            helper.setText(AppResources.DistResId.tv_share_time, i.quoteCount);
            // 创建货币格式化程序
            NumberFormat currency = NumberFormat.getCurrencyInstance();

            // Formatted with the currency of the device's default locale; for example, 12.5 shows
            // as $12.50 under a US locale.
            BigDecimal bigDecimal = new BigDecimal(i.sumCommission);

            helper.setText(AppResources.DistResId.tv_commission, currency.format(bigDecimal));
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(AppResources.DistResId.imageIV);
            // Width-to-height ratio, for example 250 wide by 160 tall.
            draweeView.setAspectRatio(1.5625f);
            ImageLoader.loadUrl(draweeView, i.titleImg);
            ImageLoader.setPlaceholder(draweeView, AppResources.drawable.logo_bg);

            // A placeholder slot shows the server's readCount; any other value is the locally
            // raised count from an earlier tap.
            if (position < readCounts.size()) {
                if (placeholder.equals(readCounts.get(position))) {
                    helper.setText(AppResources.DistResId.tv_read, i.readCount);
                } else {
                    helper.setText(AppResources.DistResId.tv_read, readCounts.get(position));
                }

                helper.getView(AppResources.DistResId.rl_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Replaces the slot at this position; removing and then inserting keeps
                        // the list length unchanged.
                        if (readCounts.get(position) != null) {
                            readCounts.remove(position);
                        }

                        TextView tv_read_count = helper.getView(AppResources.DistResId.tv_read);
                        // Parses the displayed count, so the text must be a plain integer. For
                        // example, "41" stores and shows "42" before the preview opens.
                        int readCount = Integer.parseInt(tv_read_count.getText().toString().trim());
                        readCounts.add(position, (readCount + 1) + "");

                        helper.setText(AppResources.DistResId.tv_read, readCounts.get(position));

                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_EID", i.eid);
                        String enterAction;
                        // Own essays open the preview in reedit mode, other users' essays in
                        // include mode.
                        if (userUin.equals(i.uin)) {
                            enterAction = "ENTER_FROM_REEDIT";
                        } else {
                            enterAction = "ENTER_FROM_INCLUDE";
                        }
                        intent.putExtra("EXTRA_ACTION", enterAction);
                        intent.setClass(context, DistPreviewActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
            // Own essays get the modify label and open the editor; others get the quote label and
            // open the preview. A null eid is sent as an empty string.
            if (userUin.equals(i.uin)) {
                helper.setText(AppResources.DistResId.shareBtnTV, context.getString(AppResources.string.dist_edit_mdf));
            } else {
                helper.setText(AppResources.DistResId.shareBtnTV, context.getString(AppResources.string.dist_edit_quote));
            }
            helper.getView(AppResources.DistResId.shareBtnRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    String eid = i.eid;
                    if (userUin.equals(i.uin)) {
                        intent.setClass(context, DistEditActivity.class);
                        if (eid == null) {
                            eid = "";
                        }
                        intent.putExtra("EXTRA_EID", eid);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, DistPreviewActivity.class);
                        if (eid == null) {
                            eid = "";
                        }
                        intent.putExtra("EXTRA_EID", eid);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_INCLUDE");
                        context.startActivity(intent);
                    }
                }
            });

            TextView likeNumTV = helper.getView(AppResources.DistResId.likeNumTV);
            ImageView likeIV = helper.getView(AppResources.DistResId.likeIV);
            RelativeLayout likeRL = helper.getView(AppResources.DistResId.likeRL);

            likeIV.setBackgroundResource(AppResources.drawable.ic_like);
            likeNumTV.setTextColor(context.getResources().getColor(AppResources.color.text_black));
            // Both the icon and the text colour are set on every bind, because a recycled view
            // still carries the previous row's look.
            if (likedEids.contains(i.eid)) {
                likeIV.setBackgroundResource(AppResources.drawable.ic_liked);
                likeNumTV.setTextColor(context.getResources().getColor(AppResources.color.dranerel_c3));
            } else {
                likeIV.setBackgroundResource(AppResources.drawable.ic_like);
                likeNumTV.setTextColor(context.getResources().getColor(AppResources.color.text_black));
            }
            // A cached count wins. Otherwise the server's likeEssay is cached, with "0" replaced
            // by the like label text so that no zero is shown.
            if (likeCounts.containsKey(i.eid) && !placeholder.equals(likeCounts.get(i.eid))) {
                helper.setText(AppResources.DistResId.likeNumTV, (likeCounts.get(i.eid)));
            } else {

                if ("0".equals(i.likeEssay)) {
                    likeCounts.put(i.eid, context.getString(AppResources.string.dist_essay_like_title));
                } else {
                    likeCounts.put(i.eid, i.likeEssay);
                }
                helper.setText(AppResources.DistResId.likeNumTV, likeCounts.get(i.eid));
            }

            likeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the cached count is the placeholder, and on an eid
                    // that is already liked.
                    if (placeholder.equals(likeCounts.get(i.eid)))
                        return;
                    if (!likedEids.contains(i.eid)) {
                        likeIV.setBackgroundResource(AppResources.drawable.ic_liked);
                        likeNumTV.setTextColor(context.getResources().getColor(AppResources.color.dranerel_c3));
                        likedEids.add(i.eid);
                        // The label text stands for zero, so the first like shows "1". A number is
                        // raised by one, for example "7" becomes "8".
                        if (likeCounts.get(i.eid).equals(context.getString(AppResources.string.dist_essay_like_title))) {
                            likeCounts.put(i.eid, "1");
                        } else {
                            likeCounts.put(i.eid, (Integer.parseInt(likeCounts.get(i.eid)) + 1) + "");
                        }
                        likeNumTV.setText(likeCounts.get(i.eid));
                        // Sends the like; the response comes back as DistBeanTextQuote.
                        DistEditApi.initService().quoteText(i.eid);
                    }
                }
            });

        }

    }

    private ArrayList<DistFindTextInfo> toInfoList(DistFindTextList bean) {
        ArrayList<DistFindTextInfo> list = new ArrayList<DistFindTextInfo>();
        if (bean == null || bean.list == null) {
            return list;
        }

        for (int i = 0; i < bean.list.size(); i++) {
            DistFindTextInfo info = new DistFindTextInfo();
            info.canQuote = bean.list.get(i).canQuote;
            info.changeTime = bean.list.get(i).changeTime;
            info.createTime = bean.list.get(i).createTime;
            info.eid = bean.list.get(i).eid;
            info.headimgurl = bean.list.get(i).headimgurl;
            info.likeEssay = Integer.parseInt(bean.list.get(i).likeEssay) + 1 + "";
            info.nickName = bean.list.get(i).nickName;
            info.quoteCount = bean.list.get(i).quoteCount;
            info.readCount = bean.list.get(i).readCount;
            info.sumCommission = bean.list.get(i).sumCommission;
            info.title = bean.list.get(i).title;
            info.titleImg = bean.list.get(i).titleImg;
            info.uin = bean.list.get(i).uin;
            list.add(info);
        }

        return list;
    }

    /**
     * Puts the placeholder back in every slot without changing the size, so rows show the server
     * read counts again.
     */
    private void resetReadCounts() {
        for (int i = 0; i < readCounts.size(); i++) {
            readCounts.set(i, placeholder);
        }
    }
}

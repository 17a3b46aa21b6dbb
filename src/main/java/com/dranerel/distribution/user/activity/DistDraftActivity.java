/*
 * Shows the user's draft essays in a paged list with pull-to-refresh, load-more and long-press
 * delete. Requests go out through DistUserApi and DistEditApi, and their answers come back on the
 * event bus as onEvent calls. A DistBeanDraftEssayList answer fills or extends the adapter, and a
 * BeanDeleteEssay answer starts a fresh load. The field startNum is the shared paging cursor:
 * refreshData sets it to 0, load-more sends its current value, and each successful list answer
 * replaces it with the server's value. The activity listens to the bus only between onResume and
 * onPause, and every resume shows the loading dialog and reloads from offset 0.
 */
package com.dranerel.distribution.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.BeanDeleteEssay;
import com.dranerel.distribution.bean.DistBeanDraftEssayList;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.framework.api.service.DistEditApi;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 我的草稿
 *
 */
public class DistDraftActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private ListView listView;
    private DraftAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    private LinearLayout noDataLayout;
    private TextView createButton;

    /**
     * Paging offset sent with each list request. While it is 0, the next list answer replaces the
     * rows instead of appending to them.
     */
    private int startNum = 0;
    /**
     * Number of drafts asked for per request, by both refresh and load-more.
     */
    private int pageSize = 10;

    /**
     * initViews must run first: it creates listView, which the refresh check set up in
     * initPtrFrame reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.t_dist_draft);
        initViews();
        initPtrFrame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before refreshData lets this activity receive the answer. Answers that
        // arrive after onPause are not delivered here.
        EventBusUtil.register(this);
        showLoadingDialog();
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    public void initViews() {

        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        backLayout.setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(AppResources.DistResId.noDataLL);
        createButton = (TextView) findViewById(AppResources.DistResId.createText);
        createButton.setOnClickListener(this);

        adapter = new DraftAdapter(this, AppResources.DistResLayout.dist_draft_item);

        listView = (ListView) findViewById(AppResources.DistResId.dataLV);
        listView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        // Asks for the page at the current startNum, which the last successful list answer set.
        // For example, after a first answer that returns startNum 10, this requests drafts from
        // offset 10.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                DistUserApi.initService().getDraftEssayList(startNum, pageSize);
            }
        });
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        PtrHeaderView mPtrHeaderView = HeaderFactory.createHeader(context, ptrFrame);
        // A pull refresh restarts from offset 0 through refreshData.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(mPtrHeaderView.getView());
        ptrFrame.addPtrUIHandler(mPtrHeaderView.getPtrUIHandler());
        // The refresh starts when the finger is released, not as soon as the pull distance is
        // reached. The header stays visible until refreshComplete is called in onEvent.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Resetting startNum is what makes onEvent replace the list. The adapter is not cleared here,
     * so old rows stay on screen until the answer arrives.
     */
    private void refreshData() {
        startNum = 0;
        DistUserApi.initService().getDraftEssayList(startNum, pageSize);
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
        } else if (view == createButton) {
            Intent intent = new Intent(context, DistEditActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The loading dialog and the refresh header are ended before the success check, so they stop
     * for failed answers as well.
     */
    public void onEvent(final DistBeanDraftEssayList bean) {
        dismissLoadingDialog();
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (bean.isSuccessCode()) {
            // A first-page answer with no data passes null to replaceAll. A later page with no
            // data leaves the rows unchanged.
            if (startNum == 0) {
                adapter.replaceAll(bean.data != null ? bean.data.list : null);
            } else if (bean.data != null) {
                adapter.addAll(bean.data.list);
            }
            // The second argument is true only when this page held at least one item. For example,
            // 10 drafts gives (false, true), and an empty or missing list gives (false, false).
            if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                loadMoreContainer.loadMoreFinished(false, true);
            } else {
                loadMoreContainer.loadMoreFinished(false, false);
            }
            // The no-data layout replaces the whole refresh frame only when a first-page answer
            // leaves the adapter empty. Because the frame is hidden, the list comes back with the
            // next resume's reload.
            if (startNum == 0 && adapter != null && adapter.getCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                ptrFrame.setVisibility(View.GONE);
            } else {
                ptrFrame.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            // startNum is updated last, so the startNum == 0 checks above still see the offset of
            // the request this answer belongs to.
            if (bean.data != null) {
                startNum = bean.data.startNum;
            }

        } else {
            // A failed answer closes load-more the same way an empty page does. The server's
            // message is shown only when it is non-empty.
            loadMoreContainer.loadMoreFinished(false, false);
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(this, bean.desc);
            }
        }
    }

    /**
     * A delete counts as done only when the server returns result "Y". The list is then reloaded
     * from offset 0, so the deleted draft drops out.
     */
    public void onEvent(BeanDeleteEssay bean) {
        if (bean.isSuccessCode()) {
            if ("Y".equals(bean.data.result)) {
                ToastUtil2.show(context, getString(AppResources.AppStrings.dist_draft_delete_succcess));
                refreshData();
            } else {
                ToastUtil2.show(context, "删除失败，请重试");
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(this, bean.desc);
            }
        }
    }

    /**
     * Binds each draft row and attaches its tap and long-press actions.
     */
    class DraftAdapter extends BaseListAdapter<DistBeanDraftEssayList.Item> {

        public DraftAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final DistBeanDraftEssayList.Item item) {
            helper.setText(AppResources.DistResId.titleTV, item.title);
            // The time text is the draft's changeTime followed by a localized suffix string.
            helper.setText(AppResources.DistResId.timeTV, item.changeTime + DistDraftActivity.this.getString(AppResources.AppStrings.dist_text_edit_save));
            SimpleDraweeView imgView = (SimpleDraweeView) helper.getView(AppResources.DistResId.imageIV);
            imgView.setAspectRatio(1.0f);
            ImageLoader.display(imgView, item.titleImg);

            // The listeners are set again on every convert call, replacing those on a recycled
            // row, so each row acts on the item it currently shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // These extras tell DistEditActivity which essay to open and that it was
                    // opened from the drafts list. The create button opens the same activity with
                    // no extras.
                    intent.putExtra("EXTRA_EID", item.eid);
                    intent.putExtra("EXTRA_ACTION", "ENTER_FROM_DRAFT");
                    intent.setClass(DistDraftActivity.this.context, DistEditActivity.class);
                    DistDraftActivity.this.startActivity(intent);
                }
            });
            helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(item.eid);
                    // Returns true, so the long click is consumed and no click follows.
                    return true;
                }
            });
        }

        /**
         * Only the positive button sends the delete. Its result arrives later as a BeanDeleteEssay
         * event, and any other button falls through the switch with no action here.
         */
        private void showDeleteDialog(final String eid) {
            final ConfirmDialog mDialog = new ConfirmDialog.DialogBuilder().setContext(DistDraftActivity.this.context).setTitle(AppResources.AppStrings.dist_tip).setTitleGravity(Gravity.CENTER).setMessage(AppResources.AppStrings.dist_draft_delete_desc).setMessageGravity(Gravity.CENTER).setCancelable(Boolean.valueOf(true)).setPositiveButton(AppResources.AppStrings.confirm).setNegativeButton(AppResources.AppStrings.cancel).setCanceledOnTouchOutside(true).create();
            mDialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dialog) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            DistEditApi.initService().deleteEssay(eid);
                            mDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            mDialog.show();
        }


    }

}

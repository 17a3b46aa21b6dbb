/*
 * Lists the user's saved drafts in a SpreadView with pull-to-refresh and paging, and lets the user
 * open or delete each one. Requests go out through DistFindManager, and results come back later as
 * DistFindText and DistDeleteText events that onEvent handles while the activity is registered
 * between onResume and onPause. pageNo is the paging state they share: loadData and onRefresh
 * reset it to 1, onLoadMore advances it, and a failed page load steps it back. DraftAdapter keeps
 * its own copy of the rows. Tapping a row opens the editor, and a long press asks before
 * requesting deletion; a successful delete reloads from the first page.
 */
package com.dranerel.android.distribution.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.spread.SpreadView;
import com.dranerel.android.distribution.edit.activity.DistEditActivity;
import com.dranerel.android.distribution.edit.util.DistEditUtil;
import com.dranerel.lib.base.util.EventBusUtils;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.distribution.find.api.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistDeleteText;
import com.dranerel.lib.distribution.find.bean.DistFindText;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DistDraftActivity extends ApActivity implements View.OnClickListener, SpreadView.LoadMoreListener, SpreadView.RefreshListener {

    private static final String draftType = "2";

    private RelativeLayout backBtn;
    private SpreadView spreadView;
    private DraftAdapter draftAdapter;
    private DistFindText findText;
    /**
     * Holds only the rows of the most recent reply, not everything shown; the adapter keeps the
     * accumulated list.
     */
    private List<DistFindText.EssayListInfo> essayList;

    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_draft);

        essayList = new ArrayList();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    public void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        backBtn.setOnClickListener(this);

        draftAdapter = new DraftAdapter();

        spreadView = (SpreadView) findViewById(R.id.elevenView);
        spreadView.initRecyclerView();
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(draftAdapter);
    }

    private void loadData() {
        pageNo = 1;
        // Always asks for the first page. The reply arrives later through onEvent(DistFindText),
        // which replaces the adapter rows because its pageNo is 1.
        DistFindManager.getInstance(appContext.getApplicationContext()).loadEssayList(1, pageNo, pageSize);
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // This only empties the local page list. The adapter keeps its old rows on screen until
        // the page 1 reply replaces them.
        essayList.clear();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so the reply is taken as a following page; if the reply
        // fails, onEvent steps it back by one.
        pageNo += 1;
        DistFindManager.getInstance(appContext.getApplicationContext()).loadEssayList(1, pageNo, pageSize);
    }

    /**
     * Handles a page reply. Example: with 10 rows shown and totalNum 25, page 2 appends 10 rows
     * and finishLoadMore receives 20 and 25, so the footer can still offer more.
     */
    public void onEvent(DistFindText bean) {
        if (bean.obj != null && bean.obj.list != null) {
            findText = bean;
            essayList = findText.obj.list;

            // A reply replaces the rows while a pull-to-refresh is running or when the server
            // reports page 1; any other reply is appended.
            if (spreadView.isRefreshing() || bean.obj.pageNo == 1) {
                spreadView.stopRefreshing();
                draftAdapter.setItems(essayList);
            } else {
                draftAdapter.addItems(essayList);
                spreadView.finishLoadMore(draftAdapter.getItemCount(), findText.obj.totalNum);
            }
        } else {
            // A missing obj or list counts as a network failure, whatever error code came with it.
            if (spreadView.isRefreshing()) {
                spreadView.stopRefreshing();
            } else if (pageNo > 1) {
                // Stepping back lets the next load-more ask for the same page again; for example,
                // a failed page 3 leaves pageNo at 2.
                pageNo -= 1;
                // With no earlier good reply, the current row count is passed as the total, so the
                // footer sees nothing left to load.
                spreadView.finishLoadMore(draftAdapter.getItemCount(),
                        findText != null ? findText.obj.totalNum : draftAdapter.getItemCount());
            }
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Only a zero errCode is acted on, and other results show no message. On success the list is
     * rebuilt from page 1, so the deleted draft drops out.
     */
    public void onEvent(DistDeleteText bean) {
        if (bean.errCode == 0) {
            ToastUtils.show(appContext, getString(R.string.dist_draft_delete_succcess));
            essayList.clear();
            loadData();
        }
    }


    /**
     * Owns its row list. setItems and addItems copy from the given list, so reassigning essayList
     * does not affect it, and a null list leaves the rows unchanged.
     */
    public class DraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DistFindText.EssayListInfo> items = new ArrayList<>();

        public void addItems(List<DistFindText.EssayListInfo> items) {
            if (items != null) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void setItems(List<DistFindText.EssayListInfo> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dist_draft_item, parent, false);
            return new DraftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof DraftViewHolder) {
                DistFindText.EssayListInfo item = items.get(position);
                bindItem((DraftViewHolder) holder, item);
            }
        }

        private void bindItem(DraftViewHolder holder, final DistFindText.EssayListInfo item) {
            holder.titleTV.setText(item.title);
            // The body is shortened by DistEditUtil.getSubContent before display, and both the
            // full and the short text go to the debug log.
            String content = DistEditUtil.getSubContent(item.content);
            Logger.debug("original content:" + item.content);
            Logger.debug("sub content:" + content);
            holder.contentTV.setText(content);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // createtime must hold epoch milliseconds as decimal digits, since Long.parseLong
            // throws NumberFormatException on anything else. The time is followed by a saved
            // label.
            holder.timeTV.setText(formatter.format(Long.parseLong(item.createtime)) + "  " + getString(R.string.user_address_save));

            SimpleDraweeView mImageView = holder.imageView;
            mImageView.setAspectRatio(1F);
            ImageLoader.loadImage(mImageView, item.title_img);

            // The listeners are replaced on every bind, so a recycled holder always acts on the
            // item it currently shows.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_DID", item.eid);
                    intent.putExtra("EXTRA_ACTION", "ENTER_FROM_DRAFT");
                    intent.setClass(appContext, DistEditActivity.class);
                    startActivity(intent);
                }
            });

            holder.detailLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(item.eid);
                    // Returning true consumes the long press, so no click follows when the finger
                    // lifts.
                    return true;
                }
            });
        }

        /**
         * Nothing is removed here. Confirming only sends the delete request, and the row
         * disappears when the DistDeleteText reply triggers a reload.
         */
        private void showDeleteDialog(final String eid){
            AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
            dialog.setTitle(R.string.text_notify);
            dialog.setMessage(R.string.dist_draft_delete_desc);
            dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DistFindManager.getInstance(appContext.getApplicationContext()).deleteEssay(eid);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class DraftViewHolder extends RecyclerView.ViewHolder {
            private TextView titleTV;
            private TextView contentTV;
            private TextView timeTV;
            private SimpleDraweeView imageView;
            private RelativeLayout detailLayout;

            public DraftViewHolder(View itemView) {
                super(itemView);
                titleTV = (TextView) itemView.findViewById(R.id.titleTV);
                contentTV = (TextView) itemView.findViewById(R.id.contentTV);
                timeTV = (TextView) itemView.findViewById(R.id.timeTV);
                imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
                detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_detail);
            }
        }
    }


}

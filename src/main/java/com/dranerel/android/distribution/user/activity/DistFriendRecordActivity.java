/*
 * Shows the friends the user invited, each with a registration time and a commission, in a
 * SpreadView that supports pull-to-refresh and paging. loadData and onRefresh request page 1
 * through DistIncomeApi, and onLoadMore requests the next page. Replies arrive as
 * DistInviteFriendRecordBean events, which onEvent handles while the activity is registered
 * between onResume and onPause. FriendRecordAdapter keeps its own copy of the rows, which onEvent
 * either replaces or extends.
 */
package com.dranerel.android.distribution.user.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.spread.SpreadView;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistInviteFriendRecordBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import android.support.v7.widget.LinearLayoutManager;

public class DistFriendRecordActivity extends ApActivity implements View.OnClickListener, SpreadView.OnLoadMoreListener, SpreadView.OnRefreshListener {

    private RelativeLayout backBtn;
    private SpreadView spreadView;
    private FriendRecordAdapter recordAdapter;
    private DistInviteFriendRecordBean recordBean;
    /**
     * Holds only the rows of the latest reply; the adapter keeps the accumulated list.
     */
    private List<DistInviteFriendRecordBean.FriendInfo> friendList;

    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_friend_record);

        friendList = new ArrayList<>();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    public void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        backBtn.setOnClickListener(this);

        recordAdapter = new FriendRecordAdapter();
        spreadView = (SpreadView) findViewById(R.id.elevenView);
        spreadView.setLayoutManager(new LinearLayoutManager(this));
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(recordAdapter);
    }

    private void loadData() {
        pageNo = 1;
        DistIncomeApi.getInstance(appContext.getApplicationContext()).loadInviteFriendRecord(pageNo, pageSize);
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // This only empties the local list. The adapter keeps showing its old rows until the page
        // 1 reply replaces them.
        friendList.clear();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // pageNo moves forward before the request, matching the page number sent to the server.
        pageNo += 1;
        DistIncomeApi.getInstance(appContext.getApplicationContext()).loadInviteFriendRecord(pageNo, pageSize);
    }

    public void onEvent(DistInviteFriendRecordBean bean) {
        // A missing obj or list is treated as a network failure.
        if (bean.obj != null && bean.obj.list != null) {
            recordBean = bean;
            friendList = recordBean.obj.list;

            // Only whether a refresh is running decides between replacing and appending. Example:
            // with 10 rows shown, a next page of 10 and totalNum 30, updateLoadMore gets 20 and
            // 30.
            if (spreadView.isRefreshing()) {
                spreadView.refreshComplete();
                recordAdapter.setItems(friendList);
            } else {
                recordAdapter.addItems(friendList);
                spreadView.updateLoadMore(recordAdapter.getItemCount(), recordBean.obj.totalNum);
            }
        } else {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
            if (spreadView.isRefreshing()) {
                spreadView.refreshComplete();
            } else {
                // With no earlier good reply, the current row count is passed as the total, so the
                // footer sees nothing left to load.
                spreadView.updateLoadMore(recordAdapter.getItemCount(), recordBean != null ? recordBean.obj.totalNum : recordAdapter.getItemCount());
            }
        }
    }


    /**
     * Copies from the lists it is given, so the activity can reassign friendList freely; null
     * lists are ignored.
     */
    public class FriendRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DistInviteFriendRecordBean.FriendInfo> items = new ArrayList<>();

        public void addItems(List<DistInviteFriendRecordBean.FriendInfo> items) {
            if (items != null) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void setItems(List<DistInviteFriendRecordBean.FriendInfo> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dist_friend_record_item, parent, false);
            return new FriendRecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FriendRecordViewHolder) {
                DistInviteFriendRecordBean.FriendInfo item = items.get(position);
                bindItem((FriendRecordViewHolder) holder, item);
            }
        }

        private void bindItem(FriendRecordViewHolder holder, DistInviteFriendRecordBean.FriendInfo item) {
            holder.numTV.setText(item.nickname);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // regTime must hold epoch milliseconds as decimal digits, since Long.parseLong throws
            // NumberFormatException otherwise.
            holder.timeTV.setText(formatter.format(Long.parseLong(item.regTime)));
            // The commission value is shown after the price-unit string.
            holder.commissionTV.setText(getString(R.string.dist_my_generalize_price_unit) + item.commission);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class FriendRecordViewHolder extends RecyclerView.ViewHolder {
            private TextView numTV;
            private TextView timeTV;
            private TextView commissionTV;


            public FriendRecordViewHolder(View itemView) {
                super(itemView);
                numTV = (TextView) itemView.findViewById(R.id.numTV);
                timeTV = (TextView) itemView.findViewById(R.id.timeTV);
                commissionTV = (TextView) itemView.findViewById(R.id.commissionTV);
            }
        }
    }
}

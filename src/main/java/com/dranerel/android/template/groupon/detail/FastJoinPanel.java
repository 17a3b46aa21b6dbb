/*
 * Drives a slide-up panel that lists other users' open groups, built over views already inflated
 * in the host Activity. The constructor wires the RecyclerView and its JoinAdapter. show() slides
 * the panel in with a pair of translationY animators built on first use, and hide() plays the
 * reverse; a hide is started by the dimmed background, the close text or a row's join button. The
 * expanded flag only changes when an animation ends. Each row runs its own countdown timer, kept
 * in the time view's tag so that a recycled row cancels the previous one.
 */
package com.dranerel.android.template.groupon.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanOtherGroupon;
import com.dranerel.android.template.bean.test.BeanGroupDetail;
import com.dranerel.android.template.groupon.activity.GrouponDetailActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.nextlayout.listener.AnimationEndListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

/**
 * 他人拼团面板
 *
 */
public class FastJoinPanel implements View.OnClickListener {
    /**
     * Dimming view behind the panel; tapping it hides the panel. It is disabled while a hide runs,
     * so repeated taps are ignored until the next show finishes.
     */
    public View backgroundView;
    private Activity context;
    private BeanOtherGroupon grouponBean;
    private BeanGroupDetail groupDetail;
    private View headView;
    /**
     * Root of the panel, resolved on first use by findView and the target of both animators.
     */
    private View fastJoinLayout;

    /**
     * True only from the end of a show animation to the end of the next hide animation; it keeps
     * its previous value while either one runs.
     */
    private boolean expanded = false;
    private RecyclerView joinRecyclerView;
    private JoinAdapter joinAdapter;
    private Animator showAnimator;
    private Animator hideAnimator;
    /**
     * Both lengths are computed on the first show and reused; zero means not yet computed.
     */
    private int titleHeight;
    private int moveDistance;

    public FastJoinPanel(Activity context, BeanOtherGroupon bean, BeanGroupDetail detail) {
        this.context = context;
        this.grouponBean = bean;
        this.groupDetail = detail;
        initViews();
    }

    /**
     * Replaces the rows with the new bean's list; the adapter keeps the list reference instead of
     * copying it.
     */
    public void setData(BeanOtherGroupon bean) {
        this.grouponBean = bean;
        joinAdapter.setList(this.grouponBean.data);
    }

    /**
     * Lookups are scoped to the panel root, so ids shared with other parts of the Activity layout
     * resolve inside the panel. The root is fetched once and cached.
     */
    public View findView(int id) {
        if (fastJoinLayout == null) {
            fastJoinLayout = context.findViewById(R.id.fastGrouponLL);
        }
        return fastJoinLayout.findViewById(id);
    }

    /**
     * Must run before show(): the findView call here is what fills fastJoinLayout, which the
     * animators built in show() target.
     */
    private void initViews() {
        backgroundView = context.findViewById(R.id.bgIV);

        headView = findView(R.id.headView);

        findView(R.id.toLookDownTV).setOnClickListener(this);

        joinAdapter = new JoinAdapter();
        joinRecyclerView = (RecyclerView) context.findViewById(R.id.joinRV);
        LinearLayoutManager joinLLM = new LinearLayoutManager(context);
        joinLLM.setOrientation(LinearLayoutManager.VERTICAL);
        joinRecyclerView.setLayoutManager(joinLLM);
        joinRecyclerView.setItemAnimator(new DefaultItemAnimator());
        joinRecyclerView.setHasFixedSize(true);
        joinRecyclerView.setAdapter(joinAdapter);
        // Adds the 10dp margin dimension above and below every row, so adjacent rows end up two
        // margins apart.
        joinRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, context.getResources().getDimensionPixelSize(R.dimen.margin_10dp), 0,
                        context.getResources().getDimensionPixelSize(R.dimen.margin_10dp));
            }
        });

        // Initial rows come from the constructor's bean; setData swaps them later.
        joinAdapter.setList(grouponBean.data);

        backgroundView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The passed view's height is subtracted from the travel distance, so the panel stops short of
     * that view. Example: if the 329dp dimension resolves to 987 px, the 34dp title to 102 px and
     * the view is 150 px tall, moveDistance is 987 - 102 - 150 = 735, and the panel slides from
     * 735 px below its resting place up to 0 over 300 ms.
     */
    public void show(View view) {
        // In practice this runs once; if moveDistance computes to zero, the animators and their
        // listeners are built again on each call.
        if (titleHeight == 0 || moveDistance == 0) {
            titleHeight = context.getResources().getDimensionPixelSize(R.dimen.height_34dp);
            moveDistance = context.getResources().getDimensionPixelSize(R.dimen.height_329dp) - titleHeight - view.getHeight();

            showAnimator = ObjectAnimator.ofFloat(fastJoinLayout, "translationY", new float[]{moveDistance, 0});
            showAnimator.setDuration(300);
            hideAnimator = ObjectAnimator.ofFloat(fastJoinLayout, "translationY", new float[]{0, moveDistance});
            hideAnimator.setDuration(300);

            // Visibility is set on start, so the panel and background are visible before the first
            // frame. The expanded flag and the background's clickability are restored only on end.
            showAnimator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    fastJoinLayout.setVisibility(View.VISIBLE);
                    backgroundView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    backgroundView.setEnabled(true);
                    expanded = true;
                }
            });
            // The background is removed as the hide starts, while the panel stays visible until
            // the slide ends and is then set GONE.
            hideAnimator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    fastJoinLayout.setVisibility(View.VISIBLE);
                    backgroundView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fastJoinLayout.setVisibility(View.GONE);
                    expanded = false;
                }
            });
        }
        showAnimator.start();
    }

    /**
     * Depends on show() having run at least once, because hideAnimator is created there.
     */
    public void hide() {
        hideAnimator.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bgIV:
            case R.id.toLookDownTV:
                // Disabled here and re-enabled only at the end of the next show animation.
                backgroundView.setEnabled(false);
                hide();
                break;
        }
    }

    class JoinAdapter extends RecyclerView.Adapter<JoinAdapter.JoinViewHolder> {
        /**
         * Held by reference from the bean; null until setList, and getItemCount reports zero in
         * that case.
         */
        private List<BeanOtherGroupon.OtherGroupon> joinList;
        public boolean hideButton = true;
        public boolean isDist = false;

        public void setList(List<BeanOtherGroupon.OtherGroupon> list) {
            this.joinList = list;
            notifyDataSetChanged();
        }

        public void setButtonFlags(boolean isHideButton, boolean isDist) {
            this.hideButton = isHideButton;
            this.isDist = isDist;
        }

        @Override
        public JoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.product_detail_fastjoin_item, null);
            JoinViewHolder holder = new JoinViewHolder(view);
            return holder;
        }

        /**
         * isJoin "NO" means the user has not joined: the button reads as a join action on the BC3
         * colour, and any other value reads as a look action on BC2. Tapping needs a login. When
         * logged in, it opens the group detail screen with this page's group id and item code plus
         * this row's groupOpenId and isJoin, then hides the panel; otherwise it shows the login
         * dialog.
         */
        @Override
        public void onBindViewHolder(JoinViewHolder holder, int position) {
            final BeanOtherGroupon.OtherGroupon otherGrouponInfo = joinList.get(position);

            holder.nameTV.setText(otherGrouponInfo.userName);
            holder.joinNumTV.setText(context.getString(R.string.groupon_other_short, otherGrouponInfo.needMember));
            holder.joinButton.setText(otherGrouponInfo.isJoin.equals("NO") ? R.string.groupon_to_join : R.string.groupon_to_join_look);
            if (otherGrouponInfo.isJoin.equals("NO")) {
                holder.joinButton.setBackgroundColor(context.getResources().getColor(R.color.base_color_BC3));
            } else {
                holder.joinButton.setBackgroundColor(context.getResources().getColor(R.color.base_color_BC2));
            }

            ImageLoader.loadAvatar(holder.avatarView, otherGrouponInfo.userImg);

            bindCountdown(holder, otherGrouponInfo);

            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppPrefs.isLogined()) {
                        Intent intent = new Intent(context, GrouponDetailActivity.class);
                        intent.putExtra("EXTRA_IS_JOIN", otherGrouponInfo.isJoin);
                        intent.putExtra(GrouponDetailActivity.GBID_EXTRA, groupDetail.data.groupId);
                        intent.putExtra(GrouponDetailActivity.GROUP_OPEN_ID_EXTRA, otherGrouponInfo.groupOpenId);
                        intent.putExtra("EXTRA_ITEMCODE", groupDetail.data.itemCode);
                        context.startActivity(intent);
                        hide();
                    } else {
                        NavigationHelper.showLoginDialogFromFinish(context, true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return joinList == null ? 0 : joinList.size();
        }

        /**
         * Any timer left from an earlier bind is cancelled before branching, so an ended item is
         * not overwritten by a stale tick. Only a positive valiTime starts a new timer, which is
         * stored in the tag for the next rebind; zero or a negative value shows the ended text
         * directly.
         */
        private void bindCountdown(JoinViewHolder holder, final BeanOtherGroupon.OtherGroupon otherGrouponInfo) {
            long time = otherGrouponInfo.valiTime;
            // a recycled row may still carry the timer of its previous item
            CountDownTimer countDownTimer = (CountDownTimer) holder.timeTV.getTag();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (time > 0) {
                countDownTimer = startCountdown(time, holder.timeTV);
                holder.timeTV.setTag(countDownTimer);
                countDownTimer.start();
            } else {
                holder.timeTV.setText(R.string.groupon_has_ended);
            }
        }

        /**
         * Builds the timer but does not start it; each tick writes the formatted remaining time
         * into the row, and finishing switches to the ended text.
         */
        private CountDownTimer startCountdown(long time, final TextView view) {
            return TimeUtils.getInstance().createCountDownTimer(time, new TimeUtils.CountDownCallback() {
                @Override
                public void onTick(long millisUntilFinished, String timeFormat) {
                    view.setText(context.getString(R.string.groupon_big_jion_remaining_time, timeFormat));
                }

                @Override
                public void onFinish() {
                    view.setText(R.string.groupon_has_ended);
                }
            });
        }

        class JoinViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView avatarView;
            public TextView nameTV;
            public TextView joinNumTV;
            public TextView timeTV;
            public Button joinButton;

            /**
             * Looks up each row view once, so binding does not repeat findViewById.
             */
            public JoinViewHolder(View itemView) {
                super(itemView);
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatorIV);
                nameTV = (TextView) itemView.findViewById(R.id.nameTV);
                joinNumTV = (TextView) itemView.findViewById(R.id.joinNumTV);
                timeTV = (TextView) itemView.findViewById(R.id.timeTV);
                joinButton = (Button) itemView.findViewById(R.id.toJionBtn);
            }
        }
    }
}

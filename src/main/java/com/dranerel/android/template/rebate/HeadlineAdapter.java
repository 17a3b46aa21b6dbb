/*
 * Shows a rotating headline ticker as a single RecyclerView row with two slots: the current
 * headline and the one after it. setHeadlines keeps the full list, makes a working copy and starts
 * a Timer. After 5 s, and then every 8 s, the Timer posts message 1 to the handler. The handler
 * drops the head of the copy, or refills the copy from the full list once it is empty, and calls
 * notifyDataSetChanged. That rebinds the row, so the current slot slides up and out while the next
 * slides in. The RecyclerView leaving the window stops the timer, and coming back restarts it.
 */
package com.dranerel.android.template.rebate;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanRebateHomeInfo;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeadlineAdapter extends RecyclerView.Adapter<HeadlineAdapter.HeadlineViewHolder> {
    /**
     * Holds both slots of the one row; the views ending in Next show the following headline and
     * slide in beneath the current one.
     */
    public class HeadlineViewHolder extends RecyclerView.ViewHolder {
        private final TextView newsTV;
        private final SimpleDraweeView iconSV;
        private final RelativeLayout itemRL;
        private final TextView newsNextTV;
        private final SimpleDraweeView iconNextSV;
        private final RelativeLayout itemNextRL;

        public HeadlineViewHolder(View itemView) {
            super(itemView);
            newsTV = (TextView) itemView.findViewById(R.id.newsTV);
            iconSV = (SimpleDraweeView) itemView.findViewById(R.id.iconSV);
            itemRL = (RelativeLayout) itemView.findViewById(R.id.itemRL);

            newsNextTV = (TextView) itemView.findViewById(R.id.newsNextTV);
            iconNextSV = (SimpleDraweeView) itemView.findViewById(R.id.iconNextSV);
            itemNextRL = (RelativeLayout) itemView.findViewById(R.id.itemNextRL);
        }
    }

    /**
     * Working copy owned by this adapter, made in setHeadlines; index 0 is the headline leaving
     * the screen and index 1 the one sliding in, and removing from it does not change the caller's
     * list.
     */
    private List<BeanRebateHomeInfo.HeadlineItem> headlines;//每滚动一次list就减1项，到达0就再重新显示全部
    /**
     * The caller's list as passed to setHeadlines, kept to refill the working copy and to restart
     * on reattach; null means no row is shown.
     */
    private List<BeanRebateHomeInfo.HeadlineItem> allHeadlines;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * adapter; the TimerTask runs on the Timer's own thread and only sends a message, so the list
     * change and notifyDataSetChanged happen on this handler's thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example with [A, B, C]: ticks leave [B, C], then [C], then [], and the next
                    // tick refills to [A, B, C], so one full cycle takes one tick more than the
                    // list length.
                    if (headlines.size() > 0) {
                        headlines.remove(0);
                        notifyDataSetChanged();
                        Logger.log("list size" + headlines.size());

                    } else {
                        headlines.clear();
                        // Copies every entry of the full list back in its original order, so the
                        // ticker starts over from the first headline.
                        for (int i = 0; i < allHeadlines.size(); i++) {
                            headlines.add(allHeadlines.get(i));
                        }
                        notifyDataSetChanged();
                    }

                    break;
            }
        }
    };


    @Override
    public HeadlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(HeadlineViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // Returns one row while a list is set and none otherwise; the rotation happens inside that
        // row, so bindItem only ever receives position 0.
        return allHeadlines == null ? 0 : 1;
    }

    /**
     * The timer stops when the list leaves the window (its screen closed or its row scrolled away)
     * and starts again from the first headline when the list comes back.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reattaching calls setHeadlines with the stored list, which rebuilds the working
                // copy from the start and creates a fresh Timer.
                setHeadlines(allHeadlines);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only cancels the timer; the working copy keeps its place until the next attach
                // resets it.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    /**
     * Replaces both lists and rebinds at once. The old Timer is cancelled first, because a
     * cancelled Timer cannot be rescheduled and each call would otherwise leave another ticker
     * running. A null list brings the count to zero and leaves no timer running.
     */
    public void setHeadlines(List<BeanRebateHomeInfo.HeadlineItem> list) {
        allHeadlines = list;
        headlines = list == null ? null : new ArrayList<>(list);
        notifyDataSetChanged();
        if (timer != null) {
            timer.cancel();
        }
        if (list == null) {
            timer = null;
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendEmptyMessage(message.what);

            }
        };
        // First tick after 5000 ms, then one every 8000 ms; each tick's 600 ms slide fits well
        // inside that gap.
        timer.schedule(timerTask, 5000, 8000);
    }

    /**
     * Plays a 600 ms view animation that shifts the drawing of view vertically from yFrom to yTo
     * pixels relative to its laid-out place, overshooting the end. View animations do not move the
     * layout itself. When the animation ends, a visible view is laid out again at its own current
     * bounds, and a hidden view is set GONE.
     */
    public void animateSlide(final View view, float yFrom, float yTo, final boolean isVisible) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, yFrom, yTo);
        animation.setInterpolator(new OvershootInterpolator());//overshoot效果
        animation.setDuration(600);
        animation.setStartOffset(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = view.getLeft();
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();
                if (isVisible) {
                    view.layout(left, top, left + width, top + height);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        view.startAnimation(animation);
    }

    public HeadlineViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied and
        // the RecyclerView supplies the row's layout params.
        View view = View.inflate(parent.getContext(), R.layout.rebate_home_headline_item, null);
        HeadlineViewHolder holder = new HeadlineViewHolder(view);
        return holder;
    }

    /**
     * Fills the current slot from headlines[position] and the next slot from headlines[position +
     * 1], then starts both slides; text and image are set only when non-empty, so a missing entry
     * leaves whatever that slot showed before.
     */
    public void bindItem(HeadlineViewHolder holder, int position) {
        //当前项
        BeanRebateHomeInfo.HeadlineItem item = null;
        if (headlines != null && headlines.size() > 0 && headlines.size() > position)
            item = headlines.get(position);
        if (item != null && !TextUtils.isEmpty(item.content))
            holder.newsTV.setText(item.content);
        if (item != null && !TextUtils.isEmpty(item.headimgurl))
            holder.iconSV.setImageURI(Uri.parse(item.headimgurl));
        // The current row is made visible, moves 70 px up and ends GONE.
        holder.itemRL.setVisibility(View.VISIBLE);
        animateSlide(holder.itemRL, 0, -70, false);


        //下一项
        BeanRebateHomeInfo.HeadlineItem itemNext = null;
        // With a single entry left this check fails, so only the current slot receives new content
        // on that tick.
        if (headlines != null && headlines.size() > 0 && headlines.size() > position + 1)
            itemNext = headlines.get(position + 1);
        if (itemNext != null && !TextUtils.isEmpty(itemNext.content))
            holder.newsNextTV.setText(itemNext.content);
        if (itemNext != null && !TextUtils.isEmpty(itemNext.headimgurl))
            holder.iconNextSV.setImageURI(Uri.parse(itemNext.headimgurl));
        holder.itemNextRL.setVisibility(View.VISIBLE);
        // Slides up from 70 px below into its own laid-out place and stays visible.
        animateSlide(holder.itemNextRL, 70, 0, true);


    }
}

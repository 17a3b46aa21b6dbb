/*
 * Runs a rotating headline ticker in a single row whose holder shows the current headline and the
 * next one. setData copies the list into displayList and starts a Timer. Each timer tick posts
 * message 1 to the handler, which drops the first display entry and rebinds. Once the copy is
 * empty, the handler refills it from sourceList. Every bind slides the current headline out upward
 * and the next one in from below. Attaching the RecyclerView to the window restarts the cycle
 * through setData, and detaching it cancels the timer.
 */
package com.dranerel.distribution.home.adapter;

import android.content.Context;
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

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.inner.TakeHeadlineItem;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TakeHeadlineAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Replaced on each setData call. It is cancelled there and when the list detaches from the
     * window.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The list exactly as passed to setData, kept so the ticker can refill displayList when it
     * runs out.
     */
    private List<TakeHeadlineItem> sourceList;
    /**
     * Working copy consumed from the front, one entry per tick. Because there is only one row,
     * bindHolder always reads index 0 as the current headline and index 1 as the next.
     */
    private List<TakeHeadlineItem> displayList;

    /**
     * The no-argument Handler uses the looper of the thread that constructs the adapter. The list
     * changes and notifyDataSetChanged calls therefore run there, not on the Timer's background
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // While the list is null, after setData(null) or an attach before any data,
                    // ticks do nothing.
                    if (displayList == null) {
                        break;
                    }
                    // Example with three headlines: the copy shrinks 3, 2, 1, 0 over three ticks,
                    // and the fourth tick refills it to 3 from sourceList.
                    if (displayList.size() > 0) {
                        displayList.remove(0);
                        notifyDataSetChanged();
                        Logger.log("list size" + displayList.size());
                    } else {
                        displayList.clear();
                        for (int i = 0; i < sourceList.size(); i++) {
                            displayList.add(sourceList.get(i));
                        }
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public TakeHeadlineAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HeadlineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The timer stops when the list leaves the window (its page closed or scrolled away) and
     * starts again from the first headline when the list comes back.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Passes the stored list back through setData, which rebuilds displayList and
                // replaces the Timer.
                setData(sourceList);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    public void setData(List<TakeHeadlineItem> list) {
        this.sourceList = list;
        // a separate copy, so the source list stays intact for refilling
        this.displayList = list == null ? null : new ArrayList<TakeHeadlineItem>(this.sourceList);
        notifyDataSetChanged();

        // Each call starts a new Timer with its own task: first tick after 5 s, then every 10 s.
        // The Timer from an earlier call is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // Only the what code reaches the handler, because sendEmptyMessage builds its own
                // message from it.
                handler.sendEmptyMessage(message.what);
            }
        };

        timer.schedule(timerTask, 5000, 10000);
    }

    /**
     * Moves the view vertically from fromY to toY, in pixels, over 600 ms with an overshoot. At
     * the end, next set to true re-lays the view at its current bounds so it stays shown, and next
     * set to false hides it with GONE.
     */
    public void animateSlide(final View view, float fromY, float toY, final boolean next) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setInterpolator(new OvershootInterpolator());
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
                if (next) {
                    view.layout(left, top, left + width, top + height);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        view.startAnimation(animation);
    }

    public HeadlineViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View view = View.inflate(parent.getContext(), AppResources.DistResLayout.dist_home_first_news_item, null);
        return new HeadlineViewHolder(view);
    }

    public void bindHolder(HeadlineViewHolder holder, int position) {
        TakeHeadlineItem item = null;
        // A missing entry leaves that half of the holder as it was last bound. With one headline
        // left, only the current row gets new content; with none left, neither row does.
        if (displayList != null && displayList.size() > 0 && displayList.size() > position) {
            item = displayList.get(position);
        }

        if (item != null && !TextUtils.isEmpty(item.content)) {
            holder.newsTV.setText(item.content);
        }

        if (item != null && !TextUtils.isEmpty(item.headimgurl)) {
            holder.iconView.setImageURI(Uri.parse(item.headimgurl));
        }
        // Each bind replays the swap: the current headline slides from 0 up to -70 px and is
        // hidden, while the next slides from 70 px below into place.
        holder.itemRL.setVisibility(View.VISIBLE);
        animateSlide(holder.itemRL, 0, -70, false);

        TakeHeadlineItem itemNext = null;
        if (displayList != null && displayList.size() > 0 && displayList.size() > position + 1) {
            itemNext = displayList.get(position + 1);
        }

        if (itemNext != null && !TextUtils.isEmpty(itemNext.content)) {
            holder.newsNextTV.setText(itemNext.content);
        }

        if (itemNext != null && !TextUtils.isEmpty(itemNext.headimgurl)) {
            holder.iconNextView.setImageURI(Uri.parse(itemNext.headimgurl));
        }

        holder.itemNextRL.setVisibility(View.VISIBLE);
        animateSlide(holder.itemNextRL, 70f, 0f, true);
    }

    @Override
    public int getItemCount() {
        // Both headlines live in one row, so the count is 1 for any non-null list, including an
        // empty one.
        if (sourceList == null) {
            return 0;
        }

        return 1;
    }

    public class HeadlineViewHolder extends RecyclerView.ViewHolder {

        private final TextView newsTV;
        private final SimpleDraweeView iconView;
        private final RelativeLayout itemRL;

        private final TextView newsNextTV;
        private final SimpleDraweeView iconNextView;
        private final RelativeLayout itemNextRL;

        public HeadlineViewHolder(View itemView) {
            super(itemView);

            newsTV = (TextView) itemView.findViewById(AppResources.DistResId.newsTV);
            iconView = (SimpleDraweeView) itemView.findViewById(AppResources.DistResId.iconSV);
            itemRL = (RelativeLayout) itemView.findViewById(AppResources.DistResId.itemRL);

            newsNextTV = (TextView) itemView.findViewById(AppResources.DistResId.newsNextTV);
            iconNextView = (SimpleDraweeView) itemView.findViewById(AppResources.DistResId.iconNextSV);
            itemNextRL = (RelativeLayout) itemView.findViewById(AppResources.DistResId.itemNextRL);
        }
    }
}

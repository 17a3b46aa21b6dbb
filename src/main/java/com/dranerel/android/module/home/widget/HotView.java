/*
 * Fills a home-screen block from three beans: a timed limit product with a price and a countdown,
 * a hot activity banner, and two star products. Each part is wired to open a product detail,
 * product list or web screen on click. The layout is inflated in the constructor, and on the first
 * global layout the three main containers take the group container's width as their height.
 * setLimitProduct passes the end time to setTime, which either shows the days left or starts a
 * once-per-second countdown by posting message 0 to the handler. Each tick calls updateCountdown,
 * which schedules the next tick until the remaining time goes negative, and cancelCountdown
 * removes the pending tick.
 */
package com.dranerel.android.module.home.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.template.product.activity.ProductActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;
import com.dranerel.framework.util.LinkUtils;

/**
 * 首页今日热点View
 *
 */
public class HotView extends LinearLayout {
    private final Context context;

    /**
     * 86,400,000 ms. setTime compares against it to choose between a day count and the
     * hour-minute-second countdown, and updateCountdown reduces by it so only the part under one
     * day is shown.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
    /**
     * Milliseconds left until the limit product ends. setTime sets it and each tick takes 1000
     * off, so it is the only countdown state carried from one call to the next.
     */
    private long remainTime = 0;

    private LinearLayout frameLayout, productLayout;
    private RelativeLayout groupLayout;
    private SimpleDraweeView limitImage, starProductImage, newProductImage1, newProductImage2;

    private TextView hotDesc, hotPrice, timeText, hourText, minText, secText, newProductName1, newProductName2;

    private View timeView;

    public HotView(Context context) {
        this(context, null);
    }

    public HotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout as children of this view, so the
     * findViewById calls below find its views; they must run after inflate.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_header_hot_view, this);
        frameLayout = (LinearLayout) findViewById(R.id.frameLL);
        groupLayout = (RelativeLayout) findViewById(R.id.groupRL);
        productLayout = (LinearLayout) findViewById(R.id.productLL);
        limitImage = (SimpleDraweeView) findViewById(R.id.limitSDV);
        hotDesc = (TextView) findViewById(R.id.hotDescTV);
        hotPrice = (TextView) findViewById(R.id.hotPriceTV);
        timeView = findViewById(R.id.timeView);
        timeText = (TextView) findViewById(R.id.timeTV);
        hourText = (TextView) findViewById(R.id.hourTV);
        minText = (TextView) findViewById(R.id.minTV);
        secText = (TextView) findViewById(R.id.secTV);
        starProductImage = (SimpleDraweeView) findViewById(R.id.starProductIV);
        newProductImage1 = (SimpleDraweeView) findViewById(R.id.newProductIV1);
        newProductImage2 = (SimpleDraweeView) findViewById(R.id.newProductIV2);
        newProductName1 = (TextView) findViewById(R.id.newProductTV1);
        newProductName2 = (TextView) findViewById(R.id.newProductTV2);

        // 保持主要部分是正方形
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // This runs after measurement, when groupLayout has a real width; before layout,
                // getWidth returns 0.
                setSquareHeight(frameLayout);
                setSquareHeight(groupLayout);
                setSquareHeight(productLayout);
                // Removing itself limits the resize to one pass, on the first global layout
                // only.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * A null bean leaves the block unchanged. endTime is read as epoch milliseconds, because
     * setTime subtracts the current Calendar time from it. A non-numeric price or endTime throws
     * from the parse calls here.
     */
    public void setLimitProduct(final HomeQueryMain.LimitProduct bean) {
        if (bean != null) {
            hotDesc.setText(bean.title);
            String price = bean.price;
            if (!TextUtils.isEmpty(price)) {
                // Integer division by 100 drops the remainder, so a price of "12999" shows as
                // "129". An empty or null price leaves the previous text in place.
                hotPrice.setText("" + Integer.parseInt(price) / 100);
            }

            ImageLoader.displayImage(limitImage, bean.plogo);

            Long endTime = Long.parseLong(bean.endTime);
            setTime(endTime);
            // Each call installs a new listener that captures this bean, so a click opens the
            // detail screen for the product id set most recently.
            groupLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    String pId = bean.pid;
                    intent.putExtra("EXTRA_ITEM_CODE", pId);
                    intent.setClass(context, ProductDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The target is chosen from actType at click time. "0" opens the product list for actId, with
     * title2 as its name; "1" treats actLink as a link; "2" passes plist as an item code. Any
     * other value makes the click do nothing.
     */
    public void setHotActivity(final HomeQueryMain.HotActivity bean) {
        if (bean != null) {
            ImageLoader.displayImage(starProductImage, bean.actUrl);
            starProductImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.actType.equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_ACT_ID", bean.actId);
                        intent.putExtra("EXTRA_CATE_NAME", bean.title2);
                        intent.setClass(context, ProductActivity.class);
                        context.startActivity(intent);
                    } else if (bean.actType.equals("1")) {
                        //url地址
                        Intent intent = new Intent();
                        String actlink = bean.actLink;
                        // When a product id can be read from the link, the native detail screen
                        // opens. Otherwise the link opens in the web screen, with title2 as its
                        // title.
                        String pId = LinkUtils.parseProductId(actlink);
                        if (!TextUtils.isEmpty(pId)) {
                            intent.putExtra("EXTRA_ITEM_CODE", pId);
                            intent.setClass(context, ProductDetailActivity.class);
                            context.startActivity(intent);
                        } else {
                            intent.putExtra("url", actlink);
                            intent.putExtra("EXTRA_TITLE", bean.title2);
                            intent.setClass(context, WebActivity.class);
                            context.startActivity(intent);
                        }
                    } else if (bean.actType.equals("2")) {
                        Intent intent = new Intent();
                        // Newlines are stripped from plist before it is passed as the item code.
                        String pList = bean.plist.replace("\n", "");
                        intent.putExtra("EXTRA_ITEM_CODE", pList);
                        intent.setClass(context, ProductDetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Only the first two entries are used. With one entry, list.get(1) throws inside the try, so
     * the first slot is filled while the second keeps its earlier image, name and listener; the
     * exception is printed, not rethrown. A null or empty list changes nothing.
     */
    public void setStarProduct(final List<HomeQueryMain.StarProductList> list) {
        if (list != null && !list.isEmpty() && list.size() > 0) {
            try {
                ImageLoader.displayImage(newProductImage1, list.get(0).plogo);
                newProductName1.setText(list.get(0).title);
                newProductImage1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The list is read again at click time, so changes made to it after this
                        // call change which product opens.
                        intent.putExtra("EXTRA_ITEM_CODE", list.get(0).pid);
                        intent.setClass(context, ProductDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
                ImageLoader.displayImage(newProductImage2, list.get(1).plogo);
                newProductName2.setText(list.get(1).title);
                newProductImage2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_ITEM_CODE", list.get(1).pid);
                        intent.setClass(context, ProductDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Removing message 0 drops the next scheduled tick. Because each tick schedules the one after
     * it, the countdown stays stopped until setTime starts it again.
     */
    public void cancelCountdown() {
        handler.removeMessages(0);
    }

    /**
     * Picks one of three displays from remainTime. Above one day it shows whole days; for example,
     * 90,000,000 ms gives 1. Above zero and up to exactly one day it starts the countdown. Zero or
     * less shows the over text. Only the countdown branch changes timeView, so in the other
     * branches it keeps its prior visibility.
     */
    public void setTime(long endTime) {
        Calendar endCal = Calendar.getInstance();
        long nowTime = endCal.getTimeInMillis();

        remainTime = endTime - nowTime;

        Logger.d("remain time = " + remainTime + "   ,  " + MILLIS_PER_DAY);

        if (remainTime > MILLIS_PER_DAY) {
            long days = remainTime / MILLIS_PER_DAY;
            timeText.setText(context.getString(R.string.few_days_rest, days));
            timeText.setVisibility(View.VISIBLE);
        } else {
            if (remainTime > 0) {
                // Pending ticks are removed before the immediate one is sent. A repeated setTime
                // call therefore restarts the chain instead of running two ticks per second.
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
                timeText.setVisibility(View.GONE);
                timeView.setVisibility(VISIBLE);
            } else {
                timeText.setText(R.string.product_over);
            }
        }
    }

    /**
     * Each tick takes one second off, splits the part under one day into hours, minutes and
     * seconds, and schedules the next tick one second later. For example, 3,723,000 ms becomes
     * 3,722,000 ms and shows 01 02 02. The first tick comes at once from setTime, so the display
     * starts one second below the computed remaining time.
     */
    private void updateCountdown() {
        remainTime = remainTime - 1000;

        long hour = remainTime % MILLIS_PER_DAY / (60 * 60 * 1000);

        long min = (remainTime % MILLIS_PER_DAY) % (60 * 60 * 1000) / (60 * 1000);

        long second = (remainTime % MILLIS_PER_DAY) % (60 * 60 * 1000) % (60 * 1000) / 1000;

        hourText.setText(formatTime(hour));
        minText.setText(formatTime(min));
        secText.setText(formatTime(second));

        // Once remainTime drops below zero, no new tick is scheduled, which ends the chain.
        if (remainTime < 0) {
            handler.removeMessages(0);
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Pads values under 10 with one leading zero, so 5 becomes "05" and 12 stays "12".
     */
    private String formatTime(long time) {
        if (time < 10) {
            return "0" + String.valueOf(time);
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * Bound to the Looper of the thread that builds the view, so ticks and updateCountdown run on
     * that thread. The message content is ignored, and each message is one tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateCountdown();
        }
    };

    /**
     * Sets the view's height to groupLayout's current width. groupLayout becomes square, and the
     * other two containers get the same height. It must run after layout, when that width is
     * known.
     */
    private void setSquareHeight(View view) {
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        int heightParams = groupLayout.getWidth();
        viewParams.height = heightParams;
        view.setLayoutParams(viewParams);
    }

}

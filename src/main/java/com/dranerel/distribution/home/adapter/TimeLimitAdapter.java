/*
 * Binds cards for timed rebate offers. Each card shows a title, a commission amount, a banner and
 * a share button. The card's time text and button state depend on where the current time falls
 * relative to the item's start and end. The current time is the device clock plus the offset given
 * to setServerTime. Before the start a cover shows the start day, during the offer a countdown to
 * the end shows, and after the end the reset state from the start of each bind remains. Tapping a
 * card opens the product detail screen. Tapping share opens a share dialog whose channel callback
 * notifies the share API and, for channel "11", launches a multi-picture share screen.
 */
package com.dranerel.distribution.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.inner.TimeLimitItem;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimeLimitAdapter extends RecyclerView.Adapter {

    /**
     * Extra keys put on the intent that starts ShareMorePicActivity.
     */
    private static final String KEY_URLS = "EXTRA_URLS";
    private static final String KEY_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String KEY_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String KEY_PRODUCT_KEYWORD = "EXTRA_PRODUCT_KEYWORD";

    /**
     * Set by the share channel callback and passed on as intent extras. They belong to the
     * adapter, so each share overwrites the values left by the previous card.
     */
    private String picUrlsJoined;
    private String productName;
    private String sellingPoint;
    private ArrayList<String> picUrls;

    private Context context;
    private List<TimeLimitItem> timeLimitItems;
    /**
     * Milliseconds added to System.currentTimeMillis to get the "now" behind every status
     * decision.
     */
    private long serverTimeOffset;

    public TimeLimitAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TimeLimitViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Cards already bound are not refreshed; the new offset applies from the next bind.
     */
    public void setServerTime(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setData(List<TimeLimitItem> list) {
        this.timeLimitItems = list;
        notifyDataSetChanged();
    }

    private void setItemWidth(View view) {
        // The width is the screen width divided by 3.5 and truncated: a 1080 px screen gives 308
        // px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        float cardsPerScreen = 3.5f;
        layoutParams.width = (int) (AppInfo.getScreenWidth(context) / cardsPerScreen);
        view.setLayoutParams(layoutParams);
    }

    public TimeLimitViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View view = View.inflate(parent.getContext(), AppResources.DistResLayout.dist_home_limit_reward_item_new, null);
        return new TimeLimitViewHolder(view);
    }

    public void bindHolder(TimeLimitViewHolder holder, final int position) {
        // The position has to lie within timeLimitItems. getItemCount keeps it in range for the
        // current list.
        final TimeLimitItem item = timeLimitItems.get(position);
        if (!TextUtils.isEmpty(item.itemTitle)) {
            holder.nameTV.setText(item.itemTitle);
        } else {
            holder.nameTV.setText(item.itemTitle);
        }

        // The commission label is followed by the formatted rebateMoney. The share button shows
        // hightRebateMoney after its own label.
        holder.moneyTV.setText(context.getString(AppResources.AppStrings.dist_edit_commissio) + PriceFormatter.formatPrice(item.rebateMoney));
        ImageLoader.loadImage(holder.imageView, item.bannerUrl);
        holder.shareBtn.setText(context.getString(AppResources.AppStrings.dist_edit_make) + PriceFormatter.formatPrice(item.hightRebateMoney));

        Calendar now = Calendar.getInstance();
        // start and end come from the item's time strings through TimeUtils.parseDate and are
        // compared against this adjusted now.
        now.setTimeInMillis(System.currentTimeMillis() + serverTimeOffset);
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(TimeUtils.getInstance().parseDate(item.startTime));
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(TimeUtils.getInstance().parseDate(item.endTime));
        // Holders are recycled, so time text, text size, cover, share drawable and enabled state
        // are reset before the status branches set them. Once endTime has passed, neither branch
        // runs and this reset state stays: empty time, hidden cover and share disabled.
        holder.timeTV.setText("");
        holder.coverTV.setVisibility(View.GONE);
        // The pixel size from the dimension resource is applied as is.
        holder.timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(AppResources.AppDimens.font_12sp));
        holder.shareBtn.setCompoundDrawables(null, null, null, null);
        holder.shareBtn.setEnabled(false);
        // New formatters are built on every bind. They use the default time zone and locale, and
        // the month and day patterns come from string resources.
        SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat monthDateHourFormat = new SimpleDateFormat(context.getString(AppResources.AppStrings.time_month_date_hour));
        SimpleDateFormat monthDateFormat = new SimpleDateFormat(context.getString(AppResources.AppStrings.time_month_date));
        SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss");
        if (now.before(startTime)) {// 活动没开始，显示活动开始时间
            // Not started yet: the cover is shown, and the share icon appears even though the
            // button stays disabled.
            holder.coverTV.setVisibility(View.VISIBLE);
            Drawable shareDrawable = context.getResources().getDrawable(AppResources.AppDrawables.ic_limitedfanli_share);
            // Scaled to 70% of the drawable's minimum size and truncated, so a 40 × 40 drawable
            // becomes 28 × 28.
            shareDrawable.setBounds(0, 0, (int) (shareDrawable.getMinimumWidth() * 0.7), (int) (shareDrawable.getMinimumHeight() * 0.7f));
            holder.shareBtn.setCompoundDrawables(null, null, shareDrawable, null);
            holder.shareBtn.setEnabled(false);
            // Calendar days apart, counted across year ends. 0, 1 and 2 pick the today, tomorrow
            // and day-after strings with an HH:mm time; any other value uses the month-day format.
            int day = startTime.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
            // Adds the length of each year from now's year up to the start's year. With now on day
            // 365 of a 365-day year and the start on day 1 of the next year: 1 - 365 + 365 = 1,
            // which counts as tomorrow.
            for (int y = now.get(Calendar.YEAR); y < startTime.get(Calendar.YEAR); y++) {
                day += new GregorianCalendar(y, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            if (day == 0) {// 今天
                holder.timeTV.setText(context.getString(AppResources.AppStrings.time_today_start, hourMinuteFormat.format(new Date(startTime.getTimeInMillis()))));
                holder.coverTV.setText(context.getString(AppResources.AppStrings.time_today_start, hourMinuteFormat.format(new Date(startTime.getTimeInMillis()))));
            } else if (day == 1) {// 明天
                holder.timeTV.setText(context.getString(AppResources.AppStrings.time_tomorrow_start, hourMinuteFormat.format(new Date(startTime.getTimeInMillis()))));
                holder.coverTV.setText(context.getString(AppResources.AppStrings.time_tomorrow_start, hourMinuteFormat.format(new Date(startTime.getTimeInMillis()))));
            } else if (day == 2) {// 后天
                holder.timeTV.setText(context.getString(AppResources.AppStrings.time_after_start, hourMinuteFormat.format(new Date(startTime.getTimeInMillis()))));
                holder.coverTV.setText(context.getString(AppResources.AppStrings.time_after_start, hourMinuteFormat.format(new Date(startTime.getTimeInMillis()))));
            } else if (day > 2 || day < 0) {
                holder.timeTV.setText(context.getString(AppResources.AppStrings.time_other_start, monthDateFormat.format(new Date(startTime.getTimeInMillis()))));
                holder.coverTV.setText(context.getString(AppResources.AppStrings.time_other_start, monthDateFormat.format(new Date(startTime.getTimeInMillis()))));
            }
        } else if (now.before(endTime)) {// 活动中，显示剩余时间
            // Running: the cover is hidden, share is enabled with black text, and the time text
            // counts down to endTime.
            holder.coverTV.setVisibility(View.GONE);
            Drawable drawable = context.getResources().getDrawable(AppResources.AppDrawables.dist_ic_home_time_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable shareDrawable = context.getResources().getDrawable(AppResources.AppDrawables.ic_limitedfanli_share);
            shareDrawable.setBounds(0, 0, (int) (shareDrawable.getMinimumWidth() * 0.7), (int) (shareDrawable.getMinimumHeight() * 0.7f));
            holder.shareBtn.setCompoundDrawables(null, null, shareDrawable, null);
            holder.shareBtn.setEnabled(true);
            holder.shareBtn.setTextColor(context.getResources().getColor(AppResources.AppColors.black));
            long remaining = endTime.getTimeInMillis() - now.getTimeInMillis();
            if (remaining > 0) {
                // Splits the remaining milliseconds into whole days plus the hour, minute and
                // second left over. For example, 90,061,000 ms gives 1 day, 1 h, 1 min and 1 s.
                long day = remaining % (1000 * 60 * 60 * 24) == 0 ? remaining / (1000 * 60 * 60 * 24) : remaining / (1000 * 60 * 60 * 24);
                long hour = (remaining % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minute = ((remaining % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
                long second = ((remaining % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60) / 1000;
                // With a day or more, the text becomes label, 01, day label, 01:01:01 and drops to
                // the 10sp size. Under a day it is the other label followed by HH:mm:ss of what
                // remains.
                if (day > 0) {
                    holder.timeTV.setText(context.getString(AppResources.AppStrings.dist_limit_reward_remainder_time1) + twoDigits(day) + context.getString(AppResources.AppStrings.dist_format_day) + twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second));
                    holder.timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(AppResources.AppDimens.font_10sp));
                } else {
                    holder.timeTV.setText(context.getString(AppResources.AppStrings.dist_limit_reward_remainder_time) + twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second));
                }
            } else {
                holder.timeTV.setText("00:00:00");
            }
        }
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report key ends with the 1-based card position, so the first card sends
                // suffix 1.
                Report.getInstance().report(String.format("11001.4.%d", position + 1), AppPrefs.getUin());
                Intent i = new Intent(context, DistProductDetailActivity.class);
                // The detail screen receives the item code, plus EXTRA_LIMIT_REWARD set to true.
                i.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                i.putExtra("EXTRA_LIMIT_REWARD", true);
                context.startActivity(i);
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is built from the item code and AppPrefs.getUin().
                String url = UrlHelper.buildShareProductUrl(item.itemCode, AppPrefs.getUin());
                // The context is cast to Activity, so sharing needs this adapter to have been
                // created with an Activity context.
                RebateProductShareActivity.getInstance((Activity) context, context).showShareDialog(
                        item.itemTitle,
                        context.getString(AppResources.AppStrings.dist_share_product_detail_content),
                        item.mainIcon,
                        url, true, PriceFormatter.formatPrice(item.hightRebateMoney), item.sellingPoint, item.sellingPoint);
                // Registered on the object that getInstance returns, after showShareDialog, and
                // captures this card's item.
                RebateProductShareActivity.getInstance((Activity) context, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                    @Override
                    public void onChannelClick(String channel) {
                        // Every channel choice is reported to the share API with the item code.
                        // Only channel "11" also opens ShareMorePicActivity.
                        DistShareApi2.initService().getShareProduct(item.itemCode, channel);
                        if ("11".equals(channel)) {
                            picUrls = null;
                            if (picUrls != null && !picUrls.isEmpty()) {
                                StringBuilder urls = new StringBuilder();
                                for (int i = 0; i < picUrls.size(); i++) {
                                    String url = picUrls.get(i);
                                    if (urls.length() != 0) {
                                        urls.append(",");
                                    }
                                    urls.append(url);
                                }
                                picUrlsJoined = urls.toString();
                            }
                            productName = item.itemTitle;
                            sellingPoint = item.sellingPoint;
                            Logger.log("pid：" + item.itemCode);
                            Intent intent = new Intent(context, ShareMorePicActivity.class);
                            // The share URL extra below uses url from the outer click, the product
                            // share link. The loop's url variable went out of scope when the loop
                            // ended.
                            intent.putExtra(KEY_URLS, picUrlsJoined);
                            intent.putExtra(KEY_PRODUCT_KEYWORD, sellingPoint);
                            intent.putExtra(KEY_PRODUCT_NAME, productName);
                            intent.putExtra(KEY_SHARE_URL, url);
                            Logger.log("picUrls:" + picUrlsJoined);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pads single digits with a zero: 7 becomes "07", 12 stays "12".
     */
    private String twoDigits(long time) {
        if (time < 10) {
            return "0" + String.valueOf(time);
        } else {
            return String.valueOf(time);
        }
    }

    @Override
    public int getItemCount() {
        // Zero before setData is called or after setData(null).
        return timeLimitItems == null ? 0 : timeLimitItems.size();
    }

    public class TimeLimitViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public TextView nameTV;
        public TextView coverTV;
        public TextView timeTV;
        public TextView moneyTV;
        public TextView shareBtn;
        public View frameView;
        public RelativeLayout shareItemRL;
        public RelativeLayout imageRL;

        public TimeLimitViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(AppResources.DistResId.frameView);
            nameTV = (TextView) itemView.findViewById(AppResources.DistResId.name);
            imageView = (SimpleDraweeView) itemView.findViewById(AppResources.DistResId.image);
            coverTV = (TextView) itemView.findViewById(AppResources.DistResId.coverTV);
            moneyTV = (TextView) itemView.findViewById(AppResources.DistResId.moneyTV);
            timeTV = (TextView) itemView.findViewById(AppResources.DistResId.timeTV);
            shareBtn = (TextView) itemView.findViewById(AppResources.DistResId.shareBtn);
            shareItemRL = (RelativeLayout) itemView.findViewById(AppResources.DistResId.shareItmeRL);
            imageRL = (RelativeLayout) itemView.findViewById(AppResources.DistResId.imageRL);
        }
    }
}

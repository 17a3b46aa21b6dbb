/*
 * Binds one order notice per row: the title, order id, formatted commission, order source and raw
 * notification time. It then colours ten text views according to the read state and wires up a
 * source link. The read state comes from the message's own isRead flag. The link opens a different
 * screen for each orderSourceType. It is hidden when orderSource is 3 and made unclickable for any
 * type the click handler does not cover.
 */
package com.dranerel.distribution.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dranerel.distribution.AppResources.AppColors;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.bean.inner.MessageInfo;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.home.activity.TemplateMallCardActivity;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.framework.utils.LogUtil;
import com.dranerel.framework.utils.PriceUtil;
import com.dranerel.framework.utils.UserPrefs;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;

import java.text.SimpleDateFormat;

public class OrderMessageAdapter extends BaseListAdapter<MessageInfo> {
    private Context context;

    public OrderMessageAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, final MessageInfo item) {
        String titleTmp = context.getResources().getString(AppStrings.dist_text_order_title);
        helper.setText(DistResId.tv_dist_message_order_name, item.title);
        helper.setText(DistResId.tv_dist_message_order_id, item.orderId);
        // The commission goes through PriceUtil.formatPrice before display, while the order id and
        // source are shown as they arrive.
        helper.setText(DistResId.tv_dist_message_order_commission, PriceUtil.formatPrice(item.commission));
        helper.setText(DistResId.tv_dist_message_order_source, item.orderSource);
        String crtTime = item.notifyTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // notifyTime is shown as received, without the parsing that MessageItemAdapter applies.
        helper.setText(DistResId.tv_dist_message_order_time, crtTime);
        // Only an orderSource equal to the string 3 hides the link; any other value, null
        // included, shows it.
        if ("3".equals(item.orderSource)) {
            helper.getView(DistResId.tv_dist_message_order_source_url).setVisibility(View.GONE);
        } else {
            helper.getView(DistResId.tv_dist_message_order_source_url).setVisibility(View.VISIBLE);
        }
        boolean readed = false;

        // Only the exact string 1 counts as read; null, 0 or any other value leaves the row
        // unread.
        if ("1".equals(item.isRead)) {
            readed = true;
        } else {
            readed = false;
        }
        if (readed) {
            helper.setTextColor(DistResId.tv_dist_message_order_name, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_time, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_id, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_commission, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_amount, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_source, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_id_name, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_commission_name, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_amount_name, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_order_source_name, AppColors.dist_message_text_readed);
        } else {
            helper.setTextColor(DistResId.tv_dist_message_order_name, AppColors.dranerel_c4);
            helper.setTextColor(DistResId.tv_dist_message_order_time, AppColors.common_light_gray);
            helper.setTextColor(DistResId.tv_dist_message_order_id, AppColors.dranerel_c4);
            helper.setTextColor(DistResId.tv_dist_message_order_commission, AppColors.dist_message_order_commision);
            helper.setTextColor(DistResId.tv_dist_message_order_amount, AppColors.dist_message_order_commision);
            helper.setTextColor(DistResId.tv_dist_message_order_source, AppColors.dranerel_c4);
            helper.setTextColor(DistResId.tv_dist_message_order_id_name, AppColors.dranerel_c4);
            helper.setTextColor(DistResId.tv_dist_message_order_commission_name, AppColors.dranerel_c4);
            helper.setTextColor(DistResId.tv_dist_message_order_amount_name, AppColors.dranerel_c4);
            helper.setTextColor(DistResId.tv_dist_message_order_source_name, AppColors.dranerel_c4);
        }

        // Opens the page the order came from, depending on the source type
        helper.setOnClickListener(DistResId.tv_dist_message_order_source_url, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                LogUtil.info("orderSource:" + item.orderSource);
                // Types are matched ignoring case, so product and PRODUCT both open the product
                // detail, with orderSourceContent as the item code.
                if ("PRODUCT".equalsIgnoreCase(item.orderSourceType)) {
                    intent.setClass(context, DistProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.orderSourceContent);
                    context.startActivity(intent);
                } else if ("ESSAY".equalsIgnoreCase(item.orderSourceType)) {
                    intent.setClass(context, DistPreviewActivity.class);
                    intent.putExtra("EXTRA_EID", item.orderSourceContent);
                    intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                    context.startActivity(intent);
                } else if ("SHOPCARD".equalsIgnoreCase(item.orderSourceType)) {
                    // The card screen gets no extras, so orderSourceContent goes unused for this
                    // type.
                    intent.setClass(context, TemplateMallCardActivity.class);
                    context.startActivity(intent);
                } else if ("HOMEPAGE".equalsIgnoreCase(item.orderSourceType)) {
                    intent.setClass(context, DistPersonalHomePageActivity.class);
                    // The home page opened belongs to the uin stored in UserPrefs, not to anything
                    // named by the message.
                    intent.putExtra("EXTRA_G_CHAN", UserPrefs.getUin());
                    context.startActivity(intent);
                }
            }
        });
        // Any other type, null included, makes the link unclickable; this matches the click
        // handler, which does nothing for those types.
        if (!"PRODUCT".equalsIgnoreCase(item.orderSourceType) && !"ESSAY".equalsIgnoreCase(item.orderSourceType) && !"SHOPCARD".equalsIgnoreCase(item.orderSourceType) && !"HOMEPAGE".equalsIgnoreCase(item.orderSourceType)) {
            helper.setClickable(DistResId.tv_dist_message_order_source_url, false);
        } else {
            helper.setClickable(DistResId.tv_dist_message_order_source_url, true);
        }
    }
}

/*
 * Binds one general message per row: the title, the content with spaces removed, a reformatted
 * time and an image. It then colours the row as read or unread. The read state is not stored on
 * the message. It comes from comparing the parsed notification time with the time kept in
 * UserPrefs.
 */
package com.dranerel.distribution.message.adapter;

import android.content.Context;

import com.dranerel.distribution.AppResources.AppColors;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.bean.inner.MessageInfo;
import com.dranerel.framework.utils.ImageUtil;
import com.dranerel.framework.utils.TimeUtil;
import com.dranerel.framework.utils.UserPrefs;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

public class MessageItemAdapter extends BaseListAdapter<MessageInfo> {
    private Context context;

    public MessageItemAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, final MessageInfo item) {
        helper.setText(DistResId.tv_dist_message_name, item.title);
        // replace removes every ASCII space, including those between words, not only the ones at
        // the ends.
        helper.setText(DistResId.tv_dist_message_content, item.content.replace(" ", ""));
        String crtTime = item.notifyTime;
        // TimeUtil.parseTime turns notifyTime into a number that DateFormat formats as
        // milliseconds, shown in this fixed pattern in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String crtTimeString = format.format(TimeUtil.parseTime(crtTime));

        helper.setText(DistResId.tv_dist_message_time, crtTimeString);
        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(DistResId.iv_dist_message_image);
        ImageUtil.display(imageView, item.titleImg);

        // Messages older than the last notification time count as read
        boolean readed = false;
        // The comparison is strict, so a message whose time equals the stored notify time still
        // shows as unread.
        if (TimeUtil.parseTime(crtTime) < UserPrefs.getTimeNotify()) {
            readed = true;
        }
        // Both branches set the same four views, so a row's colours depend only on this item's
        // time.
        if (readed) {
            helper.setTextColor(DistResId.tv_dist_message_name, AppColors.dist_message_text_readed);
            helper.setTextColor(DistResId.tv_dist_message_content, AppColors.dist_message_text_readed);
            helper.setBackgroundResource(DistResId.tv_dist_message_flag_line, AppColors.dist_message_readed);
            helper.setTextColor(DistResId.tv_dist_message_time, AppColors.dist_message_text_readed);
        } else {
            helper.setTextColor(DistResId.tv_dist_message_content, AppColors.common_light_gray);
            helper.setTextColor(DistResId.tv_dist_message_time, AppColors.common_light_gray);
            helper.setTextColor(DistResId.tv_dist_message_name, AppColors.black);
            helper.setBackgroundResource(DistResId.tv_dist_message_flag_line, AppColors.dist_message_unread);
        }
    }
}

/*
 * Turns a parsed push payload into a screen to open. dispatch reads the bean's type code and
 * starts the matching activity from the given activity, passing the order number, item code, group
 * id or URL as extras. URL pushes first go through AppJsonRouter and fall back to a product or web
 * page only when it declines. Distribution pushes also depend on the rebate flag in AppPrefs.
 */
package com.dranerel.android.Jpush;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dranerel.android.Jpush.bean.JPushBean;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.groupon.activity.GrouponOrderActivity;
import com.dranerel.android.template.groupon.activity.GrouponProductDetailActivity;
import com.dranerel.android.template.order.activity.TemplateOrderDetailActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.LinkUtils;

public class JPushRouter {

    public JPushRouter() {
    }

    /**
     * 推送消息分发
     */
    public static void dispatch(JPushBean jpush, Activity activity) {
        // Each call fills a single intent. A type code with no case below, such as 0 from an empty
        // bean, starts nothing.
        Intent localIntent = new Intent();

        switch (jpush.type) {
            case JPushBean.TYPE_VALUE_1://推送链接
            case JPushBean.TYPE_VALUE_14:
            case JPushBean.TYPE_VALUE_15:
                // When openUrl returns true, the link was handled there. Only false leads to the
                // fallback: a URL that yields an item code opens the product page, and any other
                // URL opens the web page with the raw URL.
                if (!AppJsonRouter.openUrl(activity, jpush.url)) {
                    String itemCode = LinkUtils.parseItemCode(jpush.url);
                    if (!TextUtils.isEmpty(itemCode)) {
                        localIntent.putExtra("EXTRA_ITEM_CODE", itemCode);
                        localIntent.setClass(activity, ProductDetailActivity.class);
                    } else {
                        localIntent.putExtra("url", jpush.url);
                        localIntent.setClass(activity, TWebActivity.class);
                    }
                    activity.startActivity(localIntent);
                }
                break;
            case JPushBean.TYPE_VALUE_2://拒收2、晚到3、 破损4 、错发5
            case JPushBean.TYPE_VALUE_3:
            case JPushBean.TYPE_VALUE_4:
            case JPushBean.TYPE_VALUE_5:
                // All four order-problem codes open the same order detail screen, keyed by the
                // push's order number.
                localIntent.setClass(activity, TemplateOrderDetailActivity.class);
                localIntent.putExtra("extra_orderno", jpush.orderNo);
                activity.startActivity(localIntent);
                break;
            case JPushBean.TYPE_VALUE_6://即将过期6 、即将过期7
            case JPushBean.TYPE_VALUE_7:
            case JPushBean.TYPE_VALUE_8://抵用券使用8、抵用券使用9、
            case JPushBean.TYPE_VALUE_9:
                // Coupon codes 6 to 9 open the coupon list with no extras, so the page carries no
                // coupon data from the push.
                localIntent.setClass(activity, UserCouponActivity.class);
                activity.startActivity(localIntent);
                break;
            case JPushBean.TYPE_VALUE_10://活动内容
                localIntent.setClass(activity, TemplateActivity.class);
                activity.startActivity(localIntent);
                break;
            case JPushBean.TYPE_VALUE_11://产品通知推送
                // Unlike the URL cases, the item code here comes straight from the payload rather
                // than being parsed from a link.
                localIntent.putExtra("EXTRA_ITEM_CODE", jpush.itemCode);
                localIntent.setClass(activity, ProductDetailActivity.class);
                activity.startActivity(localIntent);
                break;
            case JPushBean.TYPE_VALUE_12://拼团结束
                localIntent.setClass(activity, GrouponOrderActivity.class);
                activity.startActivity(localIntent);
                break;
            case JPushBean.TYPE_VALUE_13://拼团成功
                localIntent.putExtra("EXTRA_GBPID", jpush.gouponId);
                localIntent.putExtra("EXTRA_ORDER", true);
                localIntent.setClass(activity, GrouponProductDetailActivity.class);
                activity.startActivity(localIntent);
                break;
            case JPushBean.TYPE_VALUE_101:// 申请获批
            case JPushBean.TYPE_VALUE_102://提现成功
            case JPushBean.TYPE_VALUE_103://活动审核结束
                // When isRebate is false, these three codes start nothing. Code 101 opens the
                // distribution screen at its default entry, while 102 and 103 also set
                // ENTER_ACTION to ACTION_ENTER_MY_ACTIVITY.
                if (AppPrefs.isRebate()) {
                    localIntent.setClass(activity, DistributionActivity.class);
                    if (jpush.type != JPushBean.TYPE_VALUE_101) {
                        localIntent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_ACTIVITY");
                    }
                    activity.startActivity(localIntent);
                }
                break;
        }
    }

}

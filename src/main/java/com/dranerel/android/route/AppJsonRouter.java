/*
 * Routes a parsed AppJson command to an app screen or action, keyed by its numeric type. openUrl
 * and openUrlWithPtag parse the command string and hand it to dispatch. dispatch strips a leading
 * "2" from the ptag and picks a route method by the hundreds digit of the type. Most route methods
 * fill one Intent with a target class and extras, then add the ptag and start it, returning true
 * only when the exact type is listed. The share and payment routes instead show dialogs or call
 * pay helpers, and openWebPage opens TWebActivity directly from a title and URL.
 */
package com.dranerel.android.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.addr.activity.AddressActivity;
import com.dranerel.android.template.addr.activity.AddressAddActivity;
import com.dranerel.android.template.helper.NumberParser;
import com.dranerel.android.template.helper.UdeskHelper;
import com.dranerel.android.template.bean.ShareItemBean;
import com.dranerel.android.template.groupon.activity.GrouponDetailActivity;
import com.dranerel.android.template.groupon.activity.GrouponListActivity;
import com.dranerel.android.template.groupon.activity.GrouponOrderActivity;
import com.dranerel.android.template.groupon.activity.GrouponProductDetailActivity;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.android.template.home.activity.ExemptionActivity;
import com.dranerel.android.template.home.activity.OverseasActivity;
import com.dranerel.android.template.order.activity.TemplateOrderDetailActivity;
import com.dranerel.android.template.order.activity.TemplateOrderListActivity;
import com.dranerel.android.template.order.activity.TemplateOrderMyActivity;
import com.dranerel.android.template.order.pay.PayLauncher;
import com.dranerel.android.template.product.activity.ProductActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.android.template.rebate.RebateShareDialog;
import com.dranerel.android.template.svip.pay.PayManager;
import com.dranerel.android.template.user.activity.AboutActivity;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.android.template.user.activity.SettingActivity;
import com.dranerel.android.template.user.activity.UserContactUsActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.home.activity.DistHaveShareActivity;
import com.dranerel.distribution.message.activity.DistMessageDetailActivity;
import com.dranerel.distribution.message.activity.DistMessageOrderListActivity;
import com.dranerel.distribution.message.activity.DistMessageSystemListActivity;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.distribution.user.activity.DistCashCommissionActivity;
import com.dranerel.distribution.user.activity.DistMyCoinActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.distribution.user.activity.TemplateDistIncomeDetailednessActivity;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 根据 AppJson 的类型打开对应页面或执行对应操作
 */
public class AppJsonRouter {

    /**
     * The string is parsed twice: once into an AppJson and once as a Uri, so the ptag comes from
     * the "ptag" query parameter of the same string. Returns dispatch's result, which is true when
     * a route handled the type.
     */
    public static boolean openUrl(Context context, String appJsonStr) {
        AppJson appjson = AppJsonParser.parse(appJsonStr);
        String ptag = Uri.parse(appJsonStr).getQueryParameter("ptag");
        return dispatch(context, appjson, ptag);
    }

    /**
     * Works like openUrl except that the caller supplies the ptag, so any "ptag" query parameter
     * inside the string is ignored.
     */
    public static boolean openUrlWithPtag(Context context, String appJsonStr, String ptag) {
        AppJson appjson = AppJsonParser.parse(appJsonStr);
        return dispatch(context, appjson, ptag);
    }

    /**
     * Returns false for a null command and for any hundreds group that has no route; otherwise it
     * returns whatever the chosen route method returns.
     */
    public static boolean dispatch(Context context, AppJson appjson, String ptag) {
        // A ptag that begins with "2" loses that first character before it reaches any screen, so
        // "2105" becomes "105". Empty or null ptags skip the check, so startsWith never runs on
        // null.
        if (!TextUtils.isEmpty(ptag) && ptag.startsWith("2")) {
            ptag = "" + ptag.substring(1, ptag.length());
        }
        if (appjson != null) {
            // Integer division picks the group: type 531 gives 5 and goes to routeDistribution,
            // and type 88 gives 0 and falls to default. A negative type such as -150 gives -1,
            // which also falls to default, as do groups 7 and anything above 8.
            switch (appjson.type / 100) {
                case 1: // 首页
                    return routeHome(context, appjson, ptag);
                case 2: // 分类
                    return routeSort(context, appjson, ptag);
                case 3: // 商品
                    return routeProduct(context, appjson, ptag);
                case 4: // 订单与个人中心
                    return routeOrderAndUser(context, appjson, ptag);
                case 5: // 分销
                    return routeDistribution(context, appjson, ptag);
                case 6: // 分享
                    return routeShare(context, appjson, ptag);
                case 8: // 支付
                    return routePayment(context, appjson, ptag);
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Builds a TWebActivity intent with the URL and title. The ptag extra is added only when it is
     * non-empty, so for null or "" the web screen gets no EXTRA_PTAG key at all.
     */
    public static void openWebPage(Context context, String title, String url, String ptag) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("EXTRA_TITLE", title);
        if (!TextUtils.isEmpty(ptag))
            intent.putExtra("EXTRA_PTAG", ptag);

        intent.setClass(context, TWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Delegates with a null ptag, which the empty check in openWebPage then skips.
     */
    public static void openWebPageNoPtag(Context context, String title, String url) {
        openWebPage(context, title, url, null);
    }

    /**
     * Handles types 100 to 160. Each listed case sets a target class and reads its values from
     * appjson.extra, so extra must be non-null for those types. The shared tail after the switch
     * adds the ptag and starts the activity, while unlisted types in the group, such as 105 or
     * 122, return false without starting anything.
     */
    private static boolean routeHome(Context context, AppJson appjson, String ptag) {
        Intent intent = new Intent();
        switch (appjson.type) {
            case 100:
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_HOME");
                // These flags bring an existing TemplateActivity to the front and clear the
                // activities above it rather than stacking a new copy. NEW_TASK allows the start
                // from a non-Activity context. Types 103 and 104 reuse the same flags with a
                // different enterAction.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 101:
                Logger.log("AppJsonUtil ExemptionActivity type:" + appjson.type);
                Logger.log("AppJsonUtil ExemptionActivity title:" + appjson.extra.get("title"));
                intent.putExtra("EXTRA_TITLE", appjson.extra.get("title"));
                intent.setClass(context, ExemptionActivity.class);
                break;
            case 102:
                Logger.log("AppJsonUtil OverseasActivity title:" + appjson.extra.get("title"));
                intent.putExtra("EXTRA_TITLE", appjson.extra.get("title"));
                intent.setClass(context, OverseasActivity.class);
                break;
            case 103:
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_CARTVIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 104:
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_MYVIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            // Uses the same extras as openWebPage, but here the shared tail adds the ptag even
            // when it is null.
            case 120:
                intent.putExtra("url", appjson.extra.get("url"));
                intent.putExtra("EXTRA_TITLE", appjson.extra.get("title"));
                intent.setClass(context, TWebActivity.class);
                break;
            case 121:
                intent.setClass(context, ProductActivity.class);
                intent.putExtra("EXTRA_ACT_ID", appjson.extra.get("actid"));
                break;
            case 123:
                intent.setClass(context, ProductActivity.class);
                intent.putExtra("EXTRA_FUN_ID", appjson.extra.get(""));
                intent.putExtra("EXTRA_CATE_ID", appjson.extra.get("categoryId"));
                intent.putExtra("EXTRA_CATE_NAME", appjson.extra.get("title"));
                break;
            case 130:
                intent.setClass(context, GrouponListActivity.class);
                break;
            // The upgrade event is posted on the default EventBus before the shared tail starts
            // DistributionActivity.
            case 140: //升级分销
                intent.setClass(context, DistributionActivity.class);
                EventBus.getDefault().post(AppConstants.URL_UPGRADE_TO_DIST);
                break;
            case 160:
                intent.setClass(context, CategoryActivity.class);
                intent.putExtra("EXTRA_CHANNEL_ID", appjson.extra.get("categoryId"));
                intent.putExtra("EXTRA_CHANNEL_NAME", appjson.extra.get("title"));
                break;
            default:
                return false;
        }
        // Every listed case above reaches this tail; unlike openWebPage, it stores the ptag even
        // when it is null or empty.
        intent.putExtra("EXTRA_PTAG", ptag);
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles types 200 to 202. Type 201 sets both category extras to empty strings, while 202
     * fills them from categoryId and funid.
     */
    private static boolean routeSort(Context context, AppJson appjson, String ptag) {
        Intent intent = new Intent();
        switch (appjson.type) {
            case 200:
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                break;
            case 201:
                intent.setClass(context, ProductSearchResultActivity.class);
                intent.putExtra("categId", "");
                intent.putExtra("secondCategId", "");
                intent.putExtra("", appjson.extra.get(""));
                break;
            case 202:
                intent.setClass(context, ProductSearchResultActivity.class);
                intent.putExtra("categId", appjson.extra.get("categoryId"));
                intent.putExtra("secondCategId", appjson.extra.get("funid"));
                break;
            default:
                return false;
        }
        intent.putExtra("EXTRA_PTAG", ptag);
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles types 300 to 304. Types 302, 303 and 304 all open DistProductDetailActivity with the
     * same pid and differ only in the boolean extra each one adds.
     */
    private static boolean routeProduct(Context context, AppJson appjson, String ptag) {
        Intent intent = new Intent();
        switch (appjson.type) {
            case 300:
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", appjson.extra.get("pid"));
                break;
            case 301:
                intent.setClass(context, GrouponProductDetailActivity.class);
                intent.putExtra("", appjson.extra.get(""));
                break;

            case 302:
                intent.setClass(context, DistProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", appjson.extra.get("pid"));
                break;

            case 303:
                intent.setClass(context, DistProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", appjson.extra.get("pid"));
                intent.putExtra("EXTRA_LIMIT_REWARD", true);
                break;

            case 304:
                intent.setClass(context, DistProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", appjson.extra.get("pid"));
                intent.putExtra("EXTRA_HIDE_VIEW", true);
                break;
            default:
                return false;
        }
        intent.putExtra("EXTRA_PTAG", ptag);
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles types 400 to 460. Cases 400 and 430 parse extra "index" and return false when it
     * isn't a decimal integer. A missing index also fails, since Integer.valueOf throws
     * NumberFormatException for null.
     */
    private static boolean routeOrderAndUser(Context context, AppJson appjson, String ptag) {
        Intent intent = new Intent();
        switch (appjson.type) {
            case 400: {
                int index;
                try {
                    index = Integer.valueOf(appjson.extra.get("index"));
                } catch (NumberFormatException e) {
                    return false;
                }
                // Index 0 opens the all-orders screen, and 1, 2 and 3 open the order list with a
                // status filter. Any other number, such as 4 or -1, returns false.
                if (index == 0) {
                    intent.setClass(context, TemplateOrderMyActivity.class);
                    intent.putExtra("EXTRA_FROM", "ALL");
                } else if (index == 1) {
                    intent.setClass(context, TemplateOrderListActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITPAY");
                } else if (index == 2) {
                    intent.setClass(context, TemplateOrderListActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITDELIVER");
                } else if (index == 3) {
                    intent.setClass(context, TemplateOrderListActivity.class);
                    intent.putExtra("EXTRA_FROM", "FINISH");
                } else {
                    return false;
                }
                break;
            }
            case 401:
                intent.setClass(context, TemplateOrderDetailActivity.class);
                intent.putExtra("extra_orderno", appjson.extra.get("orderid"));
                break;
            case 410:
                intent.setClass(context, GrouponOrderActivity.class);
                break;
            case 411:
                intent.setClass(context, GrouponDetailActivity.class);
                intent.putExtra(GrouponDetailActivity.GBID_EXTRA, appjson.extra.get(""));
                break;
            case 420:
                intent.setClass(context, AddressActivity.class);
                intent.putExtra("enter_action", "0");
                break;
            case 421:
                intent.setClass(context, AddressAddActivity.class);
                break;
            // The braces give this case its own index variable, separate from the one in case 400.
            case 430: {
                int index;
                try {
                    index = Integer.valueOf(appjson.extra.get("index"));
                } catch (NumberFormatException e) {
                    return false;
                }
                intent.setClass(context, UserCouponActivity.class);
                // Unlike case 400, the parsed number is passed on without a range check, so "7"
                // reaches UserCouponActivity as 7.
                intent.putExtra("EXTRA_ACTION", index);
                break;
            }
            case 440:
                intent.setClass(context, LoginActivity.class);
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_COUNT");
                break;
            case 441:
                intent.setClass(context, LoginActivity.class);
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_REGISTER");
                break;
            case 442:
                intent.setClass(context, LoginActivity.class);
                break;
            case 450:
                intent.setClass(context, SettingActivity.class);
                break;
            case 451:
                intent.setClass(context, AboutActivity.class);
                break;
            case 452:   //联系我们
                intent.setClass(context, UserContactUsActivity.class);
                break;
            // Opens chat through the helper instead of an Intent and returns at once, so the
            // shared tail never runs and no ptag is attached.
            case 460:   //在线客服uDesk
                UdeskHelper.getInstance(context.getApplicationContext()).openChat(context);
                return true;
            default:
                return false;
        }
        intent.putExtra("EXTRA_PTAG", ptag);
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles types 500 to 563. Most cases only set a target class. Cases 531 and 540 read extras
     * and choose their behaviour from isOwner, and 563 builds a web page from a constant URL and a
     * string resource.
     */
    private static boolean routeDistribution(Context context, AppJson appjson, String ptag) {
        Intent intent = new Intent();
        switch (appjson.type) {
            case 500:
                intent.setClass(context, DistHaveShareActivity.class);
                break;
            case 501:
                intent.setClass(context, TemplateDistIncomeDetailednessActivity.class);
                break;
            case 502:
                intent.setClass(context, DistCashCommissionActivity.class);
                break;
            case 510:
                intent.setClass(context, DistMessageSystemListActivity.class);
                break;
            case 511:
                intent.setClass(context, DistMessageDetailActivity.class);
                break;
            case 512:
                intent.setClass(context, DistMessageOrderListActivity.class);
                break;
            case 513:
                return false;
            case 520:
                intent.setClass(context, DistProductSearchActivity.class);
                break;
            case 521:
                intent.setClass(context, DistProductSearchActivity.class);
                break;
            case 530:
                intent.setClass(context, DistEditActivity.class);
                break;
            case 531:
                intent.putExtra("EXTRA_EID", appjson.extra.get(""));
                intent.putExtra("EXTRA_CAN_QUOTE", appjson.extra.get("can_quote"));
                // enter starts as the include action and becomes the re-edit action only when
                // isOwner is exactly "1". The values "0", other text, empty or missing all keep
                // the include action.
                String enter = "ENTER_FROM_INCLUDE";
                String isOwner = appjson.extra.get("isOwner");
                if (!TextUtils.isEmpty(isOwner)) {
                    if (isOwner.equals("1")) {
                        enter = "ENTER_FROM_REEDIT";
                    } else if (isOwner.equals("0")) {
                        enter = "ENTER_FROM_INCLUDE";
                    }
                }
                // The owner flag is set only for "1"; for any other value the extra is absent
                // rather than false.
                if ("1".equals(isOwner)) {
                    intent.putExtra("EXTRA_ISOWNER", true);
                }
                intent.putExtra("EXTRA_ACTION", enter);
                intent.setClass(context, DistPreviewActivity.class);
                break;
            case 540:
                intent.setClass(context, DistPersonalHomePageActivity.class);
                // isOwner is declared in case 531, but its scope is the whole switch block. This
                // assignment gives it a value when the switch jumps straight to 540, and the
                // EXTRA_EID extra is then added only for the owner.
                isOwner = appjson.extra.get("isOwner");
                if ("1".equals(isOwner)) {
                    intent.putExtra("EXTRA_EID", appjson.extra.get(""));
                }
                // setFlags replaces any earlier flags on the intent with CLEAR_TOP alone, so if
                // DistPersonalHomePageActivity is already in the task, the activities above it are
                // removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case 550:
                intent.setClass(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FIND_ACTIVITY");
                break;
            case 560:
                intent.setClass(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_ACTIVITY");
                break;
            case 561:
                return false;
            case 562:
                intent.setClass(context, DistMyCoinActivity.class);
                break;
            case 563:  // 邀请好友
                intent.setClass(context, TWebActivity.class);
                // Uses the same extra keys that openWebPage gives TWebActivity, with the title
                // taken from resources for the current locale.
                intent.putExtra("url", AppConstants.URL_INVITE_FRIED);
                intent.putExtra("EXTRA_TITLE", context.getString(R.string.dist_my_invist_fried));
                break;
            default:
                return false;
        }
        intent.putExtra("EXTRA_PTAG", ptag);
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles types 600 to 606 by showing share dialogs directly, without starting an Intent; ptag
     * is unused. The context is cast to Activity, and to FragmentActivity for 606, so it must be
     * one of those, or the cast throws ClassCastException.
     */
    private static boolean routeShare(Context context, AppJson appjson, String ptag) {
        Logger.d("mess", "type:" + appjson.type);
        switch (appjson.type) {
            case 600:
                return false;
            case 601:
                // Report data is set only when shareContent is present, and it is set before the
                // dialog is shown; shareType is converted with NumberParser.parseIntSafe.
                if (appjson.extra.get("shareContent") != null) {
                    ShareActivity.getInstance((Activity) context, context).setReportTypeId(
                            NumberParser.parseIntSafe(appjson.extra.get("shareType")), appjson.extra.get("shareContent"));
                }
                ShareActivity.getInstance((Activity) context, context).showShareDialog(appjson.extra.get("title"),
                        appjson.extra.get("desc"), appjson.extra.get("image"), appjson.extra.get("content"), false);
                break;
            case 602:
                if (appjson.extra.get("shareContent") != null) {
                    ShareActivity.getInstance((Activity) context, context).setReportTypeId(
                            NumberParser.parseIntSafe(appjson.extra.get("shareType")), appjson.extra.get("shareContent"));
                }
                ShareActivity.getInstance((Activity) context, context).showShareDialogWithOptions(appjson.extra.get("title"),
                        appjson.extra.get("desc"), appjson.extra.get("image"), appjson.extra.get("content"), false, true);
                break;
            // Types 603 and 604 show the same dialogs as 601 and 602 but never set report data.
            case 603:
                ShareActivity.getInstance((Activity) context, context).showShareDialog(appjson.extra.get("title"),
                        appjson.extra.get("desc"), appjson.extra.get("image"), appjson.extra.get("content"), false);
                break;

            case 604:
                ShareActivity.getInstance((Activity) context, context).showShareDialogWithOptions(appjson.extra.get("title"),
                        appjson.extra.get("desc"), appjson.extra.get("image"), appjson.extra.get("content"), false, true);
                break;
            // Copies the four share values into a bean for the rebate dialog: desc becomes its
            // content, and content becomes its target URL.
            case 606:  // 分享返利
                ShareItemBean sharebean = new ShareItemBean();
                sharebean.setTitle(appjson.extra.get("title"));
                sharebean.setContent(appjson.extra.get("desc"));
                sharebean.setImage(appjson.extra.get("image"));
                sharebean.setTargetUrl(appjson.extra.get("content"));
                RebateShareDialog dialog = RebateShareDialog.newInstance(sharebean);
                if (appjson.extra.get("shareContent") != null) {
                    dialog.setReportTypeId(NumberParser.parseIntSafe(appjson.extra.get("shareType")), appjson.extra.get("shareContent"));
                }
                // The dialog is shown through the FragmentActivity's support fragment manager
                // under the tag "dialog".
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                break;
            default:
                break;
        }
        // Every path that leaves the switch returns true, so dispatch reports success for any
        // group-6 type except 600.
        return true;
    }

    /**
     * Types 800 and 810 hand the payment values to two different pay helpers. ptag is unused, and
     * the method returns true for any type, including unlisted ones such as 820.
     */
    private static boolean routePayment(Context context, AppJson appjson, String ptag) {
        switch (appjson.type) {
            // PayManager also receives businessType, which the 810 path through PayLauncher does
            // not pass.
            case 800:
                Logger.d("------------------------>>>>处理800开头其他操作事件");
                PayManager.getInstance().pay(context, appjson.extra.get("payNo"), appjson.extra.get("payType"),
                        appjson.extra.get("businessType"), appjson.extra.get(""));
                break;
            case 810:
                Logger.d("------------------------>>>>处理800开头其他操作事件");
                PayLauncher.getInstance().pay(context, appjson.extra.get("payNo"), appjson.extra.get("payType"),
                        appjson.extra.get(""));
                break;
            default:
                break;
        }
        return true;
    }

}

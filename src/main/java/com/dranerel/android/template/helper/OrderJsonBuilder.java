package com.dranerel.android.template.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.android.template.bean.inner.ShowFeePageParam;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;

/**
 * Builds the "params" texts of the order service: the items to price (showFeePage) and the order
 * to save (saveorder). Items are a JSON array of {"itemCode", "buyNum"} objects, as the confirm
 * page itself builds them.
 */
public final class OrderJsonBuilder {

    private OrderJsonBuilder() {
    }

    /**
     * One item bought straight from a product page, with the report flag (pprd) of the page it was
     * bought from.
     */
    public static String buildBuyItemJson(ShowFeePageParam param, String pprd) {
        JSONObject item = new JSONObject();
        item.put("itemCode", param.itemCode);
        item.put("buyNum", param.buyNum);
        item.put("pprd", pprd);
        JSONArray items = new JSONArray();
        items.add(item);
        return items.toString();
    }

    /**
     * The order as confirmed on the confirm page: address, items, coupon, amounts from prepaid cards
     * and balance, pay type and the MD5 of the pay password when those are used.
     */
    public static String buildOrderConfirmJson(OrderConfirmActivity.FeeInfo info) {
        JSONObject json = new JSONObject();
        json.put("aid", info.addrItem == null ? null : info.addrItem.aid);
        json.put("items", info.items);
        json.put("couponCode", info.couponCode);
        json.put("remark", info.remark);
        json.put("orderInfo", info.orderInfo);
        json.put("orderType", info.orderType);
        json.put("groupId", info.groupId);
        json.put("groupOpenId", info.groupOpenId);
        json.put("payType", info.payType);
        json.put("platform", info.platform);
        json.put("realPay", info.realPay);
        json.put("preCardRealCount", info.preCardRealCount);
        json.put("preCardInfo", info.preCardInfo);
        json.put("balanceHasSelCount", info.balanceHasSelCount);
        json.put("payPwd", info.payPwdMd5);
        return json.toString();
    }
}

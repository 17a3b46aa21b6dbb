/*
 * Part of the stand-in for the shop app's backend: SVIP membership. Its H5 page (svip.html, opened
 * in the shop's web view) makes an unpaid membership pay order and links its pay buttons to
 * appJson type 800 (the app's svip.pay.PayManager). svip/paySign signs that order for WeChat Pay or
 * Alipay, which stay unpaid here; order/balancePay pays it from the balance; orderpay/payresults
 * and svip/queryPayOrder tell its state. A paid order makes the user an SVIP for a month.
 */
package standin.backend;

import static standin.backend.BackendServer.o;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class SvipStandIn {
    static final BigDecimal FEE = new BigDecimal("19.90");
    static final String TITLE = "SVIP月卡", BUSINESS = "SVIP";
    private final Shop s;
    private final ShopApi api;
    private final Map<String, Shop.Order> orders = new LinkedHashMap<>();   // payNo -> membership pay order

    private SvipStandIn(Shop s, ShopApi api) { this.s = s; this.api = api; }

    static void register(BackendServer b, Shop s, ShopApi api) {
        SvipStandIn v = new SvipStandIn(s, api);
        b.get("svip.html", true, v::page);
        b.post("b2c-user/api/svip/queryPayOrder", true, r -> { Shop.Order o = v.own(r, r.need("payNo")); return o("businessType", BUSINESS, "title", TITLE, "payMoney", o.needPay); });
        b.around("POST", "b2c-user/api/svip/paySign", (r, inner) -> v.orders.containsKey(r.s("payNo")) ? api.paySign(v.own(r, r.s("payNo")), r.need("payType")) : inner.handle(r));
        b.around("POST", "b2c-order/api/order/balancePay", (r, inner) -> v.orders.containsKey(r.s("payNo")) ? v.payByBalance(r) : inner.handle(r));
        b.around("POST", "b2c-order/api/orderpay/payresults", (r, inner) -> {
            if (!v.orders.containsKey(r.s("payNo"))) return inner.handle(r);
            Shop.Order o = v.own(r, r.s("payNo"));
            return o("payNo", o.payNo, "payMoney", FEE, "payStatus", o.paid > 0 ? "SUCCESS" : "NOTPAY", "orderSource", BUSINESS);
        });
    }

    /** The membership page: a new unpaid pay order of the user, with one pay link per pay type. */
    private Object page(BackendServer.Req r) {
        Shop.Order o = new Shop.Order();
        o.uin = r.user.uin; o.orderType = BUSINESS; o.needPay = FEE; o.created = System.currentTimeMillis();
        o.orderNo = "SV" + (++s.seq); o.orderId = o.orderNo; o.payNo = "PSV" + s.seq;
        orders.put(o.payNo, o);
        StringBuilder h = new StringBuilder("<!doctype html><meta charset=utf-8><title>" + TITLE + "</title><p>" + TITLE + " ￥" + FEE + "</p>");
        for (String type : new String[]{"WX", "ALIPAY", "BALANCE"})
            h.append("<p><a href=\"").append(s.link("app:800?payNo=" + o.payNo + "&payType=" + type + "&businessType=" + BUSINESS + "&cbFunName=svipPaid"))
                    .append("\">").append(type).append("</a></p>");
        return new BackendServer.Raw(h.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private Shop.Order own(BackendServer.Req r, String payNo) {
        Shop.Order o = orders.get(payNo);
        if (o == null || !o.uin.equals(r.user().uin)) throw new BackendServer.Fail(33002, "订单不存在");
        return o;
    }

    private Object payByBalance(BackendServer.Req r) {
        Shop.Order o = own(r, r.need("payNo"));
        if (o.paid > 0) throw new BackendServer.Fail(34003, "订单已支付或已关闭");
        if (r.user.balance.compareTo(o.needPay) < 0) throw new BackendServer.Fail(34002, "余额不足，可用余额" + Shop.money(r.user.balance) + "元");
        r.user.balance = Shop.money(r.user.balance.subtract(o.needPay));
        o.paid = System.currentTimeMillis(); o.status = "PAID"; o.payType = "BALANCE"; o.balanceUsed = o.needPay;
        r.user.svipUntil = Math.max(r.user.svipUntil, o.paid) + 30 * Shop.DAY;
        return o("result_code", "SUCCESS", "result_msg", "余额支付成功");
    }
}

/*
 * Stand-in for the YiJi (micropay) payment gateway behind SdkClient.SERVER_URL (an HTTPS openapi
 * that cannot be had here). Plain HTTP on 127.0.0.1: it reads the SDK's form posts (service,
 * partnerId, orderNo, sign ...), checks their MD5 sign with the partner's security key, and answers
 * JSON in the shape the SDK's views parse ({service, resultCode, resultMessage, ...}, signed the same
 * way). Trades are kept in memory and stay unpaid: every payment, card-binding and withdrawal
 * request is answered PAY_FAIL, so no trade ever reaches TRADE_FINISHED.
 * The SDK is pointed at it through its own "serverUrl" setting (meta-data, or SdkClient.SERVER_URL).
 * Start alone: java -cp <classpath> standin.micropay.MicropayGateway SECURITY_KEY [port].
 */
package standin.micropay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MicropayGateway {

    /** A gateway trade; amount as the SDK shows it, orderType "1" cashier card pay, "2" wallet pay. */
    public static final class Trade {
        final String tradeNo;
        final String outOrderNo;
        final String amount;
        final String sellerRealName;
        final String orderType;
        final String buyerId;
        String tradeStatus = "WAIT_BUYER_PAY";

        Trade(String tradeNo, String outOrderNo, String amount, String sellerRealName, String orderType, String buyerId) {
            this.tradeNo = tradeNo;
            this.outOrderNo = outOrderNo;
            this.amount = amount;
            this.sellerRealName = sellerRealName;
            this.orderType = orderType;
            this.buyerId = buyerId;
        }
    }

    private final String securityKey;
    private final Map<String, Trade> trades = new ConcurrentHashMap<String, Trade>();
    private final List<String> services = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;

    public MicropayGateway(String securityKey) {
        this.securityKey = securityKey;
    }

    /** Registers a trade as the merchant's createTradeOrder would; it starts unpaid. */
    public void addTrade(String tradeNo, String outOrderNo, String amount, String sellerRealName, String orderType,
                         String buyerId) {
        trades.put(tradeNo, new Trade(tradeNo, outOrderNo, amount, sellerRealName, orderType, buyerId));
    }

    /** Services received so far, in order. */
    public List<String> receivedServices() {
        synchronized (services) {
            return new ArrayList<String>(services);
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the gateway address. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/gateway";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || !type.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String service = params.get("service");
        services.add(String.valueOf(service));
        JsonObject resp = answer(service, params);
        resp.addProperty("service", service);
        resp.addProperty("sign", sign(resp));
        byte[] out = resp.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject answer(String service, Map<String, String> p) {
        if (service == null) {
            return result("PARAMETER_ERROR", "缺少服务名");
        }
        if (!p.containsKey("sign") || !md5(canonical(p) + securityKey).equalsIgnoreCase(p.get("sign"))) {
            return result("SIGN_ERROR", "签名错误");
        }
        switch (service) {
            case "queryTradeInfo":
                return tradeInfo(p.get("tradeNo"));
            case "mpayPFQueryBindCards": {
                JsonObject r = result("EXECUTE_SUCCESS", "成功");
                r.add("cardList", new JsonArray());
                r.addProperty("pwdFlag", "N");
                return r;
            }
            case "queryBindCard": {
                JsonObject r = result("EXECUTE_SUCCESS", "成功");
                r.add("cards", new JsonArray());
                return r;
            }
            case "bankCardBindingList": {
                JsonObject r = result("EXECUTE_SUCCESS", "成功");
                r.add("bankCards", new JsonArray());
                return r;
            }
            case "querySupportBank":
                return supportBanks(p.get("bankAccountNo"));
            case "validateBankCard":
            case "getVerifyCode":
            case "mobileReSendVerifyCode":
            case "smsCaptchaSend": {
                JsonObject r = result("EXECUTE_SUCCESS", "验证码已发送");
                r.addProperty("captchaId", "captcha-" + p.get("orderNo"));
                return r;
            }
            case "mobilePay":
            case "mobileBindPay":
            case "mpayPFPay":
            case "mpayBindBankCard":
            case "mpayWithdraw":
            case "mobileConfirmBind":
                return result("PAY_FAIL", "支付未完成");
            default:
                return result("EXECUTE_FAIL", "网关不支持该服务：" + service);
        }
    }

    private JsonObject tradeInfo(String tradeNo) {
        Trade t = tradeNo == null ? null : trades.get(tradeNo);
        if (t == null) {
            return result("TRADE_NOT_EXIST", "交易不存在");
        }
        JsonObject r = result("EXECUTE_SUCCESS", "成功");
        r.addProperty("tradeNo", t.tradeNo);
        r.addProperty("outOrderNo", t.outOrderNo);
        r.addProperty("tradeAmount", t.amount);
        r.addProperty("tradeStatus", t.tradeStatus);
        r.addProperty("orderType", t.orderType);
        r.addProperty("sellerRealName", t.sellerRealName);
        if (t.buyerId != null) {
            r.addProperty("buyerId", t.buyerId);
        }
        r.addProperty("swapCurrency", "CNY");
        r.addProperty("rate", 1.0);
        return r;
    }

    private JsonObject supportBanks(String cardNo) {
        JsonArray banks = new JsonArray();
        banks.add(bank(cardNo, "ICBC", "中国工商银行", "DEBIT_CARD"));
        if (cardNo == null) {
            banks.add(bank(null, "CCB", "中国建设银行", "CREDIT_CARD"));
        }
        JsonObject r = result("EXECUTE_SUCCESS", "成功");
        r.add("banks", banks);
        return r;
    }

    private static JsonObject bank(String cardNo, String code, String name, String cardType) {
        JsonObject b = new JsonObject();
        if (cardNo != null) {
            b.addProperty("cardNo", cardNo);
        }
        b.addProperty("bankCode", code);
        b.addProperty("bankName", name);
        b.addProperty("cardType", cardType);
        b.addProperty("singleMaxAmount", "50000");
        b.addProperty("dailyMaxAmount", "200000");
        return b;
    }

    private static JsonObject result(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultMessage", message);
        return r;
    }

    /** Sign of an answer: its top-level fields but sign, sorted, as key=value&...; then the key, MD5. */
    private String sign(JsonObject resp) {
        Map<String, String> flat = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : resp.entrySet()) {
            JsonElement v = e.getValue();
            if (v != null && !v.isJsonNull()) {
                flat.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return md5(canonical(flat) + securityKey);
    }

    private static String canonical(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = params.get(k);
            if ("sign".equals(k) || v == null || v.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(k).append('=').append(v);
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) {
                continue;
            }
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: MicropayGateway SECURITY_KEY [port]");
            System.exit(2);
        }
        MicropayGateway gw = new MicropayGateway(args[0]);
        System.out.println(gw.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
    }
}

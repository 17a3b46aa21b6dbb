/*
 * Assembles parameter maps for the payment gateway's services and sends them asynchronously
 * through one shared static HttpClient. Each builder returns a new map that carries the operation
 * name under Constant.PARAM_SERVICE. The caller then passes that map to get, to the String-map
 * post, or, for a file upload built by upImageFile, to the three-argument post. The send methods
 * add common fields such as orderNo and partnerId, sign the map with SECURITY_KEY through genSign,
 * copy it into RequestParams and hand it to the client with the caller's handler. Only the post
 * overloads fill the static SERVER_URL when it is still null.
 */
package com.dorrafen.micropay.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonNull;
import com.google.gson.Gson;
import com.dorrafen.appsecretkey.AppSecretTool2;
import com.dorrafen.net.DownloadListener;
import com.dorrafen.net.HttpClient;
import com.dorrafen.net.RequestParams;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.util.biz.OrderInfos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提供给外部调用的工具类，网络请求，支付，获取基本信息
 */
public class SdkClient {

    /**
     * Upload address chosen by the three-argument post when SERVER_URL equals STEST_SERVER_URL;
     * the other two upload addresses pair with SNET_SERVER_URL and RELEASE_SERVER_URL in the same
     * way.
     */
    static final String IMAGE_GATEWAY_URL_SEST = "https://192.168.46.3:8910/upload.html";

    // sdk日志TAG
    static final String TAG = "SdkClient";

    // 外网地址
    static final String DEFAULT_URL = "https://mpay.paysvc.example/gateway";
    /**
     * The three gateway addresses that post compares SERVER_URL against, by exact string equality,
     * to choose the notify URL for realNameCertifyPersonal and the upload address.
     * RELEASE_SERVER_URL is also the fallback when the app config has no serverUrl. A SERVER_URL
     * equal to none of the three gets no notify URL, and an upload with it fails through the
     * handler.
     */
    public static final String RELEASE_SERVER_URL = "https://api.paysvc.example";
    public static final String SNET_SERVER_URL = "https://openapi.paysvc-test.example/gatway";
    public static final String STEST_SERVER_URL = "https://192.168.46.3:8910/gateway";

    static final String IMAGE_GATEWAY_URL_SNET = "https://openapi.paysvc-test.example/upload.html";
    static final String IMAGE_GATEWAY_URL = "https://openapi.paysvc.example/upload.html";

    /**
     * ORDER_NO, PARTNER_ID, RETURN_URL, NOTIFY_URL and SIGN_INFO are the entries the send methods
     * write. A builder that puts the same literal key, such as "partnerId", has that value
     * replaced wherever a send method sets it.
     */
    public static final String FUNCTION_ID = "service";
    public static final String PARTNER_ID = "partnerId";
    public static final String ORDER_NO = "orderNo";
    public static final String NOTIFY_URL = "notifyUrl";
    public static final String RETURN_URL = "returnUrl";
    public static final String SIGN_INFO = "sign";
    public static final String RETURN_CODE = "resultCode";
    public static final String RETURN_INFO = "resultMessage";
    // 公共参数
    public static String SERVER_URL = null;// gateway地址
    /**
     * Passed to genSign on every send and read at send time, so assigning it affects only requests
     * made afterwards.
     */
    public static String SECURITY_KEY = ""; // 签名密钥
    /**
     * Written over the partnerId entry by get and by both post overloads. The partnerId arguments
     * of builders such as mobileLogin or mpayBindBankCard are therefore replaced by this value
     * when the map is sent.
     */
    public static String PARTNER_ID_VAL = ""; // 合作者身份ID
    /**
     * Only get writes this as notifyUrl. post leaves notifyUrl as the builder set it, except for
     * realNameCertifyPersonal, where it is chosen from SERVER_URL.
     */
    public static String NOTIFY_URL_VAL = ""; // 异步回调地址
    // 业务级参数
    public static Context mContext;
    /**
     * Shared by every genOrderNo call. The pattern yields 17 digits, from year down to
     * milliseconds, so each generated order number is 20 characters once the AND suffix is added.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat orderNo_formater = new SimpleDateFormat(
            "yyyyMMddHHmmssSSS");
    // 异步请求
    static HttpClient client = new HttpClient();

    /**
     * 绑定卡列表
     */
    public static Map<String, String> bankCardBindingList(String partnerUserId) {
        // The partner user id goes under Constant.PARAM_USERID and the purpose is always WITHDRAW.
        // Like every builder here, the map reaches the gateway only when passed to a send method.
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constant.PARAM_USERID, partnerUserId);
        params.put("purpose", "WITHDRAW");
        params.put(Constant.PARAM_SERVICE, "bankCardBindingList");
        return params;
    }

    /**
     * 创建交易
     */
    public static Map<String, String> createTradeCreateParam(String orderNo,
                                                             String sellerUserId, String buyIp, String price,
                                                             String tradeDes, String currency, String partnerUserId,
                                                             boolean isKjTrade, String tradeName, String incidentalFee,
                                                             int orderType, String payer, String notifyUrl) {

        Map<String, String> params = new HashMap<String, String>();
        // A null tradeName is sent as an empty string, while the other arguments are put as given,
        // null included.
        params.put("tradeName",
                tradeName == null ? "" : tradeName);

        // With isKjTrade the map gets a fixed one-item goods JSON array and kjTrade "1". Without
        // it, the map gets only kjTrade "0" and no goods key.
        if (isKjTrade) {
            String goods = "[{\"outId\":\"1\",\"name\":\"no1\",\"memo\":\"memo1\",\"price\":\"1.0\",\"quantity\":\"1\","
                    + "\"otherFee\":\"0.0\",\"unit\":\"kg\",\"detailUrl\":\"1\",\"referUrl\":\"1\",\"category\":\"1\"}]";

            params.put("goods", goods);
            params.put("kjTrade", "1");
        } else {
            params.put("kjTrade", "0");
        }
        params.put("incidentalFee", incidentalFee);

        // orderType is sent, as its decimal string, only when it is 1 or 2; a value such as 0 or 3
        // leaves the key out.
        if (orderType == 1 || orderType == 2) {// 设置订单类型
            params.put("orderType", orderType + "");
        }
        // payer becomes buyerUserId only if it is non-null and non-blank after trimming, so "  "
        // is left out.
        if (payer != null && payer.trim().length() > 0) {
            params.put("buyerUserId", payer);
        }

        params.put("gatheringType", "MOBILE_PAY"); // 收款方式
        params.put("sellerUserId", sellerUserId); // 收款账号
        params.put("tradeAmount", price); // 交易金额
        params.put("currency", currency); // 交易币种
        params.put("tradeMemo", tradeDes);
        // outOrderNo is generated fresh on each call and is independent of the orderNo argument,
        // which is stored under Constant.PARAM_ORDERNO.
        params.put("outOrderNo", SdkClient.genOrderNo());
        params.put(Constant.PARAM_ORDERNO, orderNo); // 请求流水号
        params.put(Constant.PARAM_SERVICE, "createTradeOrder");

        params.put(Constant.PARAM_PARTNERUSERID, partnerUserId);
        params.put(Constant.PARAM_NOTIFYURL, notifyUrl);

        return params;
    }

    /**
     * 该接口不需要post码值
     */
    public static void download(String url, DownloadListener lisn) {
        // Skips the defaults and signing that get and post apply: the URL and listener go straight
        // to the shared client.
        client.download(url, lisn);
    }

    /**
     * 提供生成请求的流水号的方法
     */
    public static String genOrderNo() {
        // Formats the current time with the shared pattern and appends AND. Two calls within the
        // same millisecond return the same string.
        return orderNo_formater.format(new Date()) + "AND";
    }

    /**
     * 生成签名
     *
     * @param params 请求参数
     */
    static String genSign(Map<String, String> params, String key,
                          String inputCharset) {
        // Signs the JSON form of the whole map, built by org.json from its current entries. Every
        // default the send methods add before this call is therefore covered, while the sign entry
        // itself, added afterwards, is not. Callers catch any exception, report onFailure with
        // code -1 and send nothing.
        return AppSecretTool2.signWithKey(new JSONObject(params).toString(), null, key);
    }

    /**
     * 强制转换成map形式，只发送字符串参数
     */

    private static Map<String, String> specialSign(Map<String, Object> params) {
        // Copies only String values. File values such as img, values of other types and null
        // values are dropped, so the signature of an upload covers its text fields only.
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof String)
                map.put(entry.getKey(), (String) entry.getValue());
        }
        return map;
    }

    /**
     * https请求，返回的是异步形式的结果
     */
    public static void get(Map<String, String> params, HttpsResponseHandler handler) {
        // 需要默认参数的放在这里进行添加
        // 设置默认流水号
        params.put(ORDER_NO, SdkClient.genOrderNo());
        // 设置默认partnerId
        params.put(PARTNER_ID, PARTNER_ID_VAL);
        // Unlike post, get always replaces orderNo with a new serial and always writes returnUrl
        // and notifyUrl, the latter from NOTIFY_URL_VAL, overwriting whatever the builder put. The
        // caller's map is changed in place.
        params.put(RETURN_URL, "https://mpay.paysvc.example:8004/help/notifyUrl.html");
        params.put(NOTIFY_URL, NOTIFY_URL_VAL);

        // Signing comes after all the defaults are set so that they are included. On failure the
        // handler gets onFailure(-1, null, null, e) and no request is made.
        try {
            params.put(SIGN_INFO,
                    genSign(params, SECURITY_KEY, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            handler.onFailure(-1, null, null,e);
            return;
        }
        // Every entry, including the new sign, is copied into the client's RequestParams.
        RequestParams pairs = new RequestParams();
        for (String key : params.keySet()) {
            String val = params.get(key);
            Log.i("zxl", key);
            pairs.put(key, val);
        }
        Log.i("zxl", SdkClient.SERVER_URL);
        // Sends to whatever SERVER_URL holds at this moment. The request runs asynchronously and
        // its outcome reaches the handler.
        client.get(SERVER_URL, pairs, handler);
    }

    /**
     * @return 将map转转成有序的map
     */

    static List<Map.Entry<String, String>> getSortedKeySet(Map<String, String> map) {
        // Copies the entries into a list and sorts it by key with String.compareTo, so the order
        // is case-sensitive and by character code. For example, keys sign, orderNo and Service
        // come out as Service, orderNo, sign. The map itself is left unchanged.
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public final int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });
        return infoIds;
    }

    /**
     * 添加卡接口
     */
    public static Map<String, String> mobileAddBankCards(String partnerId, String userId, String bankCardNo,
                                                         String mobile, String cvv2, String expires, String username,
                                                         String certCardId) {
        // Arguments are renamed on the way in: bankCardNo becomes bankAccountNo, mobile becomes
        // mobileNo, expires becomes validDate, username becomes realName and certCardId becomes
        // certNo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);
        params.put("userId", userId);           //用户ID
        params.put("bankAccountNo", bankCardNo);   //银行卡号
        params.put("mobileNo", mobile);
        params.put("cvv2", cvv2);
        params.put("validDate", expires);
        params.put("realName", username);
        params.put("certNo", certCardId);             //身份证号
        params.put(Constant.PARAM_SERVICE, "mobileAddBankCard");
        return params;
    }

    /**
     * 绑卡接口
     */
    public static Map<String, String> mobileConfirmBind(String pactNo, String verifyCode, String password,
                                                        String userId, String partnerId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("pactNo", pactNo);
        params.put("verifyCode", verifyCode);
        // TextUtils.isEmpty treats null and "" alike. With no password, the map carries only
        // pactNo, verifyCode and the service, and userId and partnerId are left out as well.
        if (!TextUtils.isEmpty(password)) {

            params.put("mPayPwd", password);
            params.put("userId", userId);      //用户ID
            params.put("partnerId", partnerId);
        }
        params.put(Constant.PARAM_SERVICE, "mobileConfirmBind");

        return params;
    }

    /**
     * 登陆接口
     */
    public static Map<String, String> mobileLogin(String partnerId, String customerId, String userPwd,
                                                  String sign, String tel, String overtime) {
        // Arguments go under different key names: customerId as userName, sign as deviceId, tel as
        // sim and overtime as tradeNo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);
        params.put("userName", customerId);
        params.put("loginPassword", userPwd);
        params.put("deviceId", sign);
        params.put("sim", tel);
        params.put("tradeNo", overtime);
        params.put(Constant.PARAM_SERVICE, "mobileLogin");

        return params;
    }

    /**
     * 注销接口
     */
    public static Map<String, String> mobileLogout(String partnerId, String overtime) {
        // partnerId is sent as partnerUserId, a key the send methods do not touch, so it survives
        // sending unchanged.
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerUserId", partnerId);
        params.put("tradeNo", overtime);
        params.put(Constant.PARAM_SERVICE, "mobileLogout");

        return params;
    }

    /**
     * 重发验证码
     */
    public static Map<String, String> mobileReSendVerifyCode(String bindId) {

        // bindId is sent under the pactNo key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pactNo", bindId);
        params.put(Constant.PARAM_SERVICE, "mobileReSendVerifyCode");
        return params;
    }

    /**
     * [G]绑定银行卡
     */
    public static Map<String, String> mpayBindBankCard(String userId, String partnerId,
                                                       String cardNo, String mPayPwd, String mobileNo, String verifyCode,
                                                       String verifyCodeUniqueId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);                   // 用户标识
        params.put("partnerId", partnerId);             // 合作者身份ID
        params.put("cardNo", cardNo);                   // 银行卡号
        params.put("mPayPwd", mPayPwd);                 // 交易密码
        params.put("mobileNo", mobileNo);               // 银行卡绑定手机号
        params.put("verifyCode", verifyCode);           // 短信验证码
        params.put("verifyCodeUniqueId", verifyCodeUniqueId);           // 短信验证码Id
        params.put(Constant.PARAM_SERVICE, "mpayBindBankCard");
        return params;
    }

    /**
     * W查询用户绑定的银行卡
     */
    public static Map<String, String> mpayPFQueryBindCards(String userId, String partnerId) {
        // userId goes under partnerUserId here, whereas mpayQueryUserInfo sends it as userId.
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerUserId", userId);            // 用户标识
        params.put("partnerId", partnerId);             // 合作者身份ID
        params.put(Constant.PARAM_SERVICE, "mpayPFQueryBindCards");
        return params;
    }

    /**
     * [G]查询用户信息
     */
    public static Map<String, String> mpayQueryUserInfo(String userId, String partnerId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);           // 用户标识
        params.put("partnerId", partnerId);     // 合作者身份ID
        params.put(Constant.PARAM_SERVICE, "mpayQueryUserInfo");
        return params;
    }

    /**
     * [G]提现
     */
    public static Map<String, String> mpayWithdraw(String userId, String pactNo,
                                                   String amount, String mPayPwd, String outBizNo, String notifyUrl) {

        // The notifyUrl entry shares the NOTIFY_URL key, so get replaces it with NOTIFY_URL_VAL
        // while post sends it as given. mPayPwd travels under the password key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);       // 用户标识
        params.put("pactNo", pactNo);       // 绑定银行卡接口返回的绑卡协议号
        params.put("amount", amount);       // 提现金额
        params.put("password", mPayPwd);    // 交易密码
        params.put("outBizNo", outBizNo);   // 商户提现单号
        params.put("notifyUrl", notifyUrl); // 异步后台通知回调地址
        params.put(Constant.PARAM_SERVICE, "mpayWithdraw");
        return params;
    }

    /**
     * nfc支付
     */
    public static Map<String, String> nfcPay(String tradeNo, String bankCardNo, String cvv2, String validDate,
                                             String realName, String certNo) {
        Map<String, String> params = new HashMap<String, String>();
        // pactNo, payPassword and verifyCode are sent present but empty, and nfcPay is set to the
        // string true.
        params.put("pactNo", "");
        params.put("tradeNo", tradeNo);
        params.put("payPassword", "");
        params.put("verifyCode", "");
        params.put("bankAccountNo", bankCardNo);
        params.put("cvv2", cvv2);
        params.put("validDate", validDate);
        params.put("nfcPay", "true");
        params.put("realName", realName);
        params.put("certNo", certNo);
        params.put(Constant.PARAM_SERVICE, "mpayPFPay");
        return params;
    }

    /**
     * 获取用户认证状态
     */
    public static Map<String, String> queryCertifyStatus(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put(Constant.PARAM_SERVICE, "mpayQueryCertifyStatus");
        return params;
    }

    public static Map<String, String> queryIntegrateQuota(List<OrderInfos> orderInfos) {
        // Gson serializes the whole list into a StringWriter, and the result travels as one string
        // entry rather than as separate fields.
        Gson serializer = new Gson(); // create serializer
        StringWriter writer = new StringWriter();
        String orderStr = "";
        // A null list is written as JsonNull, giving the text null; an empty list gives [].
        if (orderInfos != null)
            serializer.toJson(orderInfos, orderInfos.getClass(), writer);
        else
            serializer.toJson(JsonNull.INSTANCE, writer);
        orderStr = writer.toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderInfos", orderStr);
        params.put(Constant.PARAM_SERVICE, "commonQueryIntegrateQuota");

        return params;
    }

    /**
     * 个人实名认证
     */
    public static Map<String, String> realNameCertify(String platMemId, String realName, String idCard) {
        // certValidTime is always "0"; platMemId is sent as userId and idCard as certNo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", platMemId);
        params.put("realName", realName);
        params.put("certNo", idCard);
        params.put("certValidTime", "0");
        params.put(Constant.PARAM_SERVICE, "realNameCertifySimple");
        return params;
    }

    /**
     * 个人认证接口
     */
    public static Map<String, String> realNameCertifyPerson(String partnerId, String userId, String realName,
                                                            String certType, String certNo, String certValidTime, String certFrontPath, String certBackPath,
                                                            String holdCertPic, String certUserV, String mobileNo, String occupation, String address) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("realName", realName);
        params.put("certType", certType);
        params.put("certNo", certNo);
        params.put("certValidTime", certValidTime);
        params.put("certFrontPath", certFrontPath);
        params.put("certBackPath", certBackPath);
        params.put("occupation", "K");
        params.put("mobileNo", mobileNo);
        params.put("address", "重庆");
        params.put("attribution", address);
        params.put("holdCertPic", holdCertPic);
        // This service name makes the String-map post choose notifyUrl from SERVER_URL, since this
        // builder sets none.
        params.put(Constant.PARAM_SERVICE, "realNameCertifyPersonal");
        return params;
    }

    /**
     * 获取银行信息
     */
    public static Map<String, String> requestBankInfo(String cardNo, String transactionType) {
        Map<String, String> params = new HashMap<String, String>();
        // Each argument is added only when non-null, so an empty string is still sent. With both
        // arguments null, the map holds just the service.
        if (cardNo != null)
            params.put("bankAccountNo", cardNo);
        if (transactionType != null)
            params.put("transactionType", transactionType);
        params.put(Constant.PARAM_SERVICE, "querySupportBank");
        return params;
    }

    /**
     * 绑卡支付
     */
    public static Map<String, String> requestBindPay(String payPassword, String tradeNo, String bankCardNo,
                                                     String bankCardExpire, String bankCardCvv2, String verifyCode, String bankCode,
                                                     String bankType, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("payPassword", payPassword); // 消费密码/支付密码
        params.put("tradeNo", tradeNo); // 交易号

        params.put("bankAccountNo", bankCardNo); // 储蓄卡(借记卡)|信用卡

        params.put("validDate", bankCardExpire);

        params.put("cvv2", bankCardCvv2); // 信用卡的末三位数

        params.put("verifyCode", verifyCode); // 验证码

        params.put("bankCode", bankCode); // 银行缩写
        params.put("cardType", bankType); // 卡类型
        params.put(Constant.PARAM_SERVICE, "mobileBindPay");
        params.put("mobileNo", mobile);
        return params;
    }

    /**
     * 支付参数
     */
    public static Map<String, String> requestPay(String tradeNo, String payPassword, String certName,
                                                 String mobile, String certId, String bankCardNo, String bankCode, String bankType,
                                                 String bankCardExpire, String bankCardCvv2) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bankAccountNo", bankCardNo); // 储蓄卡(借记卡)|信用卡
        params.put("bankAccountName", certName); // 持卡人姓名
        params.put("certNo", certId); // 持卡人身份证号
        params.put("cardType", bankType); // 支付类型
        params.put("mobile", mobile); // 手机号码
        params.put("validDate", bankCardExpire); // 信用卡的效期（月份/年份）
        params.put("cvv2", bankCardCvv2); // 信用卡的末三位数
        // deviceId and smi come from SystemUtil. Once a value has been read, it is returned from
        // SystemUtil's static cache, and mContext is used only while that value is not yet cached.
        params.put("deviceId", SystemUtil.getIMEI(mContext));
        params.put("smi", SystemUtil.getSimSeriaNo(mContext));
        params.put("tradeNo", tradeNo); // 交易号
        params.put("bankCode", bankCode); // 银行缩写

        return params;
    }

    /**
     * 立即支付
     */
    public static Map<String, String> requestPayNow(String tradeNo, String reserved, String certName,
                                                    String mobile, String certId, String bankCardNo, String bankCode, String
            bankType,
                                                    String bankCardExpire, String bankCardCvv2, boolean isBind, String payPassword,
                                                    String verifyCode, String pactNo, String certNoValidDate, String profession, String address) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bankAccountNo", bankCardNo); // 储蓄卡(借记卡)|信用卡
        params.put("realName", certName); // 持卡人姓名
        params.put("certNo", certId); // 持卡人身份证号
        params.put("cardType", bankType); // 支付类型
        params.put("mobileNo", mobile); // 手机号码
        params.put("validDate", bankCardExpire); // 信用卡的效期（月份/年份）
        params.put("cvv2", bankCardCvv2); // 信用卡的末三位数
        params.put("deviceId", SystemUtil.getIMEI(mContext));
        params.put("smi", SystemUtil.getSimSeriaNo(mContext));
        params.put("tradeNo", tradeNo); // 交易号
        params.put("bankCode", bankCode); // 银行缩写
        // isBind is sent as "1" or "0".
        params.put("isBind", isBind ? "1" : "0");
        params.put("payPassword", payPassword);
        params.put("verifyCode", verifyCode);
        params.put("pactNo", pactNo);
        params.put(Constant.PARAM_SERVICE, "mobilePay");
        params.put("certNoValidDate", certNoValidDate); // 持卡人身份证的有效期
        params.put("profession", profession); // 职业

        params.put("address", address); // 持卡人身份证住址
        return params;
    }

    /**
     * 查询支付绑定卡列表
     */
    public static Map<String, String> requestQueryBindCardInfo(String userId, String deviceId, String buyerId, String tradeNo) {
        Map<String, String> params = new HashMap<String, String>();

        // A buyerId that is non-blank after trimming replaces the partner user id entirely. For
        // example, " u1 " sends buyerUserId and no Constant.PARAM_PARTNERUSERID, while "  " or
        // null sends userId instead. tradeNo follows the same non-blank test but has no fallback.
        if (buyerId != null && buyerId.trim().length() > 0)
            params.put("buyerUserId", buyerId);
        else
            params.put(Constant.PARAM_PARTNERUSERID, userId);
        params.put("deviceId", deviceId);
        if (tradeNo != null && tradeNo.trim().length() > 0)
            params.put("tradeNo", tradeNo);
        params.put(Constant.PARAM_SERVICE, "queryBindCard");

        return params;
    }

    /**
     * 重获验证码
     */
    public static Map<String, String> requestResendCode(String mobile, String tradeNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNo", mobile);
        params.put("tradeNo", tradeNo);
        params.put(Constant.PARAM_SERVICE, "getVerifyCode");
        return params;
    }

    /**
     * 获取订单的详细资料，使用该接口
     *
     * @param tradeNo 交易订单号
     */
    public static Map<String, String> requestTradeInfo(String tradeNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tradeNo", tradeNo);
        params.put(Constant.PARAM_SERVICE, "queryTradeInfo");
        return params;
    }

    /**
     * 校验银行卡信息
     */
    public static Map<String, String> requestValidateBankCard(String cardNo, String idCard,
                                                              String cardName, String cardType, String phone, String cvv, String cardDate, String
                                                                      bankCode) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("bankAccountNo", cardNo);
        params.put("certNo", idCard); // 持卡人身份证号


        // The holder name uses Constant.PARAM_REALNAME rather than a literal key.
        params.put(Constant.PARAM_REALNAME, cardName); // 持卡人姓名
        params.put("cardType", cardType); // 支付类型
        params.put("mobileNo", phone); // 手机号码
        params.put("cvv2", cvv); // 信用卡的末三位数
        params.put("validDate", cardDate); // 信用卡的效期
        params.put("bankCode", bankCode); // 银行缩写
        params.put(Constant.PARAM_SERVICE, "validateBankCard");
        return params;
    }

    /**
     * 重置密码
     */
    public static Map<String, String> resetMPayPwd(String userId, String idCard, String cardName, String newPwd, String
            businessType) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("certNo", idCard); // 持卡人身份证号
        params.put("realName", cardName); // 持卡人姓名
        params.put("password", newPwd);
        params.put("businessType", businessType);
        params.put(Constant.PARAM_SERVICE, "resetMPayPwd");
        return params;
    }

    /**
     * 保存银行卡
     */
    public static Map<String, String> saveBank(String cardNo, String tradeNo, String phone,
                                               String expire, String cvv2, String bankCode, String cardType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bankAccountNo", cardNo);
        params.put("tradeNo", tradeNo);
        params.put("mobileNo", phone);
        params.put("validDate", expire);
        params.put("cvv2", cvv2);
        params.put("bankCode", bankCode);
        // The card type is sent as bankType, not under the cardType key that other builders use.
        params.put("bankType", cardType);
        params.put(Constant.PARAM_SERVICE, "saveBankCard");
        return params;
    }

    /**
     * @param bizType               业务类型
     * @param bindMobileNo          手机号
     * @param smsContentTemplateNum 短信模板类型
     */
    public static Map<String, String> smsCaptchaSend(String bizType, String bindMobileNo, String smsContentTemplateNum) {
        Map<String, String> params = new HashMap<String, String>();
        // bizType is sent as sendBy and bindMobileNo as sendNo.
        params.put("sendBy", bizType);
        params.put("sendNo", bindMobileNo);
        params.put("smsContentTemplate", smsContentTemplateNum);
        params.put(Constant.PARAM_SERVICE, "smsCaptchaSend");
        return params;
    }

    /**
     * @param captchaId   验证码ID
     * @param userCaptcha 用户填写的验证码
     */
    public static Map<String, String> smsCaptchaVerify(String captchaId, String userCaptcha) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("captchaId", captchaId);
        params.put("userCaptcha", userCaptcha);
        params.put(Constant.PARAM_SERVICE, "smsCaptchaVerify");
        return params;
    }

    /**
     * httpsPost请求，通过https,返回的是异步形式的结果
     */
    public static void post(Map<String, String> params, HttpsResponseHandler handler) {

        // A progress dialog is opened only when none is showing, and handler.ctrProgress selects
        // between the two showProgressDialog overloads.
        boolean hasProgress = DialogUtils.isProgressShow();
        if (!hasProgress) {
            if (handler.ctrProgress) {
                DialogUtils.showProgressDialog(mContext, false);
            } else {
                DialogUtils.showProgressDialog(mContext);
            }
        }

        // 需要默认参数的放在这里进行添加
        // 已经有orderNo的时候不需要重新生成流水号
        if (!params.containsKey(ORDER_NO)) {
            // Unlike get, post keeps an orderNo already in the map and generates one only when it
            // is missing.
            params.put(ORDER_NO, SdkClient.genOrderNo());
        }
        // 设置默认partnerId
        params.put(PARTNER_ID, PARTNER_ID_VAL);
        // post writes this fixed returnUrl but no notifyUrl apart from the realNameCertifyPersonal
        // case below, so notifyUrl values set by other builders pass through.
        params.put(RETURN_URL, "http://mpay.paysvc.example:8004/help/notifyUrl.html");


        // SERVER_URL is resolved here, on the first post, from the app config "serverUrl", falling
        // back to RELEASE_SERVER_URL. get() reads SERVER_URL without resolving it.
        if (SdkClient.SERVER_URL == null) {
            // The result is stored in the static field, so the config is read only while
            // SERVER_URL is null. A value set by the caller beforehand skips the lookup.
            SdkClient.SERVER_URL = SDKApplication.getInstance().getConfig("serverUrl", RELEASE_SERVER_URL);
        }

        //通过不同的接入路径修改回调通知接口,主要用于实名认证
        if (params.get(Constant.PARAM_SERVICE).equals("realNameCertifyPersonal")) {
            // A Java string switch matches by equals, so only an exact copy of one of the three
            // constants sets notifyUrl; any other SERVER_URL leaves it unset.
            switch (SdkClient.SERVER_URL) {
                case RELEASE_SERVER_URL:
                    params.put(NOTIFY_URL, "https://openapi.paysvc.example/services/notityWithReturnService");
                    break;
                case SNET_SERVER_URL:
                    params.put(NOTIFY_URL, "http://mpay.paysvc-test.example/realNameCertifyNotify/receipt.html");
                    break;
                case STEST_SERVER_URL:
                    params.put(NOTIFY_URL, "http://192.168.46.3:8015/realNameCertifyNotify/receipt.html");
                    break;
            }
        }
        // 签名类型
        params.put("signType", "MD5");
        //请求的版本号
        params.put("imageVersion", "1.1");

        // signType and imageVersion are added before this point, so they are part of the signed
        // JSON. A signing failure reports -1 to the handler and ends the call.
        try {
            params.put(SIGN_INFO,
                    genSign(params, SECURITY_KEY, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            handler.onFailure(-1,null,null,e);
            return;

        }
        // All entries, sign included, become request pairs. The request then runs asynchronously
        // against SERVER_URL, and its outcome reaches the handler.
        RequestParams pairs = new RequestParams();
        for (String key : params.keySet()) {
            String val = params.get(key);
            Log.i("zxl", key);
            pairs.put(key, val);
        }
        Log.i("zxl", SdkClient.SERVER_URL);
        /** 异步线程模式 */
        client.post(SERVER_URL, pairs, handler);
    }

    /**
     * httpsPost请求，发送文件专用,所有的参数都是String类型，除了img
     */
    public static void post(Map<String, Object> params, HttpsResponseHandler handler, boolean isForPic) {

        // Same dialog handling as the String-map post.
        boolean hasProgress = DialogUtils.isProgressShow();
        if (!hasProgress) {
            if (handler.ctrProgress) {
                DialogUtils.showProgressDialog(mContext, false);
            } else {
                DialogUtils.showProgressDialog(mContext);
            }
        }

        // 需要默认参数的放在这里进行添加
        // 设置默认流水号
        if (!params.containsKey(ORDER_NO)) {
            // orderNo is kept if present, as in upImageFile maps where it carries the account
            // number, and partnerId is then forced to PARTNER_ID_VAL. This path adds no returnUrl,
            // notifyUrl or imageVersion.
            params.put(ORDER_NO, SdkClient.genOrderNo());
        }
        // 设置默认partnerId
        params.put(PARTNER_ID, PARTNER_ID_VAL);

        // 只对字符串参数签名
        HashMap<String, String> map = new HashMap<String, String>();
        // The signature is computed over a String-only copy, so for an upImageFile map the img
        // File is excluded while its text fields and partnerId are signed. The sign value is then
        // put into the original Object map and sent along with the file.
        map.putAll(specialSign(params));

        try {
            params.put(SIGN_INFO,
                    genSign(map, SECURITY_KEY, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            handler.onFailure(-1, null, null,e);
            return;
        }
        RequestParams pairs = new RequestParams();
        for (String key : params.keySet()) {
            Object valObj = params.get(key);
            // A File is passed on as a new File with the same path. If RequestParams rejects it
            // with FileNotFoundException, the error is printed, that key is skipped and the
            // request is still sent. Any value that is neither a File nor a String fails the cast
            // with ClassCastException.
            if (valObj instanceof File) {
                try {
                    pairs.put(key, new File(((File) valObj).getPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Log.i("zxl", key);
            } else {
                String val = (String) valObj;
                pairs.put(key, val);
                Log.i("zxl", key);
            }
        }
        // SERVER_URL is resolved here as well, after the pairs are built, so an upload can be the
        // first call that sets it.
        if (SdkClient.SERVER_URL == null) {
            SdkClient.SERVER_URL = SDKApplication.getInstance().getConfig("serverUrl", RELEASE_SERVER_URL);
        }
        //按接入环境选择上传地址
        if (SdkClient.SERVER_URL.equals(RELEASE_SERVER_URL)) {
            client.post(IMAGE_GATEWAY_URL, pairs, handler);
        } else if (SdkClient.SERVER_URL.equals(SNET_SERVER_URL)) {
            client.post(IMAGE_GATEWAY_URL_SNET, pairs, handler);
        } else if (SdkClient.SERVER_URL.equals(STEST_SERVER_URL)) {
            client.post(IMAGE_GATEWAY_URL_SEST, pairs, handler);
        } else {
            handler.onFailure(-1, null, null,
                    new IllegalStateException("no upload gateway for " + SdkClient.SERVER_URL));
        }
        Log.i("zxl", SdkClient.SERVER_URL);

    }

    public static Map<String, Object> upImageFile(File imageFile, String accounNo) {
        // Object values are needed because img holds a File, so this map goes to the
        // three-argument post. accounNo is stored under orderNo, which that post keeps instead of
        // generating a serial.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("img", imageFile);
        params.put("version", "1.0");
        params.put("orderNo", accounNo);
        params.put("protocol", "httpPost");
        params.put("signType", "MD5");
        params.put(Constant.PARAM_SERVICE, "upload");
        return params;
    }

    /**
     * [G]校验验证码
     */
    public static Map<String, String> validateVerifyCode(String tradeNo, String verifyCode) {
        // tradeNo and verifyCode are sent with the validateVerifyCode service. As with the other
        // builders, nothing is signed or sent until the map is passed to get or post.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tradeNo", tradeNo);
        params.put("verifyCode", verifyCode);
        params.put(Constant.PARAM_SERVICE, "validateVerifyCode");
        return params;
    }
}

/*
 * Holds a second set of shared key names for signing, merchant input, notification and locally
 * stored login and card state. Some values repeat keys in Constant, such as "userId", "sign" and
 * "orderNo", so either class yields the same text. One mutable static flag is also kept here as
 * process-wide state.
 */
package com.dorrafen.micropay.util;

public class Constants {
    public static final String USER_ID = "userId";//用户Id
    public static final String SIGNED_DATA = "signedData";
    public static final String DATALIST = "dataList";
    public static final String DATA = "data";
    public static final String ORIGINAL_MESSAGE = "originalMessage";

    //绑定银行卡
    public static final String CARD_BIND_INFO = "cardBindInfo";

    public static final String CAPTCHA = "captcha";

    public static final String PARTNER_ID_KEY = "partnerId";//商户ID
    public static final String SIGN_KEY = "sign";//签名
    /**
     * A short code string kept next to the "sign" key. The same pattern is used for the order
     * number ("99") and the service type ("98").
     */
    public static final String SIGN_KEY_CODE = "97";
    public static final String ERROR_NOTIFY_URL_KEY = "errorNotifyUrl";//错误通知Url
    public static final String RETURN_URL_KEY = "returnUrl";//跳转Url
    public static final String NOTIFY_URL_KEY = "notifyUrl";//异步通知Url
    public static final String ORDER_NO_KEY = "orderNo";//订单号
    public static final String ORDER_NO_KEY_CODE = "99";
    public static final String TRADE_NO_KEY = "tradeNo";//交易号
    public static final String RESULT_CODE = "resultCode";//结果码
    public static final String RESULT_MESSAGE = "resultMessage";//结果信息

    //默认参数
    public static final String CHARSET_KEY = "inputCharset";//编码格式
    public static final String DEFAULT_CHARSET = "UTF-8";//默认编码格式
    /**
     * Names the signing method as text for the sign-type parameter; no hashing happens in this
     * class.
     */
    public static final String SIGN_TYPE = "MD5";//签名方式
    public static final String SERVICE_TYPE_KEY = "service";//服务名称
    public static final String SERVICE_TYPE_KEY_CODE = "98";

    public static final String MERCHANT_INFO = "merchant_info";//商家信息
    public static final String NOTIFY = "notify";


    //接收商家参数
    public static final String INCOME_PARAM_PARTNER = "kYjParamPartnerID";
    /**
     * Incoming merchant parameters share the "kYjParam" prefix. The field name says security id,
     * but the key it matches is "kYjParamSignKey".
     */
    public static final String INCOME_PARAM_SELLERID = "kYjParamSellerID";
    public static final String INCOME_PARAM_SECURITYID = "kYjParamSignKey";
    public static final String INCOME_PARAM_OUTORDERID = "kYjParamOutOrderID";
    public static final String INCOME_PARAM_ORDERID = "kYjParamOrderID";
    public static final String INCOME_PARAM_PARTNERUSERID = "kYjParamMemberID";
    public static final String NOTIFY_ERROR_CODE_KEY = "errorCode";
    /**
     * A fixed notify address used as a constant, not built from any parameter.
     */
    public static final String NFC_NOTIFY_URL = "http://notify.example/help/notifyUrl.html";

    //数据库
    public static final String DB_NAME = "Shared_db";

    //默认参数
    public static final String BUSINESS_FLAG="1";
    public static final String JUMP="jump";
    public static final String CURRENT_BIND_BANK="current_bindBank";//当前绑定银行卡
    public static final String BIND_BANK="bindBank";
    public static final String SUPPORTED_BANK_LIST="supportedBankList";//支持银行卡列表
    public static final String CARD_BIN_INFO = "bankBinInfo";
    public static final String REDIRECT_ACTION="redirectAction";
    public static final String NFC_NOT_OPEN="nfc_not_open";
    public static final String TRADE_DETAIL_INFO="tradeDetailInfo";

    /**
     * Mutable static flag shared by the whole process. It starts false on each process start and
     * is not persisted by this class.
     */
    public static boolean hasBankCard = false;
    public static final String  LOCAL_TIME= "local_time";
    public static final String NFC_BANK_NUM = "nfc_bank_num";
    /**
     * The stored key is the literal "is_menber_use_nfc", so any lookup must use this exact
     * spelling.
     */
    public static final String  IS_MEMBER_USE_NFC= "is_menber_use_nfc";
    public static final String  LOGIN_PASSWORD= "login_password";
    public static final String  LOGIN_USER_NAME= "login_user_name";
    /**
     * The key text "longin_with_huiyuan" is what gets matched, whatever the field name suggests.
     */
    public static final String LOGIN_USER_HUIYUAN = "longin_with_huiyuan";
    public static final String IS_LOGIN = "is_login";

    //交易失败原因
    public static String FAIL_INFOMATION="fail_infomation";
}

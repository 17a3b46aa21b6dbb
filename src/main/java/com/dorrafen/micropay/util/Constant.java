/*
 * Shared string keys used to name request parameters, intent extras and stored values, plus a few
 * fixed values and integer result codes. Callers read these fields directly. Many of them are
 * declared without final, so any code can reassign them at runtime and every later reader sees the
 * new value. Three keys are typed Object rather than String. Several similar-looking keys hold
 * different text, and two hold the same text, so the exact value matters more than the field name.
 */
package com.dorrafen.micropay.util;

public class Constant {
    /**
     * Only the value "netIp" is ever matched, so the mixed-case field name does not affect
     * lookups.
     */
    public static final String Param_NETIP="netIp";
    public static final String IS_USE_NFC = "is_use_nfc";
    //是否完善个人信息
    public static final String PARAM_COMPLETE_USERINFO = "complete_user_info";
    /**
     * Together with the next line, these are the field keys for the user-info completion step
     * whose flag key sits above.
     */
    public static final String PARAM_COMPLETE_USERINFO_REAL_NAME = "real_name";
    public static final String PARAM_COMPLETE_USERINFO_CERT_NO = "cert_no";
    /**
     * Holds the same "cert_no" text as PARAM_COMPLETE_USERINFO_CERT_NO, so either constant
     * addresses the same map entry or extra.
     */
    public static final String PARAM_FULLCERTON = "cert_no";

    /**
     * "valid_time" and "cvn2" differ from PARAM_VALIDDATE ("validDate") and PARAM_CVV2 ("cvv2")
     * further down, so a sender and a receiver must use the same constant.
     */
    public static final String PARAM_PAYCHECK_VALIDATE = "valid_time";
    public static final String PARAM_PAYCHECK_CVN2 = "cvn2";

    public static final String PARAM_TRADENAME = "tradeName";
    public static final String PARAM_TRADESTATUSFLAG = "tradeStatusFlag";
    public static final String PARAM_TRADESTATUS = "tradeStatus";

    //重置密码
    public static final String PARAM_IS_RESE_PWD = "isResetPwd";
    /**
     * The value "notify_data" is snake_case, unlike most keys here, and must be matched exactly.
     */
    public static final String PARAM_NOTIFY_DATA = "notify_data";

    public static final String PARAM_SMSCONTEXT = "smsContext";

    public static final String PARAM_ORDERID = "orderId";
    public static final String PARAM_URL = "url";

    public static final String PARAM_MEMO = "memo";
    /**
     * "bankCardNo" is distinct from PARAM_BANKCARDNUMBER ("bankCardNumber") and PARAM_ACCOUNTNO
     * ("accountNo"), so each names a separate entry.
     */
    public static final String PARAM_BANKCARDNO = "bankCardNo";
    //交易金额字段
    public static final String PARAM_TRADEAMOUNT = "tradeAmount";
    public static final String PARAM_TRADEBIZPRODUCTCODE = "tradeBizProductCode";
    public static final String PARAM_ACCESSID = "accessId";
    //通道ID
    public static final String PARAM_CHANNELID = "channelId";
    public static final String PARAM_AMT = "amt";
    public static final String PARAM_DATE = "tradeDate";
    /**
     * "phoneNos", "phoneNumber", "mobile" and "mobileNo" are four separate keys despite their
     * similar meaning.
     */
    public static final String PARAM_PHONENOS = "phoneNos";
    public static final String PARAM_CERTTYPE = "certType";
    /**
     * "certNo" here and "certNumber" in PARAM_CERTNUMBER are separate keys.
     */
    public static final String PARAM_CERTNO = "certNo";
    public static final String PARAM_SECURITYCHECKKEY = "securityCheckKey";
    public static final String PARAM_BALANCE = "balance";
    public static final String PARAM_TRADENO = "tradeNo";
    /**
     * From here on, many String fields lack final. They are not compile-time constants, so they
     * cannot serve as switch case labels, and a reassignment anywhere changes the value for all
     * callers.
     */
    public static String PARAM_RETURNURL = "returnUrl";
    public static String PARAM_NOTIFYURL = "notifyUrl";
    public static String PARAM_SIGN = "sign";
    public static String PARAM_ORDERNO = "orderNo";
    public static String PARAM_SIGNTYPE = "signType";
    public static String PARAM_INPUTCHARSET = "inputCharset";
    public static String PARAM_PARTNERID = "partnerId";
    public static final String PARAM_REGTOKEN = "regToken";
    public static String PARAM_PARTNERUSERID = "partnerUserId";
    public static String PARAM_SERVICE = "service";
    public static String PARAM_PROVINCE = "province";
    public static String PARAM_CITY = "city";
    public static final String PARAM_OLDPASSWORD = "oldPassword";
    public static String PARAM_NEWPASSWORD = "newPassword";
    public static String PARAM_NEWCONFIRMPASSWORD = "newConfirmPassword";
    public static String PARAM_USERNAME = "userName";
    public static String PARAM_USERID = "userId";
    public static String PARAM_EMAIL = "email";
    public static String PARAM_REALNAME = "realName";
    public static String PARAM_ADDRESS = "address";
    /**
     * The VALUE_ prefix marks a literal value to send, not a parameter name.
     */
    public static String VALUE_REGISTERFROM = "WEB_SITE";
    /**
     * Kept as a String because its 20 digits would overflow a long.
     */
    public static final String VALUE_OPERATORID = "20121016200000000084";
    /**
     * Lowercase "utf-8", while Constants.DEFAULT_CHARSET is "UTF-8". String equality treats the
     * two as different, though Charset lookup does not.
     */
    public static String VALUE_ENCODE = "utf-8";
    public static final String PARAM_FULLNAME = "fullName";
    public static String PARAM_ERRORNOTIFYURL = "errorNotifyUrl";
    public static final String PARAM_PAYID = "payId";
    /**
     * This and the next line are the two card-type values that pair with keys such as
     * PARAM_CARDTYPE or PARAM_BANKTYPE.
     */
    public static final String VALUE_CREDITCARD = "CREDIT_CARD";
    public static final String VALUE_DEBITCARD = "DEBIT_CARD";
    public static final String PARAM_BANKFORSHORT = "bankForShort";
    public static final String PARAM_BIZNO = "bizNo";

    //银行卡类型
    public static final String PARAM_BANKTYPE = "bankType";
    public static final String PARAM_APITYPE = "apiType";

    public static final String PARAM_GOODSINFO = "goodsInfo";
    public static final String PARAM_ANSWER = "answer";
    public static final String PARAM_STRATEGY = "strategy";
    public static final String PARAM_QUESTION = "question";
    public static final String PARAM_USERCERTIFY = "userCertify";
    public static final String PARAM_BANKURL = "bankUrl";
    public static final String PARAM_BANKCODE = "bankCode";
    public static final String PARAM_CHANNELNO = "channelNo";
    public static final String PARAM_BANKNAME = "bankName";
    public static final String PARAM_FREEZETYPE = "freezeType";
    public static final String PARAM_CERTNUMBER = "certNumber";
    public static final String PARAM_PHONENUMBER = "phoneNumber";
    public static final String PARAM_BANKACCOUNTNO = "bankAccountNo";
    public static final String PARAM_BANKACCOUNTNAME = "bankAccountName";
    public static final String PARAM_CUSTOMERUSERID = "customerUserId";
    public static final String PARAM_SELLERUSERID = "sellerUserId";
    public static final String PARAM_CUSTOMERUSERKEY = "customerUserKey";
    public static final String PARAM_BUYERUSERID = "buyerUserId";
    public static final String PARAM_SELLERNAME = "sellerName";
    public static final String PARAM_BANKACCOUNTID = "bankAccountId";
    public static final String PARAM_BIZIDENTITY = "bizIdentity";
    public static final String PARAM_TRADETYPE = "tradeType";
    public static final String PARAM_GATHERINGTYPE = "gatheringType";
    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_CVV2 = "cvv2";
    public static final String PARAM_VALIDDATE = "validDate";
    public static final String PARAM_BANKCARDNUMBER = "bankCardNumber";
    public static final String PARAM_DEPOSITTYPE = "depositType";
    public static final String PARAM_STARTID = "startId";
    public static final String PARAM_BUYER = "buyer";
    public static final String PARAM_GOODSNAME = "goodsName";
    public static final String PARAM_OUTORDERNO = "outOrderNo";

    public static final String PARAM_CURRENCY = "currency";
    public static final String PARAM_CARDTYPE = "cardType";
    public static final String PARAM_CHARGERULE = "chargeRule";
    public static final String PARAM_NEEDPWD = "needPwd";
    public static final String PARAM_SEQID = "seqId";
    public static final String PARAM_SERIALNUMBER = "serialNumber";


    public static final String PARAM_PAYERID = "payerId";
    public static final String PARAM_PUBLICTAG = "publicTag";
    public static final String PARAM_PASSWORD = "password";
    //支付类型
    public static final String PARAM_PAYTYPE = "payType";
    /**
     * Declared as Object, so it cannot be passed where a String is required without a cast. It
     * still compares equal to the string "buyerId" through equals.
     */
    public static final Object PARAM_BUYERID = "buyerId";
    public static final String PARAM_OWNER = "owner";
    public static final String PARAM_DEVICEUSERID = "deviceUserId";
    //验证码
    public static final String PARAM_VERIFYCODE = "verifyCode";
    public static final String PARAM_ACCOUNTNO = "accountNo";
    public static final String PARAM_PAYPASSWORD = "payPassword";
    public static final String PARAM_DEVICEID = "deviceId";
    //签约参数
    public static final String PARAM_SIGNAPPLYENUM = "signApplyEnum";
    public static final String PARAM_MOBILENO = "mobileNo";
    public static final String PARAM_SIGNAPPLYTYPE = "signApplyType";


    public static final String PARAM_TRADEMEMO = "tradeMemo";
    public static final String PARAM_OUTBIZNO = "outBizNo";
    public static final String PARAM_BIZTYPE = "bizType";
    public static final String PARAM_SYSTEMID = "systemId";

    public static final String PARAM_SUPPORTONEKEY = "supportOneKey";
    public static final String PARAM_AMOUNT = "amount";

    /**
     * Uppercase "PWD_FLAG", unlike the camelCase keys, so it must be matched exactly.
     */
    public static final String PARAM_PWDFLAG = "PWD_FLAG";

    /**
     * A result value, not a key; compare it with equals against a returned code.
     */
    public static final String EXECUTE_SUCCESS = "EXECUTE_SUCCESS";
    public static final String CHECK_NOT_UPLOAD = "check_not_upload";
    //支付渠道API
    public static final String PARAM_PAYCHANNELAPI = "payChannelApi";
    public static final String PARAM_INSTCHANNELAPI = "instChannelApi";
    //成功标记
    public static final String PARAM_SUCCESS = "success";


    /**
     * Typed Object like PARAM_BUYERID, so it fits Object-keyed maps but needs a cast wherever a
     * String is required.
     */
    public static final Object PARAM_FORWARDURL = "forwardUrl";
    public static final Object PARAM_LOGOURL = "logoUrl";

    public static final String PARAM_ERRORCODE = "errorCode";
    public static final String PARAM_RESULTCODE = "resultCode";
    public static final String PARAM_RESULTMESSAGE = "resultMessage";

    public static final String CHECK_UPLOAD_FAIL = "check_upload_fail";


    /**
     * Result codes are non-final ints: 200 success, 201 in progress, 300 cancel, 400 failure, 401
     * exception. Because they are not final they cannot be switch case labels, only compared with
     * ==.
     */
    public static int RESULT_CANCEL = 300;
    //交易正在处理中
    public static int RESULT_INPROGRESS = 201;
    //交易成功
    public static int RESULT_SUCCESS = 200;

    /**
     * 400 and 401 separate a reported failure from an exception path, so callers can treat them
     * differently.
     */
    public static int RESULT_FAILURE = 400;
    public static int RESULT_EXCEPTION = 401;


    //提现状态码
    //取消
    public static int WITHDRAW_CANCEL = 500;
    //提现成功
    public static int WITHDRAW_SUCCESS = 501;
    //提现处理中
    public static int WITHDRAW_PROCESSING = 502;
    //失败
    public static int WITHDRAW_FAILURE = 503;
    //未认证
    public static int UN_CERTFY = 504;
    //提现冻结
    public static int FREEZE = 505;

}

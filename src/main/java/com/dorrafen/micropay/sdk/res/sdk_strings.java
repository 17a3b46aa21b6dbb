/*
 * Holds the SDK's user-facing Chinese text as compile-time string constants that callers read
 * directly, not through Android string resources; a few are format patterns meant to be filled
 * with String.format, and each pattern's argument count and order must match the call that fills
 * it.
 */
package com.dorrafen.micropay.sdk.res;

public class sdk_strings {
	public final static String app_name = "HuitongSDK";
	public final static String copy_right = "版权所有©2012-2015 汇通宝";
	public final static String exit_again = "再按一次退出";
	/**
	 * Takes exactly one %s argument, placed where the message names who the SMS was sent to.
	 */
	public final static String sms_trip = "已向%s发送短信，请在输入框中填写付款校验码完成付款。";
	/**
	 * Takes two %s arguments in this order: the limit for a single payment, then the daily limit,
	 * both in yuan.
	 */
	public final static String pay_limit_trip = "单笔限额%s元，每日限额%s元.";
	/**
	 * Uses the same two-argument pattern and order as pay_limit_trip.
	 */
	public final static String withdraw_limit_trip = "单笔限额%s元，每日限额%s元.";
	public final static String sdk_user_id = "YOUR_SDK_USER_ID";//商户管理后台id
	// 证件照提交后等待审核
	public final static String sdk_check_waiting = "您的证件照已提交成功\n我们正在加紧审核，请耐心等待......";
	// 证件照审核失败
	public final static String sdk_check_defeat = "您的证件照审核失败，由于证件过于模糊，请重新上传，谢谢。";
	public final static String check_bind = "勾选绑定银行卡将对此卡进行绑定，否则不会绑定此卡，下次需要再进行上述操作才能进行支付";
	public final static String input_card_trip = "提示：\n一个手机号码只能绑定一个号码．若修改或解除绑定的手机，请联系汇通宝客服。";
	// 过期格式提示
	public final static String validDate_hint = "如03/13就输入0313";

	// 注册重新设置支付密码描述
	public final static String input_password = "请设置您的支付密码，下一次支付时需要对您的支付密码进行验证";
	public final static String input_phone_num = "请输入您使用的手机号码并做短信验证，下一次支付是需要进行此手机号码的短信验证";

	public final static String notifyUrl = "https://192.168.46.3:8441/help/notifyUrl.html";

	// 大额支付提示语
	public final static String largeamount_attention = "由于您的支付额度超过人民银行新规，请上传您的证件信息，审核通过以后方可进行支付。";
	public final static String step3_tip2 = "下次支付无需输入卡信息，仅需输入当前设置的支付密码进行快捷支付；此密码为汇通宝的支付密码，保障您的支付安全。";
	//证件照正面图片不能为空
	public final static String sdk_user_certify_certFrontPath_notify_empty = "证件照正面图片不能为空";

}

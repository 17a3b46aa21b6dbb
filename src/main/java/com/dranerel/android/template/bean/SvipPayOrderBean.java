/*
 * Response whose DataBean holds a business type, a title and the fee as a float payMoney.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class SvipPayOrderBean extends BaseResponse {

	public DataBean data;

	public static class DataBean {

		public String businessType;        // 支付类型
		public String title;               //支付标题
		public float payMoney;             //会员费
	}
}

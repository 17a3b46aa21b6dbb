package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistBusinessCardBean extends BaseResponse
{
	public DistBusinessCardInof obj;

	public static class DistBusinessCardInof
	{
		public String	nickname;
		public String	g_chan;
		public String	headimgurl;
		/**
		 * rate is a String, so parse it before using it as a number.
		 */
		public String	rate;
		public String	rule;
		public String	tips;

	}
}

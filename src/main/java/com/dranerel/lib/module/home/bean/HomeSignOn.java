/*
 * Sign-on response; the inner SignOn is non-static, so it needs an enclosing HomeSignOn to be
 * created.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class HomeSignOn extends BaseResponse {

	public SignOn obj;

	public class SignOn {

		public int point;
		public String award;
		public String description;
		public String linkaddress;
		public int coin;
		public boolean signOn;

	}
}

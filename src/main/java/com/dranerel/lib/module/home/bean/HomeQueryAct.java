/*
 * Response tying a channel id to a page of ActivityInfo entries. The inner ActBean is non-static,
 * so it needs an enclosing HomeQueryAct instance.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;
import com.dranerel.framework.bean.ActivityInfo;

import java.util.List;

public class HomeQueryAct extends BaseResponse {

	public String chanid;
	public ActBean obj;

	@Override
	public String toString() {
		return "HomeQueryAct{" + "chanid='" + chanid + '\'' + ", obj=" + obj + '}';
	}

	public class ActBean {

		public List<ActivityInfo> activityList;
		public int totalNum;
		public int pageNo;
		public int pageSize;

	}

}

package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.a.a.a_2;
import com.dranerel.lib.module.product.bean.ActivityInfo;

import java.util.List;

public class HomeQueryAct extends a_2 {

	public String chanid;
	public ActBean obj;

	@Override
	public String toString() {
		return "HomeQueryAct{" + "chanid='" + chanid + '\'' + ", obj=" + obj + '}';
	}

	/**
	 * Shares its simple name with the separate ActBean class in this package. This one holds a
	 * paged activity list.
	 */
	public class ActBean {

		public List<ActivityInfo> activityList;
		public int totalNum;
		public int pageNo;
		public int pageSize;

	}

}

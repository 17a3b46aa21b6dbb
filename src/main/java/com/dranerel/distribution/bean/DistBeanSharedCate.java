/*
 * Response that lists the categories of a distributor's shared products, each with a categName and
 * cid; Data and its entry class are non-static inner classes.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 获取某个分销商被分享商品分类（微信分享）
 */
public class DistBeanSharedCate extends BaseResponse {
	
	public Data data;
	
	public class Data{
		public List<DistBeanSharedCateInfo> list;

		public class DistBeanSharedCateInfo{
			public String categName;
			public String cid;
		}
	}

}

package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 微信分享跳转至分享清单页,数据模型
 */
public class DistBeanSharedList extends BaseResponse {
	
	public Data data;
	
	/**
	 * Non-static inner class, as is DistBeanSharedItem, so both need an enclosing
	 * DistBeanSharedList to be created.
	 */
	public class Data{
		public int startNum;
		public List<DistBeanSharedItem> list;
	}

	/**
	 * Money fields are double here, while salePrice and rate stay strings; items are either
	 * articles or products.
	 */
	public class DistBeanSharedItem{
		public long eid;// 分享ID
		public String itemCode;// 商品编码
		public String itemTitle;// 商品名称
		public double rebateMoney;// 佣金
		public String mainIcon;// 商品图标
		public String type;// 分享的类型 1:文章 2:商品
		public String title;// 分享标题
		public String titleImg;// 分享标题图片
		public int shareTimeCount;// 分享次数
		public String shareTime;// 分享日期
		public long shareId;// 列表项的唯一标示（商品是=eid+item_code，文章是cms_log id）
		public int readCount;// 被阅读次数
		public int orderCount;// 被购买次数
		public double sumCommission;// 累计收入（仅文章返回）
		public String itemType;// 商品描述
		public String sellingPoString;// 商品卖点信息
		public String sequence;// 排序
		public String salePrice;// 售价
		public String rate;// 佣金比例
	}

}

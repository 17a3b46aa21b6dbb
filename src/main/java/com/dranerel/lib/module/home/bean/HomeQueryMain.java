/*
 * Home-page response whose obj bundles one limited product, a list of starred products, one hot
 * activity and a list of categories. Only HomeInfo, LimitProduct and CateChidrenList define
 * toString, so the other nested types print in Object's default form when HomeInfo is printed.
 * CateChidrenList is also reused by HomeQueryCate for its function list.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class HomeQueryMain extends BaseResponse {

	public HomeInfo obj;

	@Override
	public String toString() {
		return "HomeQueryMain{" + "obj=" + obj + '}';
	}

	public static class HomeInfo {

		public LimitProduct limitProduct;
		public List<StarProductList> starProductList;
		public HotActivity hotActivity;
		public List<CategoryList> categoryList;

		@Override
		public String toString() {
			return "HomeInfo{" + "limitProduct=" + limitProduct + ", starProductList=" + starProductList + ", hotActivity=" + hotActivity + ", categoryList=" + categoryList + '}';
		}
	}

	public static class CategoryList {

		public String categoryId;
		public String title;
		public String logo;
	}

	/**
	 * Every field is a string, including the three time fields and status, so comparing or
	 * computing with them needs parsing first.
	 */
	public static class HotActivity {

		public String createtime;
		public String endtime;
		public String pubtime;
		public String actId;
		public String status;
		public String title1;
		public String actLink;
		public String title2;
		public String actType;
		public String plist;
		public String actUrl;

	}

	public static class StarProductList {

		public String pid;
		public String plogo;
		public String title;
	}

	/**
	 * Both prices and endTime are strings, so convert them before any arithmetic.
	 */
	public static class LimitProduct {

		public String originalPrice;
		public String price;
		public String plogo;
		public String pid;
		public String endTime;
		public String title;

		@Override
		public String toString() {
			return "LimitProduct{" + "originalPrice='" + originalPrice + '\'' + ", price='" + price + '\'' + ", plogo='" + plogo + '\'' + ", pid='" + pid + '\'' + ", pendTimeid='" + endTime + '\''
					+ ", title='" + title + '\'' + '}';
		}
	}

	/**
	 * Shared with HomeQueryCate.funcList; clist is held unparsed as a string.
	 */
	public static class CateChidrenList {

		public String funid;
		public String funname;
		public String logourl;
		public String clist;// 子分类json
		public String categoryId;

		@Override
		public String toString() {
			return "CateChidrenList{" + "funid='" + funid + '\'' + ", funname='" + funname + '\'' + ", logourl='" + logourl + '\'' + ", clist='" + clist + '\'' + '}';
		}
	}
}

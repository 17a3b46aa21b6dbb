/*
 * Paged product list with an activity name, not a BaseResponse subclass. Its toString prints every
 * field, including the product list.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.module.product.bean.ProductList;

import java.util.List;

public class HomeTypeTen {

	public int totalNum;
	public int pageNo;
	public int pageSize;
	public String activityName;
	public List<ProductList> productList;

	@Override
	public String toString() {
		return "HomeTypeTen{" + "totalNum=" + totalNum + ", pageNo=" + pageNo + ", pageSize=" + pageSize + ", activityName='" + activityName + '\'' + ", productList=" + productList + '}';
	}
}

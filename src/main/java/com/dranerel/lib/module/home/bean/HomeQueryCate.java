/*
 * Response bundling function entries, products and activities. funcList reuses
 * HomeQueryMain.CateChidrenList, and the non-static CateProductList needs an enclosing
 * HomeQueryCate instance.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.lib.module.product.bean.ProductList;

import java.util.List;

public class HomeQueryCate extends BaseResponse {

	public CateProductList obj;

	public class CateProductList {

		public List<HomeQueryMain.CateChidrenList> funcList;
		public List<ProductList> productList;
		public List<ActivityInfo> activityList;

	}

}

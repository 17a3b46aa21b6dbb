/*
 * Response to batch removal of collected products; data.result holds the boolean outcome.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 删除收藏商品（批量）
 */

public class BeanRemoveCollectProduct extends BaseResponse {

    public Data data;

    public static class Data {
        public boolean result;
    }

}

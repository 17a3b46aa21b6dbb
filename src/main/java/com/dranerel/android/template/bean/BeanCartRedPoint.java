/*
 * Response whose data holds redPointCount, an int flag that tells the client whether to show the
 * cart red dot.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 查询购物车有没有更新，红点是否出现
 */
public class BeanCartRedPoint extends BaseResponse{
    public CartRedPointStatu data;

    public static class CartRedPointStatu{
        public int redPointCount;//有没有红点 1表示有，0表示没有
    }
}

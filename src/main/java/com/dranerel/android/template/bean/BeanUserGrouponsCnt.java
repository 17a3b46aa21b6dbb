/*
 * Response for the user's group-buy count together with a hint text.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 用户拼总数
 */
public class BeanUserGrouponsCnt extends BaseResponse {

    public Data data;

    public static class Data {

        public int count; // 数量

        public String text; // 提示语

        /**
         * Prints only count and leaves text out: count 3 gives "{count=3}", and the outer toString
         * then yields "data{Data={count=3}}".
         */
        @Override
        public String toString() {
            return "{" +
                    "count=" + count +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}

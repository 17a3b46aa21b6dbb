/*
 * A response whose data holds result and coin strings. Data is a non-static inner class, so
 * instances need an enclosing BeanShareAgain.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanShareAgain extends BaseResponse {
    public Data data;

    public class Data {
        public String result;
        public String coin;
    }
}

/*
 * A response type whose data holds one integer result in a nested FindRedPointInfo.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanFindRedPoint extends BaseResponse {

    public static class FindRedPointInfo{
        public int result;
    }

    public FindRedPointInfo data;
}

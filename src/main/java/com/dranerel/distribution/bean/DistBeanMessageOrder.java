/*
 * A paged response: data carries a startNum and a list of MessageInfo records, the same shape as
 * the other message responses.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.MessageInfo;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanMessageOrder extends BaseResponse {
    public Data data;

    public static class Data {
        public int startNum;
        public List<MessageInfo> list;
    }
}

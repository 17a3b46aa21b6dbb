/*
 * A response type extending BaseResponse whose data is a bare list of MessageClassify entries.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.MessageClassify;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanMessageCenter extends BaseResponse {
    public List<MessageClassify> data;
}

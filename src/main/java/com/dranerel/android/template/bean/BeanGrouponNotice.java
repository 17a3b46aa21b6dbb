package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.GrouponNoticeContent;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 拼团公告
 */
public class BeanGrouponNotice extends BaseResponse{

    /**
     * The payload is a bare list, not wrapped in a Data object.
     */
    public List<GrouponNoticeContent> data;

}

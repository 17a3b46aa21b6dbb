package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.base.bean.BaseResponse;

/**
 * obj stays null until set, so check it before reading the message fields.
 */
public class DistMessageDetail extends BaseResponse {
    public DistMessageBean obj;
}

/*
 * Response type that carries one string payload in obj, on top of what BaseResponse holds.
 */
package com.dranerel.lib.module.addr.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class AddrRemoveAddr extends BaseResponse {
    public String obj;
}

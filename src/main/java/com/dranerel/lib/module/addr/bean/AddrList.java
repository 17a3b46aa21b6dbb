/*
 * Response whose obj is a list of address records. Each AddrInfo has the same string fields as
 * AddrDefaultAddr.DefaultAddr, declared in a different order, so one address can be read the same
 * way from either response.
 */
package com.dranerel.lib.module.addr.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class AddrList extends BaseResponse {
    /**
     * Stays null until it is assigned; callers should check it before iterating.
     */
    public List<AddrInfo> obj;

    public static class AddrInfo {
        public String aid;
        public String city;
        public String receiverAddress;
        public String uin;
        public String useTime;
        public String createTime;
        public String province;
        public String receiverIdcard;
        public String receiver;
        public String receiverPhone;
        public String receiverZip;
        public String district;
        public String regionpath;
    }
}

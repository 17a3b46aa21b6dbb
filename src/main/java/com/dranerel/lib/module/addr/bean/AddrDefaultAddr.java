/*
 * Response whose obj holds a single address record. All of its values are kept as strings,
 * including the id, the times and the region path, so any arithmetic or date handling is left to
 * the caller.
 */
package com.dranerel.lib.module.addr.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class AddrDefaultAddr extends BaseResponse {

    public DefaultAddr obj;
    /**
     * Nested static, so it can be created without an enclosing AddrDefaultAddr; obj stays null
     * until it is assigned.
     */
    public static class DefaultAddr{
        public String createTime;
        public String uin;
        public String useTime;
        public String city;
        public String receiverZip;
        public String aid;
        public String district;
        public String province;
        public String receiverPhone;
        public String receiverIdcard;
        public String regionpath;
        public String receiverAddress;
        public String receiver;
    }
}

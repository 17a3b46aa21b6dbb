package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.io.Serializable;

public class DistGetBindedBankListBean extends BaseResponse {
    public GetBindCardIssuingBankInfo obj;

    /**
     * It is static and Serializable, so an instance can be serialized without the enclosing bean;
     * all of its fields are Strings.
     */
    public static class GetBindCardIssuingBankInfo implements Serializable {
        public String trueName;
        public String bankName;
        public String card;
        public String mincash;
        public String cardType;
        public String phone;
    }
}

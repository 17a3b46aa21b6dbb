/*
 * Response to an exchange whose payload gives an award, its description and a link, all as
 * strings.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserExchangeCoupon extends BaseResponse {
    public ExchangeInfo obj;

    public static class ExchangeInfo {
        public String award;
        public String description;
        public String linkaddress;
    }
}

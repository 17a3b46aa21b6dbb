package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

public class UserExchangeCoupon extends a_2 {
    public ExchangeInfo obj;

    /**
     * All three fields are Strings, including linkaddress.
     */
    public static class ExchangeInfo {
        public String award;
        public String description;
        public String linkaddress;
    }
}

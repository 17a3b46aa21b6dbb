package com.dranerel.lib.module.wechat.bean;

import com.dranerel.lib.a.a.a_2;

public class YijiPay extends a_2 {
    public YijiPayInfo obj;

    /**
     * tradeNo and uin are both kept as Strings.
     */
    public static class YijiPayInfo {
        public String tradeNo;
        public String uin;
    }
}

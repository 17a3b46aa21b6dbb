/*
 * Response whose obj carries tradeNo and uin, both as strings.
 */
package com.dranerel.lib.module.wechat.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class YijiPay extends BaseResponse {
    public YijiPayInfo obj;

    public static class YijiPayInfo {
        public String tradeNo;
        public String uin;
    }
}

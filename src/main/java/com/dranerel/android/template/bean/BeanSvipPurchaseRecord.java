/*
 * Paged SVIP purchase history: data holds startNum and a list of ListBean records, nested inside
 * DataBean, each with record and order ids, paid amount, pay, effect and expiry times, and pay
 * type, card type and validity strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * user_svip_purchase_record返回体
 */

public class BeanSvipPurchaseRecord extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int startNum;
        public List<ListBean> list;

        public static class ListBean {

            public String recordId;
            public String svipOrderNo;
            /**
             * The only numeric field here; as a float it cannot hold every decimal amount exactly.
             */
            public float payMoney;
            public String payTime;
            public String effectTime;
            public String expirationTime;
            public String payType;
            public String cardType;
            public String validity;
        }
    }
}

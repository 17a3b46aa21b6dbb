/*
 * Response model for prepaid card records, paged by startNum; each entry has ids, balance and fee
 * as BigDecimal, a remark, an order number and a creation time.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 用户预付卡列表实体类
 */
public class BeanPreCardDetail extends BaseResponse {

    public Data data;

    public static class Data {
        public int startNum;
        public List<DetailItem> list;
    }

    public static class DetailItem {
        public int id;
        public String cardId;
        public int userId;
        public BigDecimal balance;
        public BigDecimal fee;
        public String remark;
        public String orderNo;
        public String createTime;
    }

}

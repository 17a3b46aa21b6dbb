/*
 * Response model for choosing prepaid cards, paged by startNum; each card carries ids, account,
 * validity times, status, type, and card value and balance as BigDecimal.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 使用预付卡实体类
 */
public class BeanPreCardSelInfo extends BaseResponse {

    public Data data;


    public static class Data {
        public int startNum;
        public List<PrepayCardItem> list;
    }

    public static class PrepayCardItem {

        /**
         * Starts false and is not derived from any other field here.
         */
        public boolean isSelect = false;    //是否是选中状态

        public String cardId;
        public String userId;
        public String account;
        public String endTime;
        public String startTime;
        public BigDecimal cardValue;
        public String status;
        public String cardType;
        public BigDecimal balance;


    }

}

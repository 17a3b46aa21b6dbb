/*
 * Response for the home flash-sale block. data carries the activity window as two long timestamps,
 * a selection flag and the list of SeckillProductItem products.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页秒杀接口
 */
public class BeanHomeSeckillActivity extends BaseResponse{

    public Data data;

    public static class Data{
        public boolean isSelect;
        public long actEndtime;
        public long actBegintime;
        public List<SeckillProductItem> list;
    }

    public static class SeckillProductItem{
        public int saleRate;
        public int maxBuy;
        public String itemCode;
        public String pLogo;
        public String pName;
        /**
         * Prices use BigDecimal rather than strings, unlike most of the beans here.
         */
        public BigDecimal referPrice;
        public BigDecimal actPrice;
    }
}

package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.ActivityCutDetail;
import com.dranerel.android.template.bean.inner.PreOrderWarehouse;
import com.dranerel.framework.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * @ClassName: BeanPreOrderInfo
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanPreOrderInfo extends BaseResponse {
    public Data data;

    /**
     * Data is a non-static inner class, so each instance is bound to an outer BeanPreOrderInfo.
     */
    public class Data {
        public String checkIdCard;// (String, optional): 是否需要身份证 ,
        public String disableCouponReason;// (String, optional): 不可使用优惠券原因 ,
        public String orderinfo;// (String, optional): 运费提示 ,
        public List<PreOrderWarehouse> list;// (Array[仓库信息], optional): 订单商品信息 ,
        public List<ActivityCutDetail> salesPromotion;// (Array[满减活动详细], optional): 满减活动列表 ,
        public String couponCode;// (string, optional): 优惠券 ,
        /**
         * The inline notes say String, but these amounts are BigDecimal and keep exact decimal
         * values.
         */
        public BigDecimal totalNeedPay;// (String, optional): 订单总体金额 ,
        public BigDecimal totalFreight;// (String, optional): 订单运费 ,
        public BigDecimal totalTallage;// (String, optional): 订单关税 ,
        public BigDecimal totalProductPrice;// (String, optional): 订单商品总价 ,
        /**
         * isVip is a String, not a boolean.
         */
        public String isVip;
        public BigDecimal totalDiscountPrice;// (string, optional): 商品优惠多少钱
        public BigDecimal accountBalance;// (string, optional): 账户余额
        /**
         * defaultMinimumPay carries no note; like the other amounts it is a BigDecimal.
         */
        public BigDecimal defaultMinimumPay;
        public BigDecimal couponFee;// (string, optional): 代金券优惠金额
        public BigDecimal svipFreightFree;// (string, optional): Svip包邮
        public BigDecimal svipGoodsFree;// (string, optional): Svip商品优惠
    }

    @Override
    public String toString() {
        return "{" +
                "Data=" + data +
                '}';
    }
}

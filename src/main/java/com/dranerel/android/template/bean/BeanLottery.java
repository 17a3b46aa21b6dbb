package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 给用户抽奖
 */
public class BeanLottery extends BaseResponse {

    //channel 渠道 1.ios 2.android
    //isNewPrize  0 未获取新的奖品 1 获取到新奖品

    public DataBean data;

    public static class DataBean {

        /**
         * prizeType is an int code, while channel and isNewPrize are String codes; compare each in
         * its own type.
         */
        public int prizeType;//1.运费券减免运费 2.优惠券 3.抽奖码 4.实物奖品 5. 再来一次 6.不中奖
        public int prizeId;
        public String channel;
        public String prizeImg;//奖品图片
        public String desc;//奖品描述
        /**
         * "1" means a new prize was obtained and "0" means none; compare as text.
         */
        public String isNewPrize;
        public String orderNo;
        public String title;//奖品标题
        public String itemCode;

    }
}

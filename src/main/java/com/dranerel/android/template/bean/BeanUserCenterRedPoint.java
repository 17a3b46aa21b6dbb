/*
 * Red dot states for the user center sections, each held as a string in data; messageRedPoint is
 * "1" when a dot exists and "0" when not, so compare with equals rather than as a number.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 个人中心红点状态
 */
public class BeanUserCenterRedPoint extends BaseResponse {
    public UserCenterRedPointStatu data;// 返回结构体

    public static class UserCenterRedPointStatu {
        public String messageRedPoint;// 消息:1:存在、0:不存在
        public String couponRedPoint;// 优惠滑卡
        public String groupRedPoint;// 拼主页
        public String logisticRedPoint;// 物流信息
        public String myAssetRedPoint;// 我的资产

    }
}

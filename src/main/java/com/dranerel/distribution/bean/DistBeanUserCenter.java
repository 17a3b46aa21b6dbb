package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 用户个人中心
 */
public class DistBeanUserCenter extends BaseResponse {
    
    public Data data;
    
    /**
     * Non-static inner class. uin is an int here but a String in DistBeanUserInfo.
     */
    public class Data {

        public String coin;
        public String usableMoney;
        public String level; // 会员等级 1:分享达人 2:营销主管 4:城市经理
        public String headImg; // 头像
        public String nickName; // 昵称
        public String cashType; // 用于判断是否绑定提现账号
        public int uin; // 用户id
        public String isband; // 是否关注 Y：已关注 N:未关注
        
    }
}

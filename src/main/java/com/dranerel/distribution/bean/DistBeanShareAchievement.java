/*
 * Response model for the user's sharing summary; a nested BeanShareAchievement carries the profile
 * details, counters and share link, all as Strings.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 我的分享成果数据模型
 */
public class DistBeanShareAchievement extends BaseResponse {

    public BeanShareAchievement data;

    public static class BeanShareAchievement {
        public String nicName; // 用户昵称
        public String createTime; // 入驻时间
        public String headImgurl; // 头像地址
        public String shareNum; // 分享次数
        public String comission; // 累计获得佣金
        public String shareUrl; // 分享信息的url连接
    }
}

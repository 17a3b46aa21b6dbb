/*
 * Sign-in page response: data carries the streak count, point total, button text, nickname,
 * explanation, a status flag and two lists, one of per-day AwardItem entries and one of
 * SwappingItem offers with type, title, description, requirement and time limit.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 签到页面
 */
public class BeanSignPage extends BaseResponse {

    public Data data;

    public static class Data {

        public String continueSignIn; // 连续签到次数
        public int point; // 奥币数
        public String sign; // 签到按钮上的文字
        public String nickName;
        public String explain;
        /**
         * Kept as a string, so compare it with "1" using equals; isSign in AwardItem carries the
         * same 0/1 meaning but as an int.
         */
        public String status; // 0:未签到  1:已签到
        public List<AwardItem> awardList;
        public List<SwappingItem> listSwapping;
    }

    public static class SwappingItem {

        public int type;
        public String title;
        public String couponDesc;
        public String demand;
        public String timeLimit;
    }

    public static class AwardItem {

        public String date;
        public int isSign; // 0:未签到  1:已签到
        public String type; // 签到的奖品
        public String award; // 签到奖品（奥币）
    }
}

/*
 * Coin level response: data holds the score, the numeric level and its name, two logo strings and
 * the score still needed to reach the next level.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 奥币等级信息
 */
public class BeanUserLevelInfo extends BaseResponse {

    public Data data;

    public static class Data {

        public int score;// 积分
        public int level;// 等级
        public String levelName;// 等级名字
        public String logo;// 等级logo
        public String selectIcon;// 等级logo
        public int nextLevelScore;// 升级还需要多少积分
    }
}

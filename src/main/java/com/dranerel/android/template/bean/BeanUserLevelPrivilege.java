/*
 * Privilege page response: data carries the user's coins, head image and nickname, a description,
 * icons and logo, the next level, float progress values, SVIP entry and banner strings, and two
 * LevelPrivilegeItem lists, one for the current level and one for the next.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 全球特权信息
 */
public class BeanUserLevelPrivilege extends BaseResponse {

    public Data data;

    public static class Data {

        public int score; // 个人奥币
        public String headImgUrl;
        public String nickName;
        public String description; // 该等级下享受的所有特权介绍
        public String levelIcon;
        public String levelLogo; // 等级logo
        public String maxLevel; // 下一等级
        public String nextLevelIcon;
        public float percent; // 升级还需要多少奥币
        public float totalPercent; // 升级需要多少奥币
        public String svipEntry;
        public String svipBannerLink;
        public List<LevelPrivilegeItem> levelPrivilege;
        public List<LevelPrivilegeItem> nextLevelPrivilege;
    }

    /**
     * One privilege entry with a logo, level number, title, description and text; both privilege
     * lists use this type.
     */
    public static class LevelPrivilegeItem {

        public String logo;
        public int level;
        public String title;
        public String description;
        public String text;
    }
}

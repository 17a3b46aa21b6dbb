/*
 * Response describing a user's level privileges: obj holds current and next level data and a list
 * of privilege details for each. The toString methods nest. Printing the response prints obj,
 * whose lists print each PrivDetailInfo in turn.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class PrivilegeInfoBean extends BaseResponse {
    public MyPrivilegeInfoBean obj;

    public static class MyPrivilegeInfoBean {
        public String logo;
        public String growUpValue;
        public int nextLevel;
        public int currentLevel;
        public String currentLV;
        public String nextLV;
        public String ratio;
        public String blankValue;
        public String growUpTips;
        public String title;
        public ArrayList<PrivDetailInfo> nextPriv;
        public ArrayList<PrivDetailInfo> currentPriv;

        /**
         * Leaves out the int fields nextLevel and currentLevel, so only the string labels
         * currentLV and nextLV appear. Null fields print as "null", and each list prints its
         * elements inside brackets through PrivDetailInfo.toString.
         */
        @Override
        public String toString() {
            return "MyPrivilegeInfoBean{" +
                    "currentLV='" + currentLV + '\'' +
                    ", nextLV='" + nextLV + '\'' +
                    ", blankValue='" + blankValue + '\'' +
                    ", nextPriv=" + nextPriv +
                    ", logo='" + logo + '\'' +
                    ", growUpValue='" + growUpValue + '\'' +
                    ", title='" + title + '\'' +
                    ", currentPriv=" + currentPriv +
                    ", growUpTips='" + growUpTips + '\'' +
                    ", ratio='" + ratio + '\'' +
                    '}';
        }
    }

    public static class PrivDetailInfo {
        public String title;
        public String logo;
        public String description;
        public int index;

        /**
         * index is not printed, so two details that differ only in index give the same text.
         */
        @Override
        public String toString() {
            return "PrivDetailInfo{" +
                    "title='" + title + '\'' +
                    ", logo='" + logo + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * With a null obj the concatenation prints obj=null instead of throwing.
     */
    @Override
    public String toString() {
        return "PrivilegeInfoBean{" +
                "obj=" + obj +
                '}';
    }
}

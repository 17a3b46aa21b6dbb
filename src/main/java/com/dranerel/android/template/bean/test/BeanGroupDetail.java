/*
 * Response describing one group-buy deal, whose data holds the deal fields as the server sends
 * them. The helpers translate the data.groupStatus strings to and from the NOSTART/START/OVER
 * ints, and isBigGroup checks groupType. Every helper dereferences data, so data must be non-null
 * first.
 */
package com.dranerel.android.template.bean.test;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanGroupDetail extends BaseResponse {

    /**
     * Codes returned by getGroupStatus; START stands for the string "ING".
     */
    public static final int NOSTART = 0;
    public static final int START = 1;
    public static final int OVER = 2;

    /**
     * True only when groupType is exactly "SYSTEM". A null groupType gives false, because equals
     * is called on the literal.
     */
    public boolean isBigGroup() {
        return "SYSTEM".equals(data.groupType);
    }

    /**
     * Maps NOSTART→0, ING→1 and OVER→2. Any other string, null included, falls through to 0, so an
     * unknown status reads as not started.
     */
    public int getGroupStatus() {
        int result = 0;
        if ("NOSTART".equals(data.groupStatus)) {
            result = 0;
        } else if ("ING".equals(data.groupStatus)) {
            result = 1;
        } else if ("OVER".equals(data.groupStatus)) {
            result = 2;
        }
        return result;
    }

    /**
     * The three setters write the string form back into data, so a later getGroupStatus returns
     * the matching code; for example, setStart followed by getGroupStatus gives 1.
     */
    public void setOver() {
        data.groupStatus = "OVER";
    }

    public void setNoStart() {
        data.groupStatus = "NOSTART";
    }

    public void setStart() {
        data.groupStatus = "ING";
    }

    public GroupDetail data;

    public static class GroupDetail {
        public int depotQuantity;
        public long endTime;
        public String groupDesc;
        public String groupId;
        public String groupImg;
        public float groupPrice;
        public String groupStatus;//NOSTART：未开始;ING：进行中;OVER:结束
        public String groupType;//SYSTEM：大拼团
        public int groupValidTime;
        public String itemCode;
        public int limitNum;
        public float marketPrice;
        public float originalPrice;
        public int sequence;
        public long startTime;
        public String subtitle;
        public String title;
        public int soldQuantity;
        public int maxBuygQuantity;
        public List<String> imageList;
        public String isJoin;
        public int percent;

        @Override
        public String toString() {
            return "GroupDetail{" +
                    "depotQuantity=" + depotQuantity +
                    ", endTime=" + endTime +
                    ", groupDesc='" + groupDesc + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", groupImg='" + groupImg + '\'' +
                    ", groupPrice=" + groupPrice +
                    ", groupStatus='" + groupStatus + '\'' +
                    ", groupType='" + groupType + '\'' +
                    ", groupValidTime=" + groupValidTime +
                    ", itemCode='" + itemCode + '\'' +
                    ", limitNum=" + limitNum +
                    ", marketPrice=" + marketPrice +
                    ", originalPrice=" + originalPrice +
                    ", sequence=" + sequence +
                    ", startTime=" + startTime +
                    ", subtitle='" + subtitle + '\'' +
                    ", title='" + title + '\'' +
                    ", soldQuantity=" + soldQuantity +
                    ", maxBuygQuantity=" + maxBuygQuantity +
                    ", imageList=" + imageList +
                    '}';
        }
    }
}

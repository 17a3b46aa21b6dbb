/*
 * Holds one popup ad record, with its time window as strings. The three predicates compare trigg
 * against fixed constants.
 */
package com.dranerel.distribution.bean;

public class DistBeanPopupAdItem {
    public String adId;
    public String adName;
    public String adBanner;
    public String adLink;
    public String trigg;
    public String beginTime;
    public String endTime;

    public boolean isShow;
    public long showTime;

    /**
     * Each constant is compared with equals, so matching is exact and case-sensitive: "justone"
     * matches none of them.
     */
    private static final String JUSTONE = "JUSTONE";
    private static final String ONCEADAY = "ONCEADAY";
    private static final String EVERYTIME = "EVERYTIME";

    /**
     * A null trigg, or any value outside the three constants, makes all three predicates return
     * false.
     */
    public boolean isShowOnce() {
        return JUSTONE.equals(trigg);
    }

    public boolean isShowEveryday() {
        return ONCEADAY.equals(trigg);
    }

    public boolean isEverytime() {
        return EVERYTIME.equals(trigg);
    }
}

/*
 * Pop-up ad entry whose trigg string selects how often it shows; each of the three checks compares
 * trigg with one constant. showTime and isShow are never set in this class.
 */
package com.dranerel.android.template.bean;

/**
 * @ClassName: BeanPopupAdItem
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanPopupAdItem {
        public String adId;
        public String adName;
        public String adBanner;
        public String adLink;
        public String trigg;
        public String beginTime;
        public String endTime;

        public long showTime;

        public boolean isShow;

        private final static String JUSTONE = "JUSTONE";
        private final static String ONCEADAY = "ONCEADAY";
        private final static String EVERYTIME = "EVERYTIME";

        /**
         * A null or unknown trigg makes all three checks false, since equals on the constant
         * returns false.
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

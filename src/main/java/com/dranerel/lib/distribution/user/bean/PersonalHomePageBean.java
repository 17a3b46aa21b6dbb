package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class PersonalHomePageBean extends BaseResponse {

    public PersinalHomePage obj;
    /**
     * This is the cache for isOwner(), and only a true result is ever kept in it across calls.
     */
    private boolean isOwner = false;

    /**
     * Calls obj.toString() directly, so obj must be non-null or this throws NullPointerException.
     */
    @Override
    public String toString() {
        return "PersonalHomePageBean{" +
                "obj=" + obj.toString() +
                '}';
    }

    /**
     * 由列表中第一条 type 为 2 的内容决定是否为本人主页
     */
    public boolean isOwner() {
        // A false cache is recomputed on every call, while a true result stays true even if
        // obj.list later changes. obj must be non-null here.
        if (!isOwner) {
            if (obj.list != null && obj.list.size() > 0) {
                for (Essay essay : obj.list) {
                    // Only the first entry with type 2 decides the result, and later entries are
                    // never checked. With no such entry, the result is false.
                    if (essay.type == 2) {
                        // An isOwner value of 1 gives true, and any other value gives false.
                        isOwner = essay.isOwner == 1 ? true : false;
                        return isOwner;
                    }
                }
            }
            return false;
        }
        return isOwner;
    }

    public static class PersinalHomePage {
        public int pages;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public String g_chan;
        public Personal personal;
        public ArrayList<Essay> list;

        @Override
        public String toString() {
            // Prints the list size, which is 0 when the list is null or empty. Only the first
            // entry is printed, not the whole list.
            return "PersinalHomePage{" +
                    "pages=" + pages +
                    ", totalNum=" + totalNum +
                    ", pageNo=" + pageNo +
                    ", pageSize=" + pageSize +
                    ", personal=" + personal +
                    ", listSize=" + (list != null && list.size() > 0 ? list.size() : 0) +
                    ", listValue=" + (list != null && list.size() > 0 ? list.get(0).toString() : "") +
                    '}';
        }
    }

    public static class Personal {
        public String birthday;
        public String headImgUrl;
        public String nickName;
        public String constellatory;
        public String sex;
        public int sharecount;
        public int viewcount;

        @Override
        public String toString() {
            return "Personal{" +
                    "birthday='" + birthday + '\'' +
                    ", headImgUrl='" + headImgUrl + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", constellatory='" + constellatory + '\'' +
                    ", sex='" + sex + '\'' +
                    ", sharecount=" + sharecount +
                    ", viewcount=" + viewcount +
                    '}';
        }
    }

    public static class Essay {
        public String unit_commission;
        public long sharetime;
        public String title;
        public int quote_count;
        public String contentid;
        public String title_img;
        public int isOwner;
        public int type;
        public int can_quote;
        public int read_count;

        @Override
        public String toString() {
            return "Essay{" +
                    "unit_commission='" + unit_commission + '\'' +
                    ", sharetime='" + sharetime + '\'' +
                    ", title='" + title + '\'' +
                    ", quote_count=" + quote_count +
                    ", contentid='" + contentid + '\'' +
                    ", title_img='" + title_img + '\'' +
                    ", isOwner=" + isOwner +
                    ", type=" + type +
                    '}';
        }
    }

}

/*
 * Response model listing other users' group-buy entries, each with user details, group ids,
 * members still needed and a time as a long.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 是否有拼团详情
 *
 * @ClassName: BeanOtherGroupon
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOtherGroupon extends BaseResponse {
    public List<OtherGroupon> data;
    
    public static class OtherGroupon {
        public String userId;
        public String userName;
        public String userImg;
        public String groupId;
        public String groupOpenId;
        public int needMember;
        public long valiTime;
        /**
         * Starts as "NO" until a parsed value replaces it.
         */
        public String isJoin = "NO";
    }
}

/*
 * Home summary response whose body holds a notice with its nid and the coin, commission and
 * monthly commission figures, all as strings.
 */
package com.dranerel.lib.distribution.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistHomeBean extends BaseResponse {
    public HomeInfo obj;

    public static class HomeInfo {
        public String nid;
        public String notice;
        public String monthCommission;
        public String coin;
        public String commission;
    }
}

package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class SharePersonalHomePageBean extends BaseResponse {

    public Extra obj;

    /**
     * This is a separate type from ShareBusinessCardBean.Extra, and the two are not
     * interchangeable.
     */
    public static class Extra {
        public String g_chan;
    }
}

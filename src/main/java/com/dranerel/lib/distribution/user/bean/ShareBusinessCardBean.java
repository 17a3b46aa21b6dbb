package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class ShareBusinessCardBean extends BaseResponse {
    public Extra obj;

    /**
     * This has the same shape as SharePersonalHomePageBean.Extra but is a separate type.
     */
    public static class Extra {
        public String g_chan;
    }
}

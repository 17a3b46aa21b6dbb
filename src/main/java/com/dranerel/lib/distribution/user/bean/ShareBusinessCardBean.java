package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

public class ShareBusinessCardBean extends a_2 {
    public Extra obj;

    /**
     * This has the same shape as SharePersonalHomePageBean.Extra but is a separate type.
     */
    public static class Extra {
        public String g_chan;
    }
}

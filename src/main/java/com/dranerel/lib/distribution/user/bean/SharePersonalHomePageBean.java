package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

public class SharePersonalHomePageBean extends a_2 {

    public Extra obj;

    /**
     * This is a separate type from ShareBusinessCardBean.Extra, and the two are not
     * interchangeable.
     */
    public static class Extra {
        public String g_chan;
    }
}

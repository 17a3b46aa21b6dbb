/*
 * Response whose body holds only a package-private eid.
 */
package com.dranerel.lib.distribution.find.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistDeleteText extends BaseResponse {

    DistDeleteTextInfo obj;

    /**
     * This is a non-static inner class, so each instance needs an enclosing DistDeleteText.
     */
    public class DistDeleteTextInfo {
        String eid;
    }

}

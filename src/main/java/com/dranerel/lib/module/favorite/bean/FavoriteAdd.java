/*
 * Response whose obj wraps a package-private boolean favorite flag in an inner class.
 */
package com.dranerel.lib.module.favorite.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class FavoriteAdd extends BaseResponse {
    public IsAdd obj;

    public class IsAdd {
        boolean favorite;
    }
}

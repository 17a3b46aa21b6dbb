/*
 * Response whose obj wraps a package-private boolean flag in an inner class.
 */
package com.dranerel.lib.module.favorite.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class FavoriteDel extends BaseResponse{
    public IsDel obj;

    public class IsDel {
        boolean delFavorite;
    }
}

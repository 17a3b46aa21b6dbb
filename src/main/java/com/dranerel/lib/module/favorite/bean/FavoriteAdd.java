package com.dranerel.lib.module.favorite.bean;

import com.dranerel.lib.a.a.a_2;

public class FavoriteAdd extends a_2 {
    public IsAdd obj;

    /**
     * The flag has package access, so only code in this package can read it.
     */
    public class IsAdd {
        boolean favorite;
    }
}

package com.dranerel.lib.module.cart.bean;

import com.dranerel.lib.a.a.a_2;

public class CartAdd extends a_2 {

    /**
     * The result payload is kept as a plain string, with no structure parsed.
     */
    public String obj;

}

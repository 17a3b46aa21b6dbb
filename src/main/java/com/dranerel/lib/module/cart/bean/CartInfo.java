/*
 * One group of cart entries: a list of CartProducts plus group-level values, all of them kept as
 * strings.
 */
package com.dranerel.lib.module.cart.bean;

import java.util.List;

public class CartInfo {

    public List<CartProducts> cartProducts;
    public String depotName;
    public String depotid;
    public String taxrate;
    public String totalfee;
    public String showtext;
}

/*
 * One product entry in a cart group. Server values are kept as strings, and a boolean selection
 * flag sits alongside them.
 */
package com.dranerel.lib.module.cart.bean;

public class CartProducts {
    public String pid;
    public String depotid;
    public String createtime;
    public String sku;
    public String num;
    public String maxbuy;
    public String logourl;
    public String name;
    public String price;
    public String subtitle_v2;
    public String title_v2;
    /**
     * Defaults to false when it is not set.
     */
    public boolean isSelect;

    /**
     * Prints only the selection state and pid, for example CartProducts{isSelect=true, pid='12'}.
     */
    @Override
    public String toString() {
        return "CartProducts{" +
                "isSelect=" + isSelect +
                ", pid='" + pid + '\'' +
                '}';
    }
}

/*
 * Holds a single share outcome flag, false until set.
 */
package com.dranerel.lib.module.product.bean;

public class ProductShareBean {

    public boolean isSuccess;

}

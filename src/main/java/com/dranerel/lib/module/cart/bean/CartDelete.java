package com.dranerel.lib.module.cart.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.ArrayList;

public class CartDelete extends a_2 {
    public ArrayList<CartInfo> obj;
    /**
     * These fields are the same as in CartSet. Both int positions are 0 until assigned.
     */
    public int parentPosition;
    public int childPosition;
}

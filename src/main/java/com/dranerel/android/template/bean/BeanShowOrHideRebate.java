/*
 * Holds one visibility flag, which must be given at construction because no no-argument
 * constructor exists.
 */
package com.dranerel.android.template.bean;

public class BeanShowOrHideRebate {

    public BeanShowOrHideRebate(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow;
}

/*
 * Pairs a text string with an int resId, both set once by the constructor.
 */
package com.dranerel.android.template.bean;

public class ShareDialogBean {
    public String text;
    public int resId;

    public ShareDialogBean(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }
}

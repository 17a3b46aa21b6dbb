/*
 * Simple value object built in one constructor call from an int icon, a title and a tag; the
 * fields stay public and can be changed afterwards.
 */
package com.dranerel.lib.module.product.bean;

public class ShareItem {

    public int icon;
    public String title;
    public String tag;

    public ShareItem(int icon, String title, String tag) {
        this.icon = icon;
        this.title = title;
        this.tag = tag;
    }
}

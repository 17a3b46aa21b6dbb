/*
 * One share option made of an int icon, a title string and a tag; ShareType holds the tag strings.
 * The constructor stores its second argument as the title.
 */
package com.dranerel.framework.bean;

public class ShareItem {
    public int icon;
    public String title;
    public String tag;

    /**
     * Interface fields are implicitly public static final constants.
     */
    public interface ShareType {
        String qq = "qq";
        String qqzone = "qqzone";
        String erweima = "erweima";
        String sina = "sina";
        String fuzhilj = "fuzhilj";
        String rebatecodewall = "rebatecodewall";
        String sms = "sms";
        String weichart = "weichart";
        String weichartcircle = "weichartcircle";
    }

    public ShareItem(int iconId , String nameId , String tag) {
        this.icon = iconId ;
        this.title = nameId ;
        this.tag = tag ;
    }

}

/*
 * Advertisement record: id, image, title, link, timing fields and isCLose, kept as a string.
 */
package com.dranerel.android.template.bean.inner;

public class OpenAd {
    public String advertId;
    public String isCLose;
    public String opportunity;
    public String advertImg;
    public String title;
    public String advertLink;
    public long secodes;
    public String endTime;

}

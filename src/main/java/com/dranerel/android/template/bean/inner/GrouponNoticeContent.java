/*
 * Notice with content, title, title image and a noticeType string.
 */
package com.dranerel.android.template.bean.inner;

public class GrouponNoticeContent {
    public String content;
    public String title;
    public String titleImg;
    public String noticeType;
}

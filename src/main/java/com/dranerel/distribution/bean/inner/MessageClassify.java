package com.dranerel.distribution.bean.inner;

/**
 * One message category of the message center (1 system, 2 order, 3 finance).
 */
public class MessageClassify {
    public int notifyType;
    public int notifyNum;
    public String content;
    public String notifyTime;
}

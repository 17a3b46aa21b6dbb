/*
 * Describes a theme-skin response made of a version number plus content. The content holds top and
 * bottom background values and selected and unselected text colours. It also holds
 * icon-and-description Item lists, with the bottom icons split into checked and unchecked sets.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 文件描述:主题皮肤
 *
 */
public class DistBeanThemeSkin extends BaseResponse {

    public Data data;

    public static class Data{
        public int version;
        public Content content;
    }

    public static class Content{
        public String topBackGround;
        public String botBackGround;
        public String selectWordColor;
        public String notSelectWordColor;
        public List<Item> topIcons;
        public BotIcons botIcons;
    }

    public static class Item{
        public String icon;
        public String desc;
    }

    public static class BotIcons{
        public List<Item> checked;
        public List<Item> unchecked;
    }

}

/*
 * Theme skin response: data holds an integer version and the Content. Content names top and bottom
 * background strings, selected and unselected text colors and a list of top icons. Its bottom
 * icons are split into checked and unchecked lists, and every icon in these lists is an Item made
 * of an icon string and a description.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 奥贝主题
 */
public class BeanThemeSkin extends BaseResponse {

    public Data data;

    public static class Data {
        public int version;
        public Content content;
    }

    public static class Content {
        public String topBackGround;
        public String botBackGround;
        public BotIcons botIcons;
        public List<Item> topIcons;
        public String selectWordColor;
        public String notSelectWordColor;
    }

    public static class Item {
        public String icon;
        public String desc;
    }

    public static class BotIcons {
        public List<Item> checked;
        public List<Item> unchecked;
    }
}

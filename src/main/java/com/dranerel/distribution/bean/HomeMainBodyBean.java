/*
 * Describes one home-page layout block: its style id and code, position and spacing values, an
 * optional standalone link with its title, and the HomeMainBodyInfoBean resources it shows.
 */
package com.dranerel.distribution.bean;

import java.util.List;

/**
 * 文件描述：
 * <p>首页所有布局样式
 */
public class HomeMainBodyBean {

    public int                         pageStyleId; // 布局样式Id
    public List<HomeMainBodyInfoBean>  list; // 单个布局资源列表
    public String                      styleCode; // 布局样式
    public String                      link; //第一个单独跳转的外联
    public String                      sequence; //布局序号，从1开始正序
    public String                      margin;
    public String                      pprd;
    public String                      title;
    public int                         positon;
    public String 					   linkName; // 首页单独跳转title

    public HomeMainBodyBean() {
    }

    /**
     * Covers most fields but leaves out pprd and positon, and it quotes pageStyleId even though
     * that field is an int. The list is printed through each element's own toString.
     */
    @Override
    public String toString() {
        return "HomeMainBodyBean{" +
                "link='" + link + '\'' +
                ", sequence='" + sequence + '\'' +
                ", margin='" + margin + '\'' +
                ", pageStyleId='" + pageStyleId + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", title='" + title + '\'' +
                ", list='" + list + '\'' +
                ", linkName='" + linkName + '\'' +
                '}';
    }
}

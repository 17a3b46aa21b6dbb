/*
 * Plain holder for one list entry: the displayed name, the sort letters used for grouping and
 * ordering, and a link string. Each field stays null until its setter is called.
 */
package com.dranerel.framework.widget.sortlistview;

public class SortModel {

    private String name;   //显示的数据
    private String sortLetters;
    private String link;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

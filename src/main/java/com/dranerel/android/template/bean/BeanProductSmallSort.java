/*
 * One product category entry with its name, logo, parent category id, own id and sequence, all
 * kept as strings.
 */
package com.dranerel.android.template.bean;

/**
 * 商品分类VO
 */
public class BeanProductSmallSort {

    public String categName;
    public String logourl;
    public String parentCategId;
    public String scid;
    public String sequence;

    /**
     * Builds a debug string in which every field but sequence is wrapped in single quotes; a null
     * field still prints, as in categName='null'.
     */
    @Override
    public String toString() {
        return "BeanProductSmallSort{" +
                "categName='" + categName + '\'' +
                ", logourl='" + logourl + '\'' +
                ", parentCategId='" + parentCategId + '\'' +
                ", scid='" + scid + '\'' +
                ", sequence=" + sequence +
                '}';
    }
}

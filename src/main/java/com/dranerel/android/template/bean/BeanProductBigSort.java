/*
 * Category entry built from a JSON object, holding a name, ids, two banners with their links, four
 * logo URLs and a sequence, all strings.
 */
package com.dranerel.android.template.bean;

/**
 * JSONObject 转换实体类
 *
 * @ClassName: BeanProductBigSort
 */
public class BeanProductBigSort {

    public String banner1;
    public String banner2;
    public String bannerurl1;
    public String bannerurl2;
    public String categName;
    public String cid;
    public String company;
    public String logourl;
    public String logourl2;
    public String logourl3;
    public String logourl4;
    public String sequence;

    /**
     * Prints every field quoted, in declaration order, under the prefix BeanProductBitSortList, so
     * search log output by that text rather than by this class name.
     */
    @Override
    public String toString() {
        return "BeanProductBitSortList{" +
                "banner1='" + banner1 + '\'' +
                ", banner2='" + banner2 + '\'' +
                ", bannerurl1='" + bannerurl1 + '\'' +
                ", bannerurl2='" + bannerurl2 + '\'' +
                ", categName='" + categName + '\'' +
                ", cid='" + cid + '\'' +
                ", company='" + company + '\'' +
                ", logourl='" + logourl + '\'' +
                ", logourl2='" + logourl2 + '\'' +
                ", logourl3='" + logourl3 + '\'' +
                ", logourl4='" + logourl4 + '\'' +
                ", sequence='" + sequence + '\'' +
                '}';
    }

}

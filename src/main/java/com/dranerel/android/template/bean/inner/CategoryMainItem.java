/*
 * Top-level category: a name, cid, company, sequence and several banner and logo image strings.
 */
package com.dranerel.android.template.bean.inner;

public class CategoryMainItem {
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

    @Override
    public String toString() {
        // Omits banner2 and joins each name=value pair with no separator, so cid 5 followed by
        // company X reads cid=5company=X.
        return "CategoryMainItem{" +
                "banner1=" + banner1 +
                "bannerurl1=" + bannerurl1 +
                "bannerurl2=" + bannerurl2 +
                "categName=" + categName +
                "cid=" + cid +
                "company=" + company +
                "logourl=" + logourl +
                "logourl2=" + logourl2 +
                "logourl3=" + logourl3 +
                "logourl4=" + logourl4 +
                "sequence=" + sequence +
                "}";
    }
}

/*
 * Second-level category with parentCategId, scid, name, logo and sequence; toString labels itself
 * Item and prints all five fields.
 */
package com.dranerel.android.template.bean.inner;

public class CategorySecondItem {
    public String categName;
    public String logourl;
    public String parentCategId;
    public String scid;
    public String sequence;

    @Override
    public String toString() {
        return "Item{" +
                "categName=" + categName +
                "logourl=" + logourl +
                "parentCategId=" + parentCategId +
                "scid=" + scid +
                "sequence=" + sequence +
                "}";
    }
}

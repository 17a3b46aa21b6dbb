/*
 * City entry with nine address fields: int ids, level and parent id, plus name, codes and two path
 * strings.
 */
package com.dranerel.android.template.bean.inner;

public class AddrCity {
    public String addressAttr;
    public int addressId;
    public int addressLevel;
    public String addressName;
    public String areaCode;
    public int parentAddressId;
    public String path;
    public String pathCh;
    public String zipCode;

    @Override
    public String toString() {
        // Joins the nine name=value pairs without separators or quotes, so an id of 12 at level 2
        // prints as addressId=12addressLevel=2, and null strings print as null.
        return "{" +
                "addressAttr=" + addressAttr +
                "addressId=" + addressId +
                "addressLevel=" + addressLevel +
                "addressName=" + addressName +
                "areaCode=" + areaCode +
                "parentAddressId=" + parentAddressId +
                "path=" + path +
                "pathCh=" + pathCh +
                "zipCode=" + zipCode +
                "}";
    }
}

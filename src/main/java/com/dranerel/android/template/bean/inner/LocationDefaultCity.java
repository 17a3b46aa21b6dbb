/*
 * Default city with nine address fields; the int ids and level sit beside string codes, name and
 * paths.
 */
package com.dranerel.android.template.bean.inner;

public class LocationDefaultCity {
    public String addressAttr;//属性
    public int addressId;
    public int addressLevel;
    public String addressName;
    public String areaCode;//区号
    public int parentAddressId;
    public String path;
    public String pathCh;
    public String zipCode;//邮编

    @Override
    public String toString() {
        // Joins the pairs with no separators, so level 2 followed by name X reads
        // addressLevel=2addressName=X, with null fields shown as null.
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

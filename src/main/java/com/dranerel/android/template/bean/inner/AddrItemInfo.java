/*
 * Address entry whose equality depends on addressName alone: two instances with different
 * addressId values but the same name are equal, so in a HashSet or as map keys the second one
 * counts as a duplicate.
 */
package com.dranerel.android.template.bean.inner;

public class AddrItemInfo {
    public long addressId;
    public int addressLevel;
    public String addressName;
    public long parentAddressId;
    public String path;
    public String pathCh;
    public String zipCode;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddrItemInfo that = (AddrItemInfo) o;
        // Two null names count as equal, and a null name never equals a non-null one.
        return addressName != null ? addressName.equals(that.addressName) : that.addressName == null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing only addressName, with 0 for a null name.
        return addressName != null ? addressName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AddrItemInfo{" +
                "addressId='" + addressId + '\'' +
                ", addressLevel=" + addressLevel +
                ", addressName='" + addressName + '\'' +
                ", parentAddressId='" + parentAddressId + '\'' +
                ", path='" + path + '\'' +
                ", pathCh='" + pathCh + '\'' +
                ", zipCode='" + zipCode + '\'' +
                '}';
    }
}

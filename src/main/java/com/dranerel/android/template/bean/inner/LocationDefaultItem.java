/*
 * Groups default province, district and city; toString calls each part's own toString, printing
 * null for a missing part.
 */
package com.dranerel.android.template.bean.inner;

public class LocationDefaultItem {
    public LocationDefaultProvince defaultProvince;
    public LocationDefaultDistrict defaultDistrictId;
    public LocationDefaultCity defaultCityId;

    @Override
    public String toString() {
        return "{" +
                "defaultProvince=" + defaultProvince +
                "defaultDistrictId=" + defaultDistrictId +
                "defaultCityId=" + defaultCityId +
                "}";
    }
}

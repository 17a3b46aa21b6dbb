package com.dranerel.android.base.widget;

import java.io.Serializable;

/**
 * Serializable, so instances can be put into Intent or Bundle extras.
 */
public class Cityinfo implements Serializable {
    private String id; // 地址id
    private String cityName; // 地址名称
    /**
     * Postal code for this address entry, returned unchanged by getZip().
     */
    private String zip;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the city name
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @param city_name the city name to set
     */
    public void setCityName(String city_name) {
        this.cityName = city_name;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        return "Cityinfo [id=" + id + ", city_name=" + cityName + "zip=" + zip + "]";
    }

}

// Stand-in for the Baidu location SDK's Address (not served on Maven Central): the parts of an
// address resolved for a location fix.
package com.baidu.location;

public class Address {

    public final String province;
    public final String city;
    public final String district;

    public Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}

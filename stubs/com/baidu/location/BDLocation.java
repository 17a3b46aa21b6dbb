// Stand-in for the Baidu location SDK's BDLocation (not served on Maven Central): one location
// result. There is no location service here: a result has no fix, unless the setting
// -Dstandin.location=PROVINCE,CITY,DISTRICT gives the place this machine stands for, which is then
// reported as a network fix (TypeNetWorkLocation) with that address.
package com.baidu.location;

public class BDLocation {

    /** No location could be determined. */
    public static final int TypeNone = 0;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final Address address;

    public BDLocation() {
        String[] place = System.getProperty("standin.location", "").split(",");
        if (place.length == 3) {
            locType = TypeNetWorkLocation;
            address = new Address(place[0].trim(), place[1].trim(), place[2].trim());
        } else {
            locType = TypeNone;
            address = new Address(null, null, null);
        }
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }
}

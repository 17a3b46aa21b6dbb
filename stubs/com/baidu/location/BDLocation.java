// Stand-in for the Baidu location SDK's BDLocation (not served on Maven Central): one location
// result; the stand-in client only ever reports results without a fix.
package com.baidu.location;

public class BDLocation {

    /** No location could be determined. */
    public static final int TypeNone = 0;

    private final int locType = TypeNone;
    private final Address address = new Address(null, null, null);

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }
}

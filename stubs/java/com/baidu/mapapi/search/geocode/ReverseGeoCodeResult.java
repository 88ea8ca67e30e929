// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK's reverse geocoding answer (the SDK is not served by any
 * registry): the address GeoCoder made for a point.
 */
public class ReverseGeoCodeResult {
    private final String mAddress;

    ReverseGeoCodeResult(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}

// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's reverse geocoding request (the SDK is not served by any
 * registry): the point to find an address for.
 */
public class ReverseGeoCodeOption {
    LatLng mLocation;

    public ReverseGeoCodeOption location(LatLng location) {
        mLocation = location;
        return this;
    }
}

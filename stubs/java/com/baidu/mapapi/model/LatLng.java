// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's geographic point (the SDK is not served by any registry): a
 * latitude and a longitude in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

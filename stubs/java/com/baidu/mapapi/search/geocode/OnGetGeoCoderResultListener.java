// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK's geocoding listener (the SDK is not served by any registry):
 * told of GeoCoder's answers on the main thread.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

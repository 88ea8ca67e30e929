// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK's forward geocoding answer (the SDK is not served by any
 * registry). The app only asks for addresses of points, so the stand-in GeoCoder never makes one;
 * the type is here for OnGetGeoCoderResultListener.
 */
public class GeoCodeResult {
}

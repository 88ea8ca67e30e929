// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's point of interest (the SDK is not served by any registry). The
 * placeholder map shows no points of interest, so it never reports a tap on one; the type is here
 * for BaiduMap.OnMapClickListener.onMapPoiClick.
 */
public class MapPoi {
    private final LatLng mPosition;

    MapPoi(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}

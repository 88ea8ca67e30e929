// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's overlay (the SDK is not served by any registry): something drawn
 * on one map, in the order of its z index.
 */
public abstract class Overlay {
    final BaiduMap mMap;
    final int mZIndex;

    Overlay(BaiduMap map, int zIndex) {
        mMap = map;
        mZIndex = zIndex;
    }

    abstract void draw(Canvas canvas, MapView view);
}

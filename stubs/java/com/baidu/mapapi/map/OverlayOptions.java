// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay description (the SDK is not served by any registry):
 * BaiduMap.addOverlay turns it into the overlay it describes.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}

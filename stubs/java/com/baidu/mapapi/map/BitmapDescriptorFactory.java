// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK's image factory (the SDK is not served by any registry): it
 * decodes a drawable through the context given to SDKInitializer.initialize.
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId));
    }
}

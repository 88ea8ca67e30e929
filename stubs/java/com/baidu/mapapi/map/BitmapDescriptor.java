// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for the Baidu map SDK's marker image (the SDK is not served by any registry): it holds
 * the decoded image that a marker draws.
 */
public class BitmapDescriptor {
    final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}

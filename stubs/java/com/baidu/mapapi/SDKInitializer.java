// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (the SDK is not served by any registry): it keeps
 * the application context, through which the stand-in map reads the marker images it is given.
 */
public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize; the stand-in's BitmapDescriptorFactory reads resources with it. */
    public static Context getContext() {
        return sContext;
    }
}

// Stand-in for ShareSDK, which no registry serves (see README).
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's entry point (the SDK is not served by any registry). There is no share
 * service to connect to here, so initialising only logs.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK " + context.getPackageName());
    }
}

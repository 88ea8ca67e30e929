// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's geocoder (the SDK is not served by any registry). With no map
 * service to ask, the address of a point is made from its coordinates, e.g.
 * "东经116.40412, 北纬39.91500", and handed to the listener later on the main looper, as an
 * answer from a service would be.
 */
public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.mLocation;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(String.format(Locale.US, "%s%.5f, %s%.5f",
                point.longitude < 0 ? "西经" : "东经", Math.abs(point.longitude),
                point.latitude < 0 ? "南纬" : "北纬", Math.abs(point.latitude)));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}

// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map (the SDK is not served by any registry): it keeps the
 * centre and zoom level, the overlays on the map and the tap listener, and has its MapView redraw
 * when they change.
 */
public class BaiduMap {
    private final MapView mView;
    /** Where a new map looks until a status is set. */
    LatLng mCenter = new LatLng(39.915, 116.404);
    float mZoom = 12;
    final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private OnMapClickListener mClickListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mCenter = update.mTarget;
        mZoom = update.mZoom;
        mView.redraw();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        mView.redraw();
        return overlay;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        mView.redraw();
    }

    /** A tap on the map at the given point. */
    void tap(LatLng point) {
        if (mClickListener != null) {
            mClickListener.onMapClick(point);
        }
    }

    /** Drops overlays and the listener when the map view is destroyed. */
    void release() {
        mOverlays.clear();
        mClickListener = null;
    }

    /** Told of taps on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }
}

// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker (the SDK is not served by any registry): its image with
 * the bottom centre at its position.
 */
public class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
        super(map, zIndex);
        mPosition = position;
        mIcon = icon;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mMap.removeOverlay(this);
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        PointF p = view.toScreen(mPosition);
        Bitmap icon = mIcon.mBitmap;
        canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
    }
}

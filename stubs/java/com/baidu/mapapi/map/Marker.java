// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker (the SDK is not served by any registry): a dot at its
 * position, filled with the colour at the centre of its image and ringed in dark grey. The
 * placeholder map moves no marker, so the draggable flag is only kept.
 */
public class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final boolean mDraggable;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
        super(map, zIndex);
        mPosition = position;
        mIcon = icon;
        mDraggable = draggable;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mMap.removeOverlay(this);
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        PointF p = view.toScreen(mPosition);
        float radius = 6 * view.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mIcon.mBitmap.getPixel(mIcon.mBitmap.getWidth() / 2, mIcon.mBitmap.getHeight() / 2));
        canvas.drawCircle(p.x, p.y, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(0xFF333333);
        canvas.drawCircle(p.x, p.y, radius, paint);
    }
}

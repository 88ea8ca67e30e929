// Stand-in for the Baidu map SDK, which no registry serves (see README).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view (the SDK is not served by any registry). It draws a
 * placeholder map: a plain background and the markers' images. Its children are
 * the map surface (0) and a label (1). A tap turns the pixel into a point
 * around the current centre at the current zoom (256 * 2^zoom pixels round the equator, latitude
 * scaled as on a Mercator map) and is reported to the map's OnMapClickListener.
 */
public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private final View mSurface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);

        mSurface = new Surface(context);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView label = new TextView(context);
        label.setText("示意地图");
        label.setTextColor(0xFF555555);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** The placeholder map has no zoom controls to show or hide. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
        redraw();
    }

    /** Nothing runs in the background here, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        mMap.release();
    }

    void redraw() {
        mSurface.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mMap.tap(fromScreen(event.getX(), event.getY()));
        }
        return true;
    }

    /** Pixels per degree of longitude at the current zoom. */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, mMap.mZoom) / 360;
    }

    private LatLng fromScreen(float x, float y) {
        double scale = pixelsPerDegree();
        double cos = Math.cos(Math.toRadians(mMap.mCenter.latitude));
        double longitude = mMap.mCenter.longitude + (x - getWidth() / 2f) / scale;
        double latitude = mMap.mCenter.latitude - (y - getHeight() / 2f) * cos / scale;
        return new LatLng(latitude, longitude);
    }

    PointF toScreen(LatLng point) {
        double scale = pixelsPerDegree();
        double cos = Math.cos(Math.toRadians(mMap.mCenter.latitude));
        float x = (float) (getWidth() / 2f + (point.longitude - mMap.mCenter.longitude) * scale);
        float y = (float) (getHeight() / 2f - (point.latitude - mMap.mCenter.latitude) * scale / cos);
        return new PointF(x, y);
    }

    /** The map surface: background and overlays. */
    private class Surface extends View {
        Surface(Context context) {
            super(context);
            setBackgroundColor(0xFFE8E4D8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            List<Overlay> overlays = new ArrayList<Overlay>(mMap.mOverlays);
            Collections.sort(overlays, new Comparator<Overlay>() {
                @Override
                public int compare(Overlay a, Overlay b) {
                    return a.mZIndex - b.mZIndex;
                }
            });
            for (Overlay overlay : overlays) {
                overlay.draw(canvas, MapView.this);
            }
        }
    }
}

/*
 * Shows a single work location on a Baidu map and lets the user confirm it or, when allowed, pick
 * a different one. init reads a LocationBean from the "location" extra, centres the map on it,
 * drops a marker and starts a reverse geocode whose address onGetReverseGeoCodeResult shows as a
 * toast. When "selectable" is true, each map or POI tap replaces the marker, moves mLatLng and
 * geocodes again. locationSure passes mLatLng on to Act_AddAddressModel. The map and geocoder
 * follow the activity lifecycle through onResume, onPause and onDestroy.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.AddAddressBean;
import com.garlerel.employer.bean.LocationBean;
import com.garlerel.employer.util.ProjectUtil;

public class Act_MapView extends BaseActivity implements OnGetGeoCoderResultListener {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private static final float mZoomLevel = 17;
    /**
     * Static, so the point is shared by every instance of this activity. It holds the point
     * currently marked on the map, and locationSure reads it.
     */
    private static LatLng mLatLng = null;
    /**
     * The last marker placed with flag true, kept so that a tap can remove it before the new one
     * is drawn.
     */
    private Marker marker = null;

    private GeoCoder manager = null;
    /**
     * A single option object, reused for every reverse geocode with only its location changed.
     */
    private ReverseGeoCodeOption reverseGeoCodeOption;

    private boolean selectable = true;//是否能选择位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Baidu SDK is initialised before the layout is inflated, because the MapView in it
        // needs the SDK to be ready.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.mapview);

        mMapView = (MapView) findViewById(R.id.id_bmapView);

        init();
    }


    public void init() {
        initTitle("工作地址");
        selectable = getIntent().getBooleanExtra("selectable",true);
        reverseGeoCodeOption = new ReverseGeoCodeOption();

        LocationBean location = (LocationBean) getIntent().getSerializableExtra("location");
        // A null bean or x and y both 0 counts as no location. The method returns before mBaiduMap
        // and manager are created, which is why onDestroy checks manager for null, and the confirm
        // button is hidden so no coordinates can be sent.
        if (location == null || (location.x == 0.0f && location.y == 0.0f)) {
            ProjectUtil.showTextToast(this, "地址信息错误，请更新数据");
            findViewById(R.id.sure).setVisibility(View.GONE);
            return;
        }

        // LatLng takes latitude first, so y is used as latitude and x as longitude.
        mLatLng = new LatLng(location.y, location.x);

        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLatLng, mZoomLevel));
        showOverlay(mLatLng, true);

        manager = GeoCoder.newInstance();
        manager.setOnGetGeoCodeResultListener(this);

        if(selectable){
            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // A tap on a POI is handled like a plain map tap at the POI's position.
                    onMapClick(mapPoi.getPosition());
                    return false;
                }

                @Override
                public void onMapClick(LatLng latlng) {
                    if (marker != null) {
                        marker.remove();
                    }

                    // The geocode starts before mLatLng changes. Its result arrives later through
                    // onGetReverseGeoCodeResult.
                    manager.reverseGeoCode(reverseGeoCodeOption.location(latlng));
                    mLatLng = latlng;
                    showOverlay(mLatLng, true);
                }
            });
        } else {
            findViewById(R.id.sure).setVisibility(View.GONE);
        }

        // Geocodes the starting point, so the address of the initial location is also shown.
        manager.reverseGeoCode(reverseGeoCodeOption.location(mLatLng));
    }


    /**
     * Every call adds a new overlay. Only calls with flag true record it in marker so that it can
     * be removed later, and both calls here pass true.
     */
    public void showOverlay(LatLng latLng, boolean flag) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_tag);
        OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmap).zIndex(9).draggable(false);
        Overlay overlay = mBaiduMap.addOverlay(options);
        if (flag) {
            marker = (Marker) overlay;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        //经纬度反向获取地址
        Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
    }

    /**
     * Reuses the incoming intent with its extras and points it at Act_AddAddressModel. The
     * coordinates are written as decimal strings, so a latitude of 31.2 becomes "31.2". CLEAR_TOP
     * returns to an existing Act_AddAddressModel in the task and closes the screens above it.
     */
    public void locationSure(View view) {
        Intent intent = getIntent();
        AddAddressBean addAddressBean = (AddAddressBean) intent.getSerializableExtra("addAddressBean");
        intent.setClass(this, Act_AddAddressModel.class);
// 设置经纬度
        addAddressBean.latitude = mLatLng.latitude+"";
        addAddressBean.longitude = mLatLng.longitude+"";
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //当activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    //当activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

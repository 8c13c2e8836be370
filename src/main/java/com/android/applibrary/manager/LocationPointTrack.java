/*
 * Draws and moves the user's position on an AMap: an animated, flat marker above a translucent
 * accuracy circle, plus the map's own location style. The constructor builds everything through
 * initPointStyle, which places marker and circle at the position held by LocationAndMapManager and
 * registers a sensor listener that turns the marker as the heading changes.
 * setCurrentLocationMarker then moves both on each new AMapLocation, while the show, hide, style,
 * anchor and colour methods update the live marker and circle together with their options objects.
 * The camera methods animate the map to the last known location, and unRegistSensorChargeListener
 * detaches the rotation listener.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.applibrary.R;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.utils.AMapUtil;

import java.util.ArrayList;

/**
 * 位置点,位置圆圈标点走动指示
 */
public class LocationPointTrack {
    private MarkerOptions locationMarkerOptions;
    private CircleOptions circleOptions;
    private Circle circle;
    private Marker locationMarker;
    public Context context;
    public AMap aMap;
    /**
     * Whether the accuracy circle may be shown; it starts false, so the circle stays hidden until
     * setShowLocationPointCircle or setLocatonMarkerStyle turns it on, and showLocationPoint
     * reapplies it.
     */
    private boolean shouldShowLocationPoitCircle = false;
    /**
     * Controls only the rotation done in setCurrentLocationMarker; the sensor listener turns the
     * marker whatever this holds.
     */
    private boolean shouldRoateLocationIcon = true;
    private LocationAndMapManager.OnSensorChangerListner onSensorChangerListner;
    /**
     * Stored by setAnchor; the marker is first created with a centre anchor of 0.5, 0.5 rather
     * than these values.
     */
    private float anchorW = (float) 0.5;
    private float anchorH = (float) 1;

    public LocationPointTrack(Context mContext, AMap aMap) {
        this.context = mContext;
        this.aMap = aMap;
        initPointStyle();
    }

    /**
     * 地图上标注的定位点的样式
     */
    @SuppressWarnings("static-access")
    private void initPointStyle() {
        // 设置浮标图像数据源
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(AMapUtil.getMapMarkerDrawableIconView(context,
                R.drawable.map_location_arrow));

        // The options object keeps the icon list so later style and anchor changes can be written
        // to it alongside the live marker.
        locationMarkerOptions = new MarkerOptions()
                .anchor((float) 0.5, (float) 0.5).icons(giflist).period(30); // 设置多少帧刷新一次图片资源
        // 获取定位点实例
        locationMarker = aMap.addMarker(locationMarkerOptions);
        // 设置不可点击
        locationMarker.setClickable(false);
        AMapUtil.startMarkerAnimation(locationMarker);
        // 不置于遮罩层之下
        locationMarker.setBelowMaskLayer(false);
        // 设置Marker平贴地图效果
        locationMarker.setFlat(true);
        // 设置浮标旋转角度
        locationMarker.setRotateAngle(LocationAndMapManager.instance()
                .getCurrentDegree());
        // 设置marker层级，位于圆圈之上
        locationMarker.setZIndex(2);
        // 自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle
                .myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.BLACK);
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth((float) 0.1);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);

        circleOptions = new CircleOptions();
        // 填充颜色
        circleOptions.fillColor(Color.argb(80, 69, 90, 125));
        // 边框颜色
        circleOptions.strokeColor(Color.argb(80, 69, 90, 125));
        // 边框宽度
        circleOptions.strokeWidth((float) 0.1);
        // The circle is added without centre or radius; setCurrentLocationMarkerData fills both
        // below, and its z-index 1 keeps it under the marker's 2.
        circle = aMap.addCircle(circleOptions);
        // 设置z轴，圆在下，maker在上
        circle.setZIndex(1);
        circle.setVisible(shouldShowLocationPoitCircle);
        AMapUtil.startMarkerAnimation(locationMarker);
        // Has to run after both marker and circle exist, since it writes to each of them.
        setCurrentLocationMarkerData();

        // 设置旋转
        onSensorChangerListner = new LocationAndMapManager.OnSensorChangerListner() {
            @Override
            public void onSensorChanged(float currentDegree) {
                // Runs on every heading change reported by LocationAndMapManager, regardless of
                // shouldRoateLocationIcon.
                locationMarker.setRotateAngle(currentDegree);
            }
        };
        LocationAndMapManager.instance().setOnSensorChangerListner(
                onSensorChangerListner);
    }

    /**
     * 初始化定位状态
     */
    private void setCurrentLocationMarkerData() {
        LastLocation lastLocation = LocationAndMapManager.instance()
                .getLastLocationObject();
        // Marker and circle start at the stored last location, with the circle radius taken from
        // the stored accuracy.
        locationMarker.setPosition(new LatLng(lastLocation.getLastLat(),
                lastLocation.getLastLon()));
        locationMarker.setZIndex(2);
        circle.setCenter(new LatLng(lastLocation.getLastLat(), lastLocation
                .getLastLon()));
        circle.setRadius(lastLocation.getLastLocatinAccuracy());
        circle.setZIndex(1);

    }

    /**
     * 根据AMapLocation设置地图中定位点状态
     */
    public void setCurrentLocationMarker(AMapLocation amapLocation) {
        // 第一次位置点为空的点需要处理
        if (null != amapLocation && 0.0 != amapLocation.getLatitude()
                && 0.0 != amapLocation.getLongitude()) {
            // A null location, or one whose latitude or longitude is exactly 0.0, counts as no
            // fix: the marker then falls back to the last stored location, and stays where it is
            // if none exists.
            locationMarker.setPosition(new LatLng(amapLocation.getLatitude(),
                    amapLocation.getLongitude()));
        } else {
            LastLocation lastLocation = LocationAndMapManager.instance()
                    .getLastLocation();
            if (lastLocation != null) {
                locationMarker.setPosition(new LatLng(lastLocation
                        .getLastLat(), lastLocation.getLastLon()));
            }
        }
        if (shouldRoateLocationIcon) {
            // 设置浮标旋转角度
            locationMarker.setRotateAngle(LocationAndMapManager.instance()
                    .getCurrentDegree());
        }

        // 设置定位点的圆圈范围
        if (null != amapLocation) {
            // The circle is left untouched for a null location; for a zero coordinate its centre
            // stays put but its radius still takes the new accuracy. For example latitude 0.0,
            // longitude 116.4 and accuracy 30 move the marker to the last location, keep the
            // circle centre and set the radius to 30.
            if (0.0 != amapLocation.getLatitude()
                    && 0.0 != amapLocation.getLongitude()) {
                circle.setCenter(new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude()));
            }
            circle.setRadius((double) amapLocation.getAccuracy());
        }
    }

    /**
     * 将地图移动到定位点相应地方
     */
    public void animateToCurrentLocation() {
        LastLocation lastLocation = LocationAndMapManager.instance()
                .getLastLocation();
        // Without a stored location a fresh LastLocation supplies the coordinates, so the camera
        // still moves.
        if (lastLocation == null) {
            lastLocation = new LastLocation();
        }
        float level = aMap.getCameraPosition().zoom;
        // Zoom is raised to at least 15 but never lowered: a map at zoom 12 animates to 15, one at
        // 17 stays at 17.
        if (level < 15) {
            level = 15;
        }
        animateToLocation(new LatLng(lastLocation.getLastLat(), lastLocation
                .getLastLon()), level, null);
    }

    /**
     * 切换到指定的地理位置
     */
    public void animateToLocation(LatLng latLng, float zoom,
            AMap.CancelableCallback callback) {
        changeCamera(latLng, zoom, callback);
    }

    /**
     * 更改当前地图可视区域中心点
     */
    private void changeCamera(LatLng location, float zoom,
            AMap.CancelableCallback callback) {
        // Tilt and bearing are set to 0, so any rotation or tilt the user applied is reset; the
        // move lasts 500 ms and the callback, which may be null, hears its finish or cancellation.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                location, zoom, 0, 0)), 500, callback);
    }

    /**
     * 设置定位浮标样式
     * 
     * @param locationIcon
     *            浮标资源id
     * @param isShowLocationPoitCircle
     *            是否显示定位圆范围
     * @param isRoateLocationIcon
     *            是否旋转角度
     */
    @SuppressWarnings("static-access")
    public void setLocatonMarkerStyle(int locationIcon,
            boolean isShowLocationPoitCircle, boolean isRoateLocationIcon) {
        // 设置浮标图像数据源
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(AMapUtil.getMapMarkerDrawableIconView(context,
                locationIcon));
        // Both the options and the live marker get the new icons, so the marker shows them at
        // once.
        locationMarkerOptions.icons(giflist);
        locationMarker.setIcons(giflist);

        shouldShowLocationPoitCircle = isShowLocationPoitCircle;
        shouldRoateLocationIcon = isRoateLocationIcon;
        // The circle flag is stored and applied to the circle here, while the rotation flag takes
        // effect on the next setCurrentLocationMarker.
        setShowLocationPointCircle(isShowLocationPoitCircle);
    }

    /**
     * 解注册
     */
    public void unRegistSensorChargeListener() {
        // Removes the listener registered in initPointStyle, after which heading changes no longer
        // turn the marker.
        LocationAndMapManager.instance().unRegistSensorChargeListener(
                onSensorChangerListner);
    }

    /**
     * 隐藏定位点
     */
    public void hideLoctionPoint() {
        if (locationMarker != null) {
            locationMarker.setVisible(false);
        }
        if (circle != null) {
            circle.setVisible(false);
        }
    }

    /**
     * 设置浮标的锚点,anchorW 浮标的横坐标 </br>
     * anchorH 浮标的纵坐标
     */
    public void setAnchor(float anchorW, float anchorH) {
        this.anchorW = anchorW;
        this.anchorH = anchorH;
        if (locationMarkerOptions != null) {
            // Options and live marker get the same anchor, given as fractions of the icon width
            // and height, where 0.5, 1 is the bottom centre.
            locationMarkerOptions.anchor(anchorW, anchorH);
        }
        if (locationMarker != null) {
            locationMarker.setAnchor(anchorW, anchorH);
        }
    }

    /***
     * 设置圆圈填充色的ARGB值
     */
    public void setCirlceARGB(int alhpa, int red, int green, int blue) {
        if (circleOptions != null) {
            // Color.argb takes each channel in the range 0 to 255; the options and the live circle
            // are both updated.
            circleOptions.fillColor(Color.argb(alhpa, red, green, blue));
        }
        if (circle != null) {
            circle.setFillColor(Color.argb(alhpa, red, green, blue));
        }
    }

    /**
     * 显示定位点
     */
    public void showLocationPoint(boolean autoHide) {

        // The animation restarts only when the marker was hidden, so repeated calls while it is
        // visible leave it running.
        if (locationMarker != null && !locationMarker.isVisible()) {
            locationMarker.setVisible(true);
            AMapUtil.startMarkerAnimation(locationMarker);
        }
        if (circle != null) {
            // The circle follows the stored flag, so it stays hidden while circles are turned off.
            circle.setVisible(shouldShowLocationPoitCircle);
        }
        if (autoHide) {
            // Each autoHide call starts its own 5-second countdown ticking every second.
            LocationPointDisplayDownCount mLocationDownCount = new LocationPointDisplayDownCount(
                    5000, 1000);
            mLocationDownCount.start();
        }
    }

    /**
     * 设置定位圆圈是否显示
     */
    public void setShowLocationPointCircle(boolean isShow) {
        shouldShowLocationPoitCircle = isShow;
        if (circle != null) {
            circle.setVisible(isShow);
        }
    }

    private class LocationPointDisplayDownCount extends CountDownTimer {
        public LocationPointDisplayDownCount(long millisInFuture,
                long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides marker and circle when the countdown ends; onTick does nothing in between.
            hideLoctionPoint();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}

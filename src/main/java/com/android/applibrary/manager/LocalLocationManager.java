/*
 * Starts listening to the device GPS once, through a lazily created singleton, and writes what it
 * hears to the log. init builds the single instance, whose constructor registers a
 * satellite-status listener and GPS location updates with the system LocationManager; instance
 * returns it, or null if init has not run. Both listeners only log: fixes print time, longitude,
 * latitude and altitude, status changes print one line per known state, and satellite events print
 * a count. getLastLocation is the only method that hands data back, picking the best enabled
 * provider for the criteria built in getCriteria.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.android.applibrary.utils.LogUtils;

import java.util.Iterator;

/**
 * 系统GPS定位管理，监听位置及卫星状态变化并输出日志
 * 1.这个只适用有GPS模块的手机
 * 2.记得加上定位权限
 * 3.记得更新手机设置中的位置信息选项，带有GPS定位的
 */
public class LocalLocationManager {

    /**
     * Log tag shared by every message both listeners write.
     */
    private static String TAG = "local_gps";
    private Context  mContext;
    private  LocationManager locationManager;

    private LocalLocationManager(Context context){
        mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The listener fields are initialised before the constructor body runs, so both are
        // non-null here. Updates are requested with a 1000 ms minimum interval and a 0 m minimum
        // distance, so movement does not filter the fixes.
        locationManager.addGpsStatusListener(listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
    }
    private  static LocalLocationManager localLocationManager;
    /**
     * Only the first call creates the instance; later calls ignore their context, so the first
     * context given stays in the static field.
     */
    public static  void  init(Context context){
        if (localLocationManager==null){
            localLocationManager = new LocalLocationManager(context);
        }
    }
    public static LocalLocationManager instance(){
        return localLocationManager;
    }
    /**
     * 使用最后一次手机定位的坐标作为首次显示的定位浮标出现的位置
     * @return
     */
    public Location getLastLocation(){
        // The true flag limits the choice to enabled providers; null means none is enabled or
        // matches, and the caller then gets null. getLastKnownLocation can also return null when
        // the chosen provider has no cached fix.
        String bestProvider= locationManager.getBestProvider(getCriteria(), true);
        if (bestProvider == null) {
            return null;
        }
        Location   location=locationManager.getLastKnownLocation(bestProvider);
        return  location;
    }

    /**
     * Asks for fine accuracy and low power while dropping speed, bearing, altitude and cost, so
     * the provider choice rests on accuracy and power.
     */
    private Criteria getCriteria(){
        Criteria criteria=new Criteria();
        //设置定位精确度  Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false); //设置是否要求速度
        criteria.setCostAllowed(false); //设置是否允许运营商收费
        criteria.setBearingRequired(false);// 设置是否需要方位信息
        criteria.setAltitudeRequired(false);//设置是否需要海拔信息
        criteria.setPowerRequirement(Criteria.POWER_LOW); //设置对电源的需求
        return  criteria;
    }
//----------------------------------------GPS监听-----------------------------------------------
private LocationListener locationListener=new LocationListener() {

    /**
     * 位置信息变化时触发
     */
    @Override
    public void onLocationChanged(Location location) {
        LogUtils.i(TAG,"时间："+location.getTime());
        LogUtils.i(TAG, "经度：" + location.getLongitude());
        LogUtils.i(TAG, "纬度：" + location.getLatitude());
        LogUtils.i(TAG, "海拔：" + location.getAltitude());
    }

    /**
     * GPS状态变化时触发
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        // Statuses other than the three listed constants are ignored without logging.
        switch (status) {
            //GPS状态为可见时
            case LocationProvider.AVAILABLE:
                LogUtils.i(TAG, "当前GPS状态为可见状态");
                break;
            //GPS状态为服务区外时
            case LocationProvider.OUT_OF_SERVICE:
                LogUtils.i(TAG, "当前GPS状态为服务区外状态");
                break;
            //GPS状态为暂停服务时
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                LogUtils.i(TAG, "当前GPS状态为暂停服务状态");
                break;
        }
    }

    /**
     * GPS开启时触发
     */
    @Override
    public void onProviderEnabled(String provider) {
        //获取该定位源最后一次的位置
        Location location=locationManager.getLastKnownLocation(provider);
        // Logged only when the newly enabled provider already holds a cached fix.
        if (location != null) {
            LogUtils.i(TAG, "lastgps lat = " + location.getLatitude() + " lon = "
                            + location.getLongitude());
        }
    }

    /**
     * GPS禁用时触发
     */
    @Override
    public void onProviderDisabled(String provider) {
    }
};
    /**
     * GPS状态监听
     */
    GpsStatus.Listener listener=new GpsStatus.Listener() {
        /**
         * 报告的GPS状态发生了变化
         */
        @Override
        public void onGpsStatusChanged(int event) {
            // Only these four event types are handled; any other event passes without output.
            switch (event) {
                //第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    LogUtils.i(TAG, "第一次定位");
                    break;

                //卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    LogUtils.i(TAG, "卫星状态改变");
                    //获取当前状态
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    //获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    //创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    // Counts the satellites in the status just fetched with a null argument,
                    // stopping when the iterator is exhausted or the count passes
                    // getMaxSatellites().
                    while (iters.hasNext() && count <= maxSatellites) {
                        GpsSatellite s = iters.next();
                        count++;
                    }
                    LogUtils.i(TAG, "搜索到：" + count + "颗卫星");
                    break;

                //定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    LogUtils.i(TAG, "定位启动");
                    break;

                //定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    LogUtils.i(TAG, "定位结束");
                    break;
            }

        };
    };
}

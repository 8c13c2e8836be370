/*
 * Utilities for an AMap-based app: text and HTML helpers, conversions between AMap coordinate
 * types, distance formatting and lookup, rendering layouts into marker bitmaps, copying map style
 * assets to storage, point-in-polygon tests and joining POI address parts. Every member is static,
 * and no state is kept between calls. The distance helpers build on one another: getDistanceNumber
 * and getDistanceUnit split the text made by getFriendlyLength. The distance-from-current-location
 * methods read the last fix held by LocationAndMapManager.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.android.applibrary.R;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高德地图相关工具类
 */
public class AMapUtil {

	/** 定位点显示范围圆索引 */
	public static final int LOCATION_GPS_POINT_CIRCLE_INDEX = 1;
	/** 定位GPS点标注索引 */
	public static final int LOCATION_GPS_MARKER_POINT_INDEX = 2;
	/**
	 * Integer indexes grouped beside the two documented ones above; BOOKED_CAR_INDEX and
	 * CHARGE_CHOOSE_INDEX share the value 9.
	 */
	public static final int CAR_LIMTE_DSTATION_SHOW = 4;
	public static final int PART_INDEX = 5;
	public static final int CHARGE_INDEX = 6;
	public static final int CAR_INDEX = 7;
	public static final int CAR_CHOOSE_INDEX = 8;
	public static final int BOOKED_CAR_INDEX = 9;
	public static final int CHARGE_CHOOSE_INDEX = 9;
	public static final int STATION_AREA_INDEX = 10;
	public static final int PART_CHOOSE_INDEX = 11;

	/** 黑色 */
	public static final String HtmlBlack = "#000000";
	/** 灰色 */
	public static final String HtmlGray = "#808080";

	/**
	 * 检查是否有输入文本
	 * @param etInput
	 * @return
     */
	public static String checkEditText(EditText etInput) {
		// Null EditText, null text and whitespace-only text all give the same empty result. Any
		// other text is returned trimmed.
		if (etInput == null
				|| etInput.getText() == null
				|| etInput.getText().toString().trim()
				.equals("")) {
			return "";
		} else {
			return etInput.getText().toString().trim();
		}
	}

	/**
	 * 字符串转化为Span
	 * @param src
	 * @return
     */
	public static Spanned stringToSpan(String src) {
		// Newlines are turned into HTML breaks before parsing, because Html.fromHtml treats raw
		// newlines as plain whitespace; null input gives null.
		return src == null ? null : Html.fromHtml(src.replace("\n", "<br />"));
	}

	/**
	 * 字体颜色类
	 * @param str
	 * @param color example #000000
	 * @return
     */
	public static String colorFont(String str, String color) {
		StringBuffer sb = new StringBuffer();
		// The color value is inserted unquoted, so it must be a single token such as "#808080".
		sb.append("<font color=").append(color).append(">").append(str).append("</font>");
		return sb.toString();
	}

	/**
	 * 换行
	 * @return
     */
	public static String makeHtmlNewLine() {
		return "<br />";
	}

	/**
	 * 空格
	 * @param number
	 * @return
     */
	public static String makeHtmlSpace(int number) {
		final String space = "&nbsp;";
		StringBuilder result = new StringBuilder();
		// Zero or a negative count gives an empty string.
		for (int i = 0; i < number; i++) {
			result.append(space);
		}
		return result.toString();
	}

	/**
	 * 把米转换成km、m
	 * @param lenMeter
	 * @return
     */
	public static String getFriendlyLength(int lenMeter)
	{
		// Above 10 km the result is whole kilometres, truncated: 12345 gives "12km". Exactly 10000
		// is not caught here and falls to the next branch as "10.0km".
		if (lenMeter > 10000) // 10 km
		{

			int dis = lenMeter / 1000;
			return dis + "km";
		}

		if (lenMeter >= 1000)
		{
			// From 1000 to 10000 m there is one decimal: 1234 gives "1.2km". DecimalFormat follows
			// the default locale, so the decimal separator can differ.
			float dis = (float) lenMeter / 1000;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String dstr = fnum.format(dis);
			return dstr + "km";
		}

		if (lenMeter > 100)
		{
			// From 101 to 999 m the value is rounded down to a multiple of 50: 149 gives "100m"
			// and 250 stays "250m".
			int dis = lenMeter / 50 * 50;
			return dis + "m";
		}

		// At 100 m or less it is rounded down to a multiple of 10: 87 gives "80m".
		int dis = lenMeter / 10 * 10;
		if (dis == 0)
		{
			dis = 0;
		}

		return dis + "m";
	}

	/**
	 * 判断字符串是否是空字符串
	 * @param str
	 * @return
     */
	public static boolean IsEmptyOrNullString(String str) {
		return (str == null) || (str.trim().length() == 0);
	}

	/**
	 * 把LatLng对象转化为LatLonPoint对象
	 * @param latlon
	 * @return
     */
	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		// Copies latitude and longitude one to one; a null argument throws NullPointerException.
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	/**
	 * 把LatLonPoint对象转化为LatLon对象
	 * @param latLonPoint
	 * @return
     */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	/**
	 * 把集合体的LatLonPoint对象转化为LatLon对象
	 * @param shapes
	 * @return
     */
	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
		ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
		// Keeps the input order; an empty list gives an empty list, and a null list throws.
		for (LatLonPoint point : shapes) {
			LatLng latLngTemp = AMapUtil.convertToLatLng(point);
			lineShapes.add(latLngTemp);
		}
		return lineShapes;
	}

	/**
	 * 把long类型的时间 转换成"yyyy-MM-dd HH:mm:ss"
	 * @param time
	 * @return
     */
	public static String convertToTime(long time) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. Times
		// are formatted in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	/**
	 * 得到两个LatLng之间距离, 不能为空
	 * @param startLatLng
	 * @param endLatLng
	 * @return
     */
	public static int getDistance(LatLng startLatLng, LatLng endLatLng) {
		// AMapUtils returns a float in metres. The cast truncates it, so 99.9 m becomes 99.
		int distance = (int) AMapUtils.calculateLineDistance(startLatLng, endLatLng);
		return distance;
	}

	//获取距离的数据（去掉单位）
	public static String getDistanceNumber(int distanceInt) {
		String distance = getFriendlyLength(distanceInt);
		// Strips the unit added by getFriendlyLength: 1500 gives "1.5km", so the result is "1.5".
		// "km" is checked first because it also ends in "m".
		if (distance.endsWith("km")) {
			distance = distance.substring(0, distance.length() - "km".length());
		} else if (distance.endsWith("m")) {
			distance = distance.substring(0, distance.length() - "m".length());
		}
		return distance;
	}

	//获取距离的单位
	public static String getDistanceUnit(int distanceInt) {
		String distance = getFriendlyLength(distanceInt);
		String distanceNumber = AMapUtil.getDistanceNumber(distanceInt);
		// The unit is whatever follows the number. With 1500, "1.5km" minus "1.5" leaves "km".
		return distance.substring(distanceNumber.length(), distance.length());
	}

	/**
	 * 获取个点到当前位置的距离
	 * @param endLatLng
	 * @return
     */
	public static int getDistanceFromCurrentLocation(LatLng endLatLng) {
		// The start point is the last location held by LocationAndMapManager.
		LastLocation lastLocation = LocationAndMapManager.instance().getLastLocationObject();
		double lastLat = lastLocation.getLastLat();
		double lastLon = lastLocation.getLastLon();
		return getDistance(new LatLng(lastLat, lastLon), endLatLng);
	}

	/**
	 * 获取个点到当前位置的距离
	 * 且从对象中获取当前位置
	 * @param endLatLng
	 * @return
	 */
	public static int getDistanceFromCurrentLocationFromObject(LatLng endLatLng) {
		LastLocation lastLocation = LocationAndMapManager.instance().getLastLocationObject();
		// If no last location object exists, the work is passed to getDistanceFromCurrentLocation.
		if(lastLocation == null){
			return getDistanceFromCurrentLocation(endLatLng);
		}else{
			double lastLat = lastLocation.getLastLat();
			double lastLon = lastLocation.getLastLon();
			return getDistance(new LatLng(lastLat, lastLon), endLatLng);
		}
	}

	/**
	 * 由View得到位图
	 *
	 * @param context
	 * @param viewId
	 * @return
	 */
	public static Bitmap getViewBitmap(Context context, int viewId) {
		View v = View.inflate(context, viewId, null);
		// WRAP_CONTENT params let the layout size itself before it is turned into a bitmap.
		v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		// UNSPECIFIED specs let the view measure to its natural content size, with no parent
		// limits.
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(measuredWidth, measuredHeight);

		// A view must be laid out before it can be drawn. Without this call the children have no
		// positions.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		// If the view measures to zero width or height, Bitmap.createBitmap throws
		// IllegalArgumentException.
		Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),v.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
		Canvas c =new Canvas(b);

		v.draw(c);
		return b;
	}

	/**
	 * 获取地图自定义样式文件
	 * @param context
	 * @return 返回样式文件的路径，否则返回""
	 */
	public static String getAmapCustomStyleFilePath(Context context) {
		// A boolean resource switches custom styles on or off; when it is off, no file is touched.
		boolean s = context.getResources().getBoolean(R.bool.amap_custom_style);
		if(!s){
			return "";
		}
		boolean shouldSetCustomMapStyle = true;
		File file = new File(SystemUtils.getSavePath(context, "amp_style") + "/" + context.getResources()
				.getString(R.string.amap_custom_style_file_name));
		// The asset is copied into app storage only once; an existing file is reused as it is,
		// even if the asset has changed.
		if (!file.exists()) {
			try {
				file.createNewFile();
				InputStream inputStream = context.getAssets()
						.open(context.getResources().getString(R.string.amap_custom_style_file_name));
				FileUtils.writeFile(file, inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				// Any IOException while creating the file or reading the asset makes the method
				// return an empty path.
				shouldSetCustomMapStyle = false;
			}
		}
		if (shouldSetCustomMapStyle) {
			return file.getAbsolutePath();
		}
		return "";
	}

	/**
	 * 获取夜间模式地图样式文件
	 * @param context
	 * @return 返回样式文件的路径，否则返回""
	 */
	public static String getAmapNightStyleFilePath(Context context) {
		// Same flow as getAmapCustomStyleFilePath, using the night style file name, and gated by
		// the same amap_custom_style flag.
		boolean s = context.getResources().getBoolean(R.bool.amap_custom_style);
		if(!s){
			return "";
		}
		boolean shouldSetCustomMapStyle = true;
		File file = new File(SystemUtils.getSavePath(context, "amp_style") + "/" + context.getResources()
				.getString(R.string.amap_custom_night_style_file_name));
		if (!file.exists()) {
			try {
				file.createNewFile();
				InputStream inputStream = context.getAssets()
						.open(context.getResources().getString(R.string.amap_custom_night_style_file_name));
				FileUtils.writeFile(file, inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				shouldSetCustomMapStyle = false;
			}
		}
		if (shouldSetCustomMapStyle) {
			return file.getAbsolutePath();
		}
		return "";
	}

	//判断手机是否安装了指定包名的应用
	public static boolean phoneSupportMap(Context mContext,String naviAppName){
		// Scans every installed package for an exact package-name match and stops at the first
		// one.
		List<PackageInfo> packs = mContext.getPackageManager().getInstalledPackages(0);
		PackageInfo packageInfo;
		String pname;
		boolean isExist = false;
		for(int i=0;i<packs.size();i++){
			packageInfo = packs.get(i);
			pname = packageInfo.packageName;
			if(pname.equals(naviAppName)){
				isExist = true;
				break;
			}

		}
		return isExist;
	}

	/**
	 * marker点动画
	 * @param marker 需要执行动画的Marker
	 */
	public static void startMarkerAnimation(Marker marker) {
		// Fades the marker from invisible to opaque over 300 ms at a steady rate. The duration and
		// interpolator are set on the same animation object before startAnimation runs.
		Animation animation = new AlphaAnimation(0, 1);
		long duration = 300L;//300ms
		marker.setAnimation(animation);
		animation.setDuration(duration);
		animation.setInterpolator(new LinearInterpolator());

		marker.startAnimation();
	}

	/**
	 * 由View得到BitmapDescriptor
	 *
	 * @param context
	 * @param viewId
	 * @return
	 */
	public static BitmapDescriptor getBitmapDescriptor(Context context, int viewId) {
		// Renders the layout through getViewBitmap and wraps it for use as a marker icon.
		return BitmapDescriptorFactory.fromBitmap(getViewBitmap(context, viewId));
	}

	/**
	 * 获取地图经纬度集合
	 * @param latLngArrays 经度、纬度交替排列的字符串数组
	 * @return
	 */
	public static List<LatLng> getLatLngsByArray(List<String> latLngArrays) {
		List<LatLng> latLngs = new ArrayList<>();
		// lon is kept across iterations so that each odd index can pair with the longitude read
		// just before it.
		double lon = 0, lat;
		if (latLngArrays != null && !latLngArrays.isEmpty()) {
			for (int i = 0; i < latLngArrays.size(); i++) {
				// Items alternate between longitude (even index) and latitude (odd index). For
				// example, ["116.4","39.9","116.5","40.0"] gives two points. A trailing longitude
				// with no latitude is dropped.
				if (i % 2 == 0) {
					if (TextUtils.isEmpty(latLngArrays.get(i))) {
						// An empty item stops parsing, and the pairs already built are returned. A
						// non-numeric item throws NumberFormatException.
						return latLngs;
					} else
						lon = Double.parseDouble(latLngArrays.get(i));
				} else {
					if (TextUtils.isEmpty(latLngArrays.get(i))) {
						return latLngs;
					} else
						lat = Double.parseDouble(latLngArrays.get(i));
					LatLng latLng = new LatLng(lat, lon);
					latLngs.add(latLng);
				}
			}
		}
		return latLngs;
	}

	/**
	 * 用以判断点LatLng是否在多边形所画的区域内
	 * @param aMap
	 * @param latLngList
	 * @param latLng
	 * @return
	 */
	public static boolean isPointInPolygon(AMap aMap,List<LatLng> latLngList,LatLng latLng){
		// Builds an invisible polygon on the given map only to use its contains test, then removes
		// it so nothing stays on the map.
		PolygonOptions options=new PolygonOptions();
		for(LatLng point: latLngList){
			options.add(point);
		}
		options.visible(false);
		Polygon polygon = aMap.addPolygon(options);
		boolean contains = polygon.contains(latLng);
		polygon.remove();
		return contains;
	}

	/**
	 * 用以判断点LatLng是否在多边形所画的区域内
	 * @param polygon
	 * @param latLng
	 * @return
	 */
	public static boolean isPointInPolygonn(Polygon polygon, LatLng latLng){
		// Null polygon or null point counts as outside.
		if(polygon == null || latLng == null){
			return false;
		}
		boolean contains = polygon.contains(latLng);
		return contains;
	}

	/**
	 * 获取地图的全地址信息
	 * PoiItem.getSnippet();==xx市xx区xxx路xxx号
	 * PoiItem.getTitle();==xxx路xxx号
	 * @param poiItem
	 * @return
	 */
	public static String getFullPoiAddress(PoiItem poiItem){
		String fullAddress;
		if(poiItem != null){
			String address = poiItem.getSnippet();
			fullAddress = address;
			String adName = poiItem.getAdName();
			String cityName = poiItem.getCityName();
			// With no snippet, the address becomes city + district + title: city "A", district
			// "B", title "T" gives "ABT", or "BT" when city and district are equal.
			if(Utils.isEmpty(address)){
				fullAddress = cityName + adName + poiItem.getTitle();
				//adName cityName相同，省略cityName
				if(!Utils.isEmpty(adName) && !Utils.isEmpty(cityName) && adName.equals(cityName)){
					fullAddress = adName + poiItem.getTitle();
				}
			}else{
				// With a snippet but a missing district or city name, the snippet is returned
				// unchanged.
				if(!Utils.isEmpty(adName) && !Utils.isEmpty(cityName)){
					//adName cityName相同，省略cityName
					if(adName.equals(cityName)){
						fullAddress = adName + poiItem.getSnippet();
					}else{
						//adName address相同，改用title
						if(adName.equals(address)){
							fullAddress = cityName + adName + poiItem.getTitle();
						}else{
							fullAddress = cityName + adName + poiItem.getSnippet();
						}
					}
				}
			}
		}else{
			fullAddress = "";
		}
		return fullAddress;
	}

	/**
	 * 定制BitmapDescriptor，适用于地图显示
	 * @param context 上下文
	 * @param viewResId 布局id
	 * @return 返回转化后的BitmapDescriptor对象
	 */
	public static BitmapDescriptor getMapLayoutMarkerView(Context context, int viewResId) {
		// Same result as getBitmapDescriptor, but the bitmap comes from ViewUtils.getViewBitmap.
		View view = View.inflate(context, viewResId, null);
		return BitmapDescriptorFactory.fromBitmap(ViewUtils.getViewBitmap(view));
	}

	/**
	 * 定制带icon的BitmapDescriptor，适用于地图显示
	 * @param context 上下文
	 * @param viewResId 图片资源id
	 * @return 返回转化后的BitmapDescriptor对象
	 */
	public static BitmapDescriptor getMapMarkerDrawableIconView(Context context, int viewResId) {
		// Puts the given drawable into a fixed one-icon marker layout, then renders that layout.
		View view = View.inflate(context, R.layout.map_only_icon_marker, null);
		ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
		ivMarker.setImageResource(viewResId);
		return BitmapDescriptorFactory.fromBitmap(ViewUtils.getViewBitmap(view));
	}
}

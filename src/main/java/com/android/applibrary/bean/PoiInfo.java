/*
 * Holds one map point of interest as plain public fields, built either through the full
 * constructor or from an AMap search result through transPoiInfo, with transPoisInfo mapping a
 * whole result list. The coordinates are kept as two doubles, and getLatLng turns them back into a
 * map LatLng.
 */
package com.android.applibrary.bean;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * poi信息储存类
 */
public class PoiInfo {

	/**
	 * Poi的ID
	 */
	public String poiId;

	/**
	 * Poi的类型: 0-收藏夹中的POI 1-搜索中的POI
	 */
	public int poiType;

	/**
	 * poi的名称(对于收藏夹中的poi，就是名称；否则为item.getTitle())
	 */
	public String poiTitle;

	/**
	 * Poi 的地址
	 */
	public String poiAddress;

	/**
	 * poi点的纬度
	 */
	public double poiLat;

	/**
	 * poi点的经度
	 */
	public double poiLon;

	/**
	 * 是否定义为收藏夹:0:不是收藏夹1:是收藏夹
	 */
	public int poiFavorite;

	public PoiInfo() {}

	public PoiInfo(String poiId, int poiType, String poiTitle, String poiAddress, double poiLat, double poiLon,
			int poiFavorite) {
		super();
		this.poiId = poiId;
		this.poiType = poiType;
		this.poiTitle = poiTitle;
		this.poiAddress = poiAddress;
		this.poiLat = poiLat;
		this.poiLon = poiLon;
		this.poiFavorite = poiFavorite;
	}

	/**
	 * Copies the id, the title, the snippet as the address, and the point's latitude and
	 * longitude, and fixes poiType at 1 and poiFavorite at 0, which the field notes read as a
	 * search result that is not a favourite; poiItem and its LatLonPoint must be non-null or these
	 * calls throw.
	 */
	public static PoiInfo transPoiInfo(PoiItem poiItem) {
		PoiInfo poiInfo = new PoiInfo(poiItem.getPoiId(), 1, poiItem.getTitle(), poiItem.getSnippet(), poiItem
				.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), 0);
		return poiInfo;
	}

	/**
	 * Converts in list order, one PoiInfo per item; an empty list gives an empty list, and a null
	 * list throws when the loop starts.
	 */
	public static ArrayList<PoiInfo> transPoisInfo(ArrayList<PoiItem> poiItems) {
		ArrayList<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
		for (PoiItem poiItem : poiItems) {
			poiInfos.add(transPoiInfo(poiItem));
		}
		return poiInfos;
	}

	public String getPoiId() {
		return poiId;
	}

	public String getPoiTitle() {
		return poiTitle;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public double getPoiLat() {
		return poiLat;
	}

	public double getPoiLon() {
		return poiLon;
	}

	public int getPoiFavorite() {
		return poiFavorite;
	}

	public void setPoiTitle(String poiTitle) {
		this.poiTitle = poiTitle;
	}

	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
	}

	public void setPoiLat(double poiLat) {
		this.poiLat = poiLat;
	}

	public void setPoiLon(double poiLon) {
		this.poiLon = poiLon;
	}

	public void setPoiFavorite(int poiFavorite) {
		this.poiFavorite = poiFavorite;
	}

	public int getPoiType() {
		return poiType;
	}

	public void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	/**
	 * Builds a new LatLng on each call from the current fields, so setter changes show up in the
	 * next call.
	 */
	public LatLng getLatLng() {
		return new LatLng(poiLat, poiLon);
	}

}

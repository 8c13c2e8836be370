/*
 * Mutable holder for one keyword POI search. PoiSearchHelp.doSearch reads its page, page size,
 * city and keyword to build the query.
 */
package com.android.applibrary.help;

public class PoiSearchParams {
	/**
	 * Passed directly to setPageNum, so its meaning follows the SDK's page numbering.
	 */
	private int page;// 当前页面
	private int onePageCount;// 每页显示条数
	private String city;  //城市（市code）
	private String cityCode;//城市（区code）
	private String keyWorks;//搜索的关键字
	public PoiSearchParams() {
		super();
	}

	/**
	 * The argument order is page, page size, city, cityCode, keyword. Both codes are strings, so
	 * swapping them still compiles.
	 */
	public PoiSearchParams(int page, int onePageCount, String city,String cityCode,String keyWorks) {
		super();
		this.page = page;
		this.onePageCount = onePageCount;
		this.city = city;
		this.cityCode = cityCode;
		this.keyWorks = keyWorks;
	}
	public int getPage() {
		return page;
	}

	public int getOnePageCount() {
		return onePageCount;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
	public void setPage(int page) {
		this.page = page;
	}

	public void setOnePageCount(int onePageCount) {
		this.onePageCount = onePageCount;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}


	public String getKeyWorks() {
		return keyWorks;
	}

	public void setKeyWorks(String keyWorks) {
		this.keyWorks = keyWorks;
	}
}

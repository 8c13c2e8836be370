/*
 * Carries the test-drive home screen data: banners, cities, brand strings and the current city's
 * test-drive info. Its getters return the stored references unchanged, and null when a field is
 * unset.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 试驾首页数据
 */
public class TestDriveBean implements Serializable {
	public ArrayList<String> p6;
	public ArrayList<BananerBean> p1;// 广告Banner
	public ArrayList<CityBean> p3;// 城市列表
	public TestDriveCityBean p5;

	public ArrayList<BananerBean> getP1() {
		return p1;
	}

	public void setP1(ArrayList<BananerBean> p1) {
		this.p1 = p1;
	}

	public ArrayList<CityBean> getCityList() {
		return p3;
	}

	public void setP3(ArrayList<CityBean> p3) {
		this.p3 = p3;
	}

	public TestDriveCityBean getTestDriveCarBean() {
		return p5;
	}

	public void setP5(TestDriveCityBean p5) {
		this.p5 = p5;
	}

	public ArrayList<String> getBrandList() {
		return p6;
	}

	public void setP6(ArrayList<String> p6) {
		this.p6 = p6;
	}


}

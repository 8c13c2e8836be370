/*
 * Says whether test drives are open in the current city, and carries that city's car list, display
 * name and brand list. The flag and name getters turn empty values into "" in place, while the
 * lists are returned as stored.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前城市开通信息
 */
public class TestDriveCityBean implements Serializable {
    private String p1;//当前城市是否开通试驾 1表示开通
    private List<TestDriveCityCarBean> p2;//当前城市提供的试驾车辆列表
    /**
     * This field and the brand list are public, so direct reads skip the normalization done in
     * getSelectCityName.
     */
    public String p11; //供展示和筛选的城市名称
    public ArrayList<String> p6;//品牌列表

    public boolean isCurrentOpenTestDrive() {
        // Empty and any code other than "1" both give false.
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public List<TestDriveCityCarBean> getTestDriveCityCarList() {
        return p2;
    }

    public void setP2(List<TestDriveCityCarBean> p2) {
        this.p2 = p2;
    }

    public String getSelectCityName() {
        p11 = Utils.isEmpty(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public ArrayList<String> getBrandList() {
        return p6;
    }

    public void setP6(ArrayList<String> p6) {
        this.p6 = p6;
    }

}

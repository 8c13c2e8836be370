/*
 * Groups banner entries, activity descriptions, the CityBean list and one CityActivityBean. Each
 * is returned as stored, so each is null until its setter runs.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FixedBean implements Serializable {
    public ArrayList<BananerBean> p1;
    public ArrayList<ActivityDesBean> p2;
    public ArrayList<CityBean> p3;
    public CityActivityBean p5;

    public ArrayList<BananerBean> getP1() {
        return p1;
    }

    public void setP1(ArrayList<BananerBean> p1) {
        this.p1 = p1;
    }

    public ArrayList<ActivityDesBean> getP2() {
        return p2;
    }

    public void setP2(ArrayList<ActivityDesBean> p2) {
        this.p2 = p2;
    }

    public ArrayList<CityBean>  getCityList() {
        return p3;
    }

    public void setP3(ArrayList<CityBean> p3) {
        this.p3 = p3;
    }

    /**
     * Returns the single CityActivityBean in p5; nothing here links it to an entry of getCityList.
     */
    public CityActivityBean getNowCityActivityBean() {
        return p5;
    }

    public void setP5(CityActivityBean p5) {
        this.p5 = p5;
    }
}

/*
 * Groups three parts of a long-rent response: a BananerBean list p1, a CityBean list p3 read as
 * the city list, and a CityActivityForLongBean p5 read as the current city activity. Every getter
 * returns its field unchanged, so any of them may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentBean implements Serializable {
    public ArrayList<BananerBean> p1;
    public ArrayList<CityBean> p3;
    public CityActivityForLongBean p5;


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

    public CityActivityForLongBean getNowCityActivityBean() {
        return p5;
    }

    public void setP5(CityActivityForLongBean p5) {
        this.p5 = p5;
    }
}

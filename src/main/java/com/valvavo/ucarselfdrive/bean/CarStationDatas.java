/*
 * Wraps the list of stations together with the activity-car distance limit. getLimtedDistance
 * parses that limit from p2 and uses 5000 metres when p2 is empty; a non-numeric p2 makes
 * Double.parseDouble throw NumberFormatException.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.util.ArrayList;

public class CarStationDatas {
    private String p2;//活动车限制距离(米)
    private ArrayList<CarStation> p1;

    /**
     * @return the carStations
     */
    public ArrayList<CarStation> getCarStations() {
        return p1;
    }

    public double getLimtedDistance() {
        return Utils.isEmpty(p2) ? 5000 : Double.parseDouble(p2);
    }

}

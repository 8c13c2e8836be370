/*
 * Read-only holder of four strings about a car's model and seats, remaining range, fuel percentage
 * and remaining mileage, all used when applying to use a car. The class has only getters, so none
 * of its methods writes p1 to p4.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CarPetrolInfoForApplyUseCar implements Serializable {

    // 车型与座位数
    private String p1;
    // 剩余续航距离
    private String p2;
    // 油量百分比
    private String p3;
    // 剩余行驶里程
    private String p4;

    public String getCarModelAndSiteNum() {
        return p1;
    }

    public String getCarLeftDrvieDistance() {
        return p2;
    }

    public String getPetropercent() {
        return p3;
    }

    public String getLeftDriveMiles() {
        return p4;
    }
}

/*
 * Request parameters naming a city operator and a car type; both getters replace a value
 * Utils.isEmpty reports as empty with "" and keep that replacement in the field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class TestDriveCarInfoParams extends BaseRequestParams {
    public String cityOperatorId;
    public String carTypeId;

    public String getCityOperatorId() {
        cityOperatorId = Utils.isEmpty(cityOperatorId)?"":cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getCarTypeId() {
        carTypeId = Utils.isEmpty(carTypeId)?"":carTypeId;
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }
}

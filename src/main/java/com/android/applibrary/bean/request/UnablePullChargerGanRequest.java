/*
 * Request parameters that identify a car and the unified social credit code of the operator it
 * belongs to. Each value is a plain string with a matching getter and setter.
 */
package com.android.applibrary.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UnablePullChargerGanRequest extends BaseRequestParams {

  /**
   * 车辆Id
   */
  private String carId;

  /**
   * 车辆所属运营商统一社会信用代码
   */
  private String topOperatorId;

  public String getCarId() {
    return carId;
  }

  public void setCarId(String carId) {
    this.carId = carId;
  }

  public String getTopOperatorId() {
    return topOperatorId;
  }

  public void setTopOperatorId(String topOperatorId) {
    this.topOperatorId = topOperatorId;
  }
}

/*
 * Carries one string flag, and getCanBackCar stores an empty string in place of null or empty
 * before returning it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 是否可以还车
 */
public class CanBackBean implements Serializable {
  private String canBackCar;

  public String getCanBackCar() {
    canBackCar = Utils.isEmpty(canBackCar) ? "" : canBackCar;
    return canBackCar;
  }

  public void setCanBackCar(String canBackCar) {
    this.canBackCar = canBackCar;
  }
}

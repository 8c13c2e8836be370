/*
 * Serializable holder of four strings that are exposed through getters only, with no setters or
 * parsing. Car keeps one of these in its p101 field.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CarPetrolInfo implements Serializable {
  private String p1; // 车辆品牌和车型
  private String p2;  // 所属运营商
  private String p3; // 剩余油量
  private String p4;  // 剩余驾驶里程

  public String getCarBrandAndModel() {
    return p1;
  }

  public String getCarOperatorInfo() {
    return p2;
  }

  public String getPetrolpercent() {
    return p3;
  }

  public String getLeftDriveMiles() {
    return p4;
  }
}

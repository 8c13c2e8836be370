/*
 * Serializable holder for drive risk settings: two "1"-flags, a description, a price, and a
 * comma-separated billing-type string that isRiskOpen checks.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 驾驶风险信息
 */
public class CarDriveRiskInfo implements Serializable {
  private String p1; // 是否开通驾乘风险(1:开通)
  private String p2;
  private String p7; // 驾驶风险描述
  private String p8; // 驾驶风险价格
  private String p3;
  private String p4;
  private String p9; // 所支持的计费类型，逗号分隔
  private ArrayList<String> riskSupportRentType = new ArrayList<>(); // 风险支持的计费类型
  private String p5;
  private String p6;

  public String getDriveRiskDescription() {
    return p7;
  }

  public boolean isDriveRiskOpen() {
    return !Utils.isEmpty(p1) && "1".equals(p1);
  }

  public boolean isDriveRiskFocus() {
    return !Utils.isEmpty(p2) && "1".equals(p2);
  }

  public String getDriveRiskPrice() {
    return p8;
  }

  public boolean isRiskOpen(int rentType) {
    // Compares the decimal text of rentType, so p9 "1,3" makes isRiskOpen(3) true and
    // isRiskOpen(2) false.
    return getRiskSupportRentType().contains(String.valueOf(rentType));
  }

  public ArrayList getRiskSupportRentType() {
    // The list is filled from p9 only while it is empty, so the first parse is cached and later p9
    // changes are ignored. Entries are not trimmed: with "1, 3" the list holds " 3", which does
    // not match "3".
    if (riskSupportRentType == null) {
      riskSupportRentType = new ArrayList<>();
    }
    if (riskSupportRentType.isEmpty() && !Utils.isEmpty(p9)) {
      String[] riskSupportArray = p9.split(",");
      for (String s: riskSupportArray) {
        riskSupportRentType.add(s);
      }
    }
    return riskSupportRentType;
  }
}

/*
 * Collects flags and nested records for a car-application screen. Flag methods return true only
 * when their field is "1". isShowOuter, isShowInner and hasOutCarOrder also write an empty string
 * back into a null or empty field first, which does not change the result. The three static nested
 * classes each pair a "1"-flag with a plate number or a count string. The top-level getters return
 * these records and the ApplyCarInfo list as stored, or null if never set.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CarInfoForApply {
  private String p1;   // 待支付订单标识（1：有）
  private BookdedSucessApplyOrder p2; // 预订订单
  private String p3;  // 使用中订单（1： 有）
  private String p7;
  private String p8;
  private String p10; // 外出租车订单标识
  private MyApplyForAgree p4; // 待审批订单
  private MyAdminForAgreeOrder p5; // 我的管理员车辆审批
  private ArrayList<ApplyCarInfo> p6; // 员工申请列表
  private ApplyUseCarPrebookMsg p9;   // 外出租车


  public boolean hasOrderForPay() {
    return !Utils.isEmpty(p1) && "1".equals(p1);
  }

  public BookdedSucessApplyOrder getBookedOrderInfo() {
    return p2;
  }

  public boolean hasOrderInUsing() {
    return !Utils.isEmpty(p3) && "1".equals(p3);
  }

  public MyApplyForAgree getMyApplyForAgree() {
    return p4;
  }

  public MyAdminForAgreeOrder getMyAdminForAgree() {
    return p5;
  }

  public List<ApplyCarInfo> getApplyCarList() {
    // Returns the ArrayList field itself through the List type, so changes made by the caller
    // affect this object.
    return p6;
  }

  /**
   * 是否显示外部车辆的按钮
   */
  public boolean isShowOuter() {
    p8 = Utils.isEmpty(p8) ? "" : p8;
    return "1".equals(p8);
  }

  public void setP8(String p8) {
    this.p8 = p8;
  }

  /**
   * 是否显示内部车辆使用按钮
   */
  public boolean isShowInner() {
    p7 = Utils.isEmpty(p7) ? "" : p7;
    return "1".equals(p7);
  }

  public void setP7(String p7) {
    this.p7 = p7;
  }

  public ApplyUseCarPrebookMsg getOutCarInfo() {
    return p9;
  }

  public void setP9(ApplyUseCarPrebookMsg p9) {
    this.p9 = p9;
  }

  /**
   * 外出租车是否有订单
   */
  public boolean hasOutCarOrder() {
    p10 = Utils.isEmpty(p10) ? "" : p10;
    return "1".equals(p10);
  }

  /**
   * Pairs a "1"-flag with a plate number string; the flag is false for null, empty or any other
   * value.
   */
  public static class BookdedSucessApplyOrder {
    private String p2_1; // 预订成功标识（1：有）

    private String p2_2;    // 车牌号

    public boolean hasBookedSucessOrder() {
      return !Utils.isEmpty(p2_1) && "1".equals(p2_1);
    }

    public String getPlateNumber() {
      return p2_2;
    }
  }

  public static class MyApplyForAgree {
    private String p4_1;  // 待审批标识（1： 有）
    /**
     * The count stays as the raw string and is never parsed here.
     */
    private String p4_2;   // 待审批订单数量

    public boolean showMyApplyForAgree() {
      return !Utils.isEmpty(p4_1) && "1".equals(p4_1);
    }

    public String getNumber() {
      return p4_2;
    }
  }

  public static class MyAdminForAgreeOrder {
    private String p5_1;  // 审批管理标识（1: 有）
    private String p5_2;   // 审批管理用车申请数量

    public boolean hasOrderForAdminAgree() {
      return !Utils.isEmpty(p5_1) && "1".equals(p5_1);
    }

    public String getNumber() {
      return p5_2;
    }
  }
}

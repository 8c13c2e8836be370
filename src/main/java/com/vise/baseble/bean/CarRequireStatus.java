/*
 * Carries one decoded vehicle status. Each state field starts at -1 for no valid reading.
 * ZisCarStatusBean.AnalyticStatusNew sets a field to its 0 or 1 state bit only when the matching
 * valid flag is set, and it never sets sn, idc, id or receivedTime.
 */
package com.vise.baseble.bean;

public class CarRequireStatus {

    // 唯一流水号
    public String sn;
    // IDC
    public String idc;
    // 数据库中的数据id
    public int id;
    // 时间
    public long receivedTime;
    // 近、远光灯
    public int dippedHeadlight = -1;
    // 中控锁
    public int ZV = -1;
    // 右后门
    public int rearRight = -1;
    // 左后门
    public int rearLeft = -1;
    // 右前门
    public int frontRight = -1;
    // 左前门
    public int frontLeft = -1;
    // 引擎盖门
    public int engine = -1;
    // 充电状态
    public int chargeStatus = -1;
    // normal状态点亮与否
    public int on = -1;

    // 后备箱门
    public int boot = -1;

    @Override
    public String toString() {
        // Prints every field, including the -1 defaults, so unset readings stay visible in the
        // text.
        return "CarRequireStatus{" +
                "sn='" + sn + '\'' +
                ", idc='" + idc + '\'' +
                ", id=" + id +
                ", receivedTime=" + receivedTime +
                ", dippedHeadlight=" + dippedHeadlight +
                ", ZV=" + ZV +
                ", rearRight=" + rearRight +
                ", rearLeft=" + rearLeft +
                ", frontRight=" + frontRight +
                ", frontLeft=" + frontLeft +
                ", engine=" + engine +
                ", chargeStatus=" + chargeStatus +
                ", on=" + on +
                ", boot=" + boot +
                '}';
    }

}

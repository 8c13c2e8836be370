/*
 * Holds an order's data: many String fields named by p-numbers, several String lists, a
 * ReserveInfoBean in p200 and a ShortAndLongRentNodeBean in rmap. Getters fall into three groups.
 * Plain ones pass the field through. Others return "" for values that Utils.isEmpty reports as
 * empty, some also writing "" back into the field. Boolean checks compare a flag field with fixed
 * text such as "1". Setters store references without copying, and p16, p35, p99 and bluetooth have
 * no setters here.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ActivityOrderBean implements Serializable
{

    private String p1;
    private String p2; // 订单类型
    private String p3;
    private String p4;
    private String p6; // 网点地址
    private String p9;
    private String p10;
    /**
     * 包含充电桩的类型。交流为"90，D90"，交直流为"90，180"，不支持充电为""
     */
    private String p11;
    private String p12;
    private String p13;
    private String p14;
    private String p15;
    private List<String> p5;
    private String p7; // 取车时间
    private List<String> p8;
    private String p16;
    private String p17;
    private List<String> p19;
    private List<String> p18;
    /**
     * 是否支持蓝牙开门，0不支持蓝牙，1支持蓝牙
     */
    private String bluetooth;
    private List<String> p21; // 更多信息链接

    private ReserveInfoBean p200;

    private String p20;

    private String p22;

    private String p27; // 当前取车网点是否支持还车上门：1-支持 0-不支持

    private String p28; // 上门取车开关

    private String p29; // 送车上门开关

    private String p25; // 是否需要签约合同：0-不需要；1-需要

    private String p26; // 合同数量

    private ShortAndLongRentNodeBean rmap;

    private String p30; // 是否显示新样式费用项(自动备车+送车上门)

    private String p33;
    private String p35; // 是否对赠险下单出行人照片,0-不要,1-要

    private String p99; // 接单状态

    public String getP1()
    {
        return p1;
    }

    public void setP1(String p1)
    {
        this.p1 = p1;
    }

    public String getP2()
    {
        return p2;
    }

    public void setP2(String p2)
    {
        this.p2 = p2;
    }

    public String getP3()
    {
        return p3;
    }

    public void setP3(String p3)
    {
        this.p3 = p3;
    }

    public String getP4()
    {
        return p4;
    }

    public void setP4(String p4)
    {
        this.p4 = p4;
    }

    public String getPickAddress()
    {
        // Unlike getPickCarTime, this returns "" without writing it into p6, so p6 itself keeps
        // whatever was set.
        return !Utils.isEmpty(p6) ? p6 : "";
    }

    public void setP6(String p6)
    {
        this.p6 = p6;
    }

    public String getP9()
    {
        return p9;
    }

    public void setP9(String p9)
    {
        this.p9 = p9;
    }

    public String getP10()
    {
        return p10;
    }

    public void setP10(String p10)
    {
        this.p10 = p10;
    }

    public String getP11()
    {
        // The write-back leaves p11 holding "" after the call, so any later read of the field sees
        // "" rather than the original empty value.
        p11 = Utils.isEmpty(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11)
    {
        this.p11 = p11;
    }

    public String getP12()
    {
        return p12;
    }

    public void setP12(String p12)
    {
        this.p12 = p12;
    }

    public String getP13()
    {
        // Returns "" for an empty p13 but leaves the field untouched.
        return Utils.isEmpty(p13) ? "" : p13;
    }

    public void setP13(String p13)
    {
        this.p13 = p13;
    }

    public String getP14()
    {
        return p14;
    }

    public void setP14(String p14)
    {
        this.p14 = p14;
    }

    public String getP15()
    {
        return p15;
    }

    public void setP15(String p15)
    {
        this.p15 = p15;
    }

    public List<String> getP5()
    {
        return p5;
    }

    public void setP5(List<String> p5)
    {
        this.p5 = p5;
    }

    public String getPickCarTime()
    {
        // An empty pick-up time is replaced by "" and stored back into p7 before returning.
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7)
    {
        this.p7 = p7;
    }

    public List<String> getP8()
    {
        return p8;
    }

    public void setP8(List<String> p8)
    {
        this.p8 = p8;
    }

    public String getDevId()
    {
        // p16 has no setter, so this is its only accessor; an empty value yields "" and the field
        // is not changed.
        return !Utils.isEmpty(p16) ? p16 : "";
    }

    public String getP17()
    {
        return p17;
    }

    public void setP17(String p17)
    {
        this.p17 = p17;
    }

    public List<String> getP19()
    {
        return p19;
    }

    public void setP19(List<String> p19)
    {
        this.p19 = p19;
    }

    public List<String> getP18()
    {
        return p18;
    }

    public void setP18(List<String> p18)
    {
        this.p18 = p18;
    }

    public String getLimitKm()
    {
        return p20;
    }

    public void setP20(String p20)
    {
        this.p20 = p20;
    }

    public boolean supportBluetooth()
    {
        // Only "1" gives true. "0", empty and any other text all end in false, so the result
        // matches a plain "1".equals(bluetooth) check.
        if (!Utils.isEmpty(bluetooth))
        {
            if ("1".equals(bluetooth))
            {
                return true;
            }
            else if ("0".equals(bluetooth))
            {
                return false;
            }
        }
        return false;
    }

    public boolean isInPairingCar()
    {
        // True only when p2 is exactly "14"; an empty p2 goes straight to false.
        return !Utils.isEmpty(p2) ? "14".equals(p2) : false;
    }

    public ReserveInfoBean getReserveInfoBean()
    {
        return p200;
    }

    public void setP200(ReserveInfoBean p200)
    {
        this.p200 = p200;
    }

    public List<String> getMoreInfoList()
    {
        return p21;
    }

    public void setP21(List<String> p21)
    {
        this.p21 = p21;
    }

    /**
     * 订单是否支持直流充电，
     */
    public boolean isSupportDCCharger()
    {
        return Utils.isEmpty(p11) ? true : !p11.contains("180");
    }

    public String getBrotherPhone()
    {
        p22 = Utils.isEmpty(p22) ? "" : p22;
        return p22;
    }

    public void setP22(String p22)
    {
        this.p22 = p22;
    }

    public ShortAndLongRentNodeBean getRmap()
    {
        return rmap;
    }

    public void setRmap(ShortAndLongRentNodeBean rmap)
    {
        this.rmap = rmap;
    }

    public boolean isNeedSignContract()
    {
        // An empty p25 is stored back as ""; only "1" yields true, so "0", "" or "2" all give
        // false.
        p25 = Utils.isEmpty(p25) ? "" : p25;
        return "1".equals(p25);
    }

    public void setP25(String p25)
    {
        this.p25 = p25;
    }

    public boolean isShowToHomePro()
    {
        // Same pattern as isNeedSignContract: an empty p30 becomes "" first, and only "1" gives
        // true.
        p30 = Utils.isEmpty(p30) ? "" : p30;
        return "1".equals(p30);
    }

    public void setP30(String p30)
    {
        this.p30 = p30;
    }


    public String getReturnAddress()
    {
        // Applies the same empty-to-"" write-back as the flag getters but returns p27 as text
        // instead of turning it into a boolean.
        p27 = Utils.isEmpty(p27) ? "" : p27;
        return p27;
    }

    public void setP27(String p27)
    {
        this.p27 = p27;
    }

    public String getP28()
    {
        p28 = Utils.isEmpty(p28) ? "" : p28;
        return p28;
    }

    /**
     * Reads the send-car switch p29 and checks for "1"; isGetCarToHome reads the pick-up switch
     * p28.
     */
    public boolean isSendCarToHome()
    {
        p29 = Utils.isEmpty(p29) ? "" : p29;

        return "1".equals(p29);
    }


    public void setP28(String p28)
    {
        this.p28 = p28;
    }

    public String getP29()
    {
        p29 = Utils.isEmpty(p29) ? "" : p29;
        return p29;
    }


    public boolean isGetCarToHome()
    {
        // The write-back here and in getP28 leaves p28 as "" once either call has seen it empty;
        // only "1" counts as on.
        p28 = Utils.isEmpty(p28) ? "" : p28;
        return "1".equals(p28);
    }


    public void setP29(String p29)
    {
        this.p29 = p29;
    }


    public boolean isShowContract()
    {
        // p26 is normalized first, so the emptiness check below tests the stored value. "2" parses
        // to 2 and gives true, "0" gives false, "" gives false without parsing. Non-numeric text
        // such as "abc" makes Integer.parseInt throw NumberFormatException to the caller.
        p26 = Utils.isEmpty(p26) ? "" : p26;

        return !Utils.isEmpty(p26) ? Integer.parseInt(p26) > 0 : false;
    }

    public void setP26(String p26)
    {
        this.p26 = p26;
    }

    public String getDeliveryStatus()
    {
        return p99;
    }

    public boolean isAutoBeiChe()
    {
        // An empty p33 becomes "" and only "1" counts as enabled.
        p33 = Utils.isEmpty(p33) ? "" : p33;
        return "1".equals(p33);
    }

    public void setP33(String p33)
    {
        this.p33 = p33;
    }

    public boolean shouldInsureUseCarImage()
    {
        // This flag has the opposite default: an empty p35 gives true. A present value is true
        // only if it is "1", so "0" gives false.
        return Utils.isEmpty(p35) ? true : "1".equals(p35);
    }
}

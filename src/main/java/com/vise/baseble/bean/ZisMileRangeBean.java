/*
 * Decodes one fixed-layout record from a received byte array into five readings stored as strings,
 * plus a trailing command id, and tags it with the device id and receive time. A flag byte comes
 * before each reading. Flag 1 means the following bytes hold the value, flags 2 and 3 store the
 * strings "-1" and "-2", and any other flag leaves the field null. toString prints every decoded
 * field except the inherited ones.
 */
package com.vise.baseble.bean;

import com.vise.baseble.utils.ConvertHelper;

/**
 * 用于接收剩余油量、续航里程、累计里程、转速、车速信息
 */

public class ZisMileRangeBean extends ZisBaseBean {
    public int CmdID;
    public String RemainBattery;
    public String MileRange;
    public String TotalMileage;
    public String Rpm;
    public String Speed;

    /**
     * Private, so instances come only from CreateBean.
     */
    private ZisMileRangeBean(){

    }

    /**
     * Reads 22 bytes from cursor and skips data[cursor] and data[cursor + 1]. data needs at least
     * cursor + 22 elements, or an ArrayIndexOutOfBoundsException is thrown. The flag and value
     * offsets are +2/+3, +4/+5..6, +7/+8..11, +12/+13..14 and +15/+16..17, then CmdID at +18..21
     * with no flag.
     */
    public static ZisMileRangeBean CreateBean(String idc, long receivedTimeMillSecond,byte[] data, int cursor) {
        ZisMileRangeBean bean=new ZisMileRangeBean();
        bean.IDC=idc;
        bean.ReceivedTime=receivedTimeMillSecond;
        if (data[cursor + 2] == 1) {
            // A Java byte is signed, so a raw 0xC8 becomes "-56", not "200".
            bean.RemainBattery=String.valueOf(data[cursor + 3]);
        } else if (data[cursor + 2] == 2) {
            bean.RemainBattery=String.valueOf(-1);
        } else if (data[cursor + 2] == 3) {
            bean.RemainBattery=String.valueOf(-2);
        } else {
            bean.RemainBattery=null;
        }

        if (data[cursor + 4] == 1) {
            bean.MileRange=String.valueOf(ConvertHelper.bytesToInt(data[cursor + 5], data[cursor + 6]));
        } else if (data[cursor + 4] == 2) {
            bean.MileRange=String.valueOf(-1);
        } else if (data[cursor + 4] == 3) {
            bean.MileRange=String.valueOf(-2);
        } else {
            bean.MileRange=null;
        }

        if (data[cursor + 7] == 1) {
            bean.TotalMileage=String.valueOf(ConvertHelper.bytesToInt(data[cursor + 8], data[cursor + 9], data[cursor + 10], data[cursor + 11]));
        } else if (data[cursor + 7] == 2) {
            bean.TotalMileage=String.valueOf(-1);
        } else if (data[cursor + 7] == 3) {
            bean.TotalMileage=String.valueOf(-2);
        } else {
            bean.TotalMileage=null;
        }

        if (data[cursor + 12] == 1) {
            bean.Rpm=String.valueOf(ConvertHelper.bytesToInt(data[cursor + 13], data[cursor + 14]));
        } else if (data[cursor + 12] == 2) {
            bean.Rpm=String.valueOf(-1);
        } else if (data[cursor + 12] == 3) {
            bean.Rpm=String.valueOf(-2);
        } else {
            bean.Rpm=null;
        }

        if (data[cursor + 15] == 1) {
            bean.Speed=String.valueOf(ConvertHelper.bytesToInt(data[cursor + 16], data[cursor + 17]));
        } else if (data[cursor + 15] == 2) {
            bean.Speed=String.valueOf(-1);
        } else if (data[cursor + 15] == 3) {
            bean.Speed=String.valueOf(-2);
        } else {
            bean.Speed=null;
        }

        // CmdID is read unconditionally, unlike the flagged fields, and is kept as an int.
        bean.CmdID=ConvertHelper.bytesToInt(data[cursor + 18], data[cursor + 19], data[cursor + 20], data[cursor + 21]);

        return bean;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ZisMileRangeBean{");
        sb.append("CmdID=").append(CmdID);
        sb.append(", RemainBattery='").append(RemainBattery).append('\'');
        sb.append(", MileRange='").append(MileRange).append('\'');
        sb.append(", TotalMileage='").append(TotalMileage).append('\'');
        sb.append(", Rpm='").append(Rpm).append('\'');
        sb.append(", Speed='").append(Speed).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Decodes vehicle status in two steps. CreateBean walks a binary body of type/length/value items
 * and stores the light, door and other items as hex strings. AnalyticStatusNew turns such hex
 * strings into a CarRequireStatus by reading pairs of valid-flag and state bits, and each pair
 * leaves its field at -1 when the flag bit is 0. Parse errors in CreateBean throw, while
 * AnalyticStatusNew returns null.
 */
package com.vise.baseble.bean;

import com.vise.baseble.utils.ConvertHelper;

public class ZisCarStatusBean extends ZisBaseBean {


    public int CmdID;

    public String LightState;

    public String DoorState;

    public String OtherState;

    @Override
    public String toString() {
        return "ZisCarStatusBean{" +
                "CmdID=" + CmdID +
                ", LightState='" + LightState + '\'' +
                ", DoorState='" + DoorState + '\'' +
                ", OtherState='" + OtherState + '\'' +
                '}';
    }

    /**
     * Parses the command id followed by a count of type/length/value items.
     */
    public static ZisCarStatusBean CreateBean(String IDC, long ReceivedTime, byte[] body, int offset)
    {
        ZisCarStatusBean bean = new ZisCarStatusBean();
        bean.IDC = IDC;
        bean.ReceivedTime = ReceivedTime;
        int i = offset;
        // The two bytes at offset and offset+1 are skipped; the command id is built from the next
        // four by ConvertHelper.bytesToInt.
        bean.CmdID = ConvertHelper.bytesToInt(body[i+2], body[i+3], body[i+4], body[i+5]);
        i+=6;
        int val_count = body[i];
        // Bodies with fewer than three items are rejected before any item is read.
        if (val_count < 3)
        {
            throw new RuntimeException("[ZisCarStatusBean]length of items is less than 3.");
        }

        i++;
        for (int k = 0; k < val_count; k++)
        {
            // i points at the type byte here, and at the item's length byte after the increment.
            int t = body[i];
            i++;

            switch (t)
            {
                case 0x01:
                    if (body[i] < 2)
                    {
                        throw new RuntimeException("[ZisCarStatusBean]length of light state is less than 2.");
                    }
                    bean.LightState = ConvertHelper.byteArrayToHexString(body, i+1, body[i]);
                    break;
                case 0x02:
                    if (body[i] < 2)
                    {
                        throw new RuntimeException("[ZisCarStatusBean]length of door state is less than 2.");
                    }
                    bean.DoorState = ConvertHelper.byteArrayToHexString(body, i+1, body[i]);
                    break;
                case 0x03:
                    if (body[i] < 3)
                    {
                        throw new RuntimeException("[ZisCarStatusBean]length of other state is less than 3.");
                    }
                    bean.OtherState = ConvertHelper.byteArrayToHexString(body, i+1, body[i]);
                    break;
            }

            // Moves past the length byte and its value bytes, which also skips items whose type
            // has no case. For example, a length byte of 2 moves i forward by 3 to the next type
            // byte.
            i += body[i]+1;
        }

        return bean;
    }


    /**
     * Empty strings fall back to zero inputs, which clear every valid flag and leave all fields at
     * -1. Any exception returns null, such as a null argument or a door string that decodes to
     * fewer than two bytes.
     */
    public static CarRequireStatus AnalyticStatusNew(String lightStatus,String doorStatus,String otherStatus){
        String LightState = lightStatus;   //灯信息
        String DoorState = doorStatus;   //门控信息
         String OtherState = otherStatus;  //其他信息，含中控锁、充电
        CarRequireStatus cr = new CarRequireStatus();
        try{
            if (LightState.length() <=0){
                LightState = "0000";
            }
            if (DoorState.length() <=0){
                DoorState = "0000";
            }
            if (OtherState.length() <=0){
                OtherState = "0000000000";
            }

            byte[] lightStatusArr = ConvertHelper.hexStringToByteArray(LightState);
            byte[] doorStatusArr =ConvertHelper.hexStringToByteArray(DoorState);
            byte[] otherStatusArr = ConvertHelper.hexStringToByteArray(OtherState);


            /**
             * 第4 bit 近光灯有效标志位;
             * 第5 bit 近光灯状态值;
             */

            int dipp = (lightStatusArr[0]&0x10)>>4;
            // For light byte 0x30 both bits are set, so dippedHeadlight becomes 1; for 0x20 the
            // flag bit is clear, so it stays -1.
            int dippStatus = (lightStatusArr[0]&0x20)>>5;
            if (dipp == 1){
                cr.dippedHeadlight = dippStatus;
            }

        /*
                    每两个bit一组，低位为有效标志位，高位为状态值：
                    第0-1:左前门
                    第2-3:右前门
                    第4-5:左后门
                    第6-7:右后门
         */
            int frontLeftLock = doorStatusArr[0]&0x01;
            // Example: door byte 0x0B gives frontLeft 1, while frontRight stays -1 because its
            // flag bit 2 is clear even though its state bit 3 is set.
            int frontLeftLockStatus = (doorStatusArr[0]&0x02)>>1;
            int frontRightLock = (doorStatusArr[0]&0x04)>>2;
            int frontRightLockStatus = (doorStatusArr[0]&0x08)>>3;
            int rearLeftLock = (doorStatusArr[0]&0x10)>>4;
            int rearLeftLockStatus = (doorStatusArr[0]&0x20)>>5;
            int rearRightLock = (doorStatusArr[0]&0x40)>>6;
            int rearRightLockStatus = (doorStatusArr[0]&0x80)>>7;

            if (frontLeftLock == 1){
                cr.frontLeft = frontLeftLockStatus;
            }
            if (frontRightLock ==1){
                cr.frontRight = frontRightLockStatus;
            }
            if (rearLeftLock ==1){
                cr.rearLeft = rearLeftLockStatus;
            }
            if (rearRightLock ==1){
                cr.rearRight = rearRightLockStatus;
            }

        /*
                    第4 bit引擎盖门有效标志位;
                    第5 bit引擎盖门状态值;
                    第6 bit后备箱门有效标志位;
                    第7 bit后备箱门状态值;
         */
            int bootLock = (doorStatusArr[1]&0x40)>>6;
            int bootLockStatus = (doorStatusArr[1]&0x80)>>7;
            if (bootLock ==1){
                cr.boot = bootLockStatus;
            }

            int engineLock = (doorStatusArr[1] & 0x10)>>4;
            int engineLockStatus = (doorStatusArr[1] & 0x20)>>5;
            // Setting -1 here matches the default, so a clear flag leaves engine unset just as
            // with the other fields.
            if (engineLock ==0 ){
                cr.engine = -1;
            }else{
                cr.engine = engineLockStatus;
            }

    /*
                         第0 bit 有效标志位
                         第1 bit 点亮状态值
                         */


            int ED = doorStatusArr[1] & 0x01;
            int EDStatus = (doorStatusArr[1] & 0x02)>>1;

            if (ED == 1){
                cr.on = EDStatus;
            }
            /*
                        第4 bit中控锁有效标志位;
                        第5 bit中控锁状态值;
                        第0 bit充电有效标志位;
                        第1 bit充电状态值;
                 */
            int ZV = (otherStatusArr[4]&0x10)>>4;
            // Reads the fifth decoded byte, so the other string must decode to at least five bytes
            // or the method returns null.
            int ZVStatus = (otherStatusArr[4]&0x20)>>5;
            if(ZV ==1){
                cr.ZV = ZVStatus;
            }

            int cdzt = otherStatusArr[4]&0x01;
            int cdztStatus = (otherStatusArr[4]&0x02)>>1;
            if (cdzt == 1){
                cr.chargeStatus = cdztStatus;
            }
        }catch (Exception e){
            // Drops any fields already decoded, so callers get either a full result or null.
            cr = null;
        }

        return cr;
    }

}

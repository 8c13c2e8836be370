/*
 * Builds command frames for the device. Each frame starts with a fresh serial number, adds a
 * payload specific to the command, and is passed with the fixed header through
 * ConvertUtil.crcEncrypt. Most builders return the frame wrapped in an OrderCmd. The control
 * builder also resets the caller's deque so that it holds only this command's ControlResult.
 */
package com.vise.baseble.manager;

import com.vise.baseble.bean.ControlResult;
import com.vise.baseble.bean.OrderCmd;
import com.vise.baseble.utils.AtomicIntegerUtil;
import com.vise.baseble.utils.ConvertUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.Logger;
import com.vise.baseble.utils.PhoneUtils;

import java.util.concurrent.LinkedBlockingDeque;

public class DeviceControlManager {

    /**
     * Passed to every crcEncrypt call, so all frames share it.
     */
    private static final byte[] header = new byte[]{0x7E, 0x10};


    private static volatile DeviceControlManager instance;

    private DeviceControlManager() {

    }

    public static DeviceControlManager getInstance() {
        if (instance == null) {
            synchronized (DeviceControlManager.class) {
                if (instance == null) {
                    instance = new DeviceControlManager();
                }
            }
        }
        return instance;
    }


    /**
     * Content is serial, key bytes, one length byte, ASCII cmd and current seconds. The length is
     * cast to a byte, so 300 characters would encode as 44.
     */
    public  OrderCmd getDeviceControlCmd(String cmd, String controllCiphertext,LinkedBlockingDeque<ControlResult> mControlCmds) {
        Logger.e("cmd:"+cmd);
        //流水号
        byte[] serialNum = getSerialNum();

        //控制密钥
        byte[] controllCipherByte = HexUtil.hexStringToByteArray(controllCiphertext);

        //ASCII码
        byte[] controlCmd = ConvertUtil.stringToBytes(cmd);

        //ASCII字符串长度
        byte[] controlCmdLength = {(byte) (controlCmd.length)};

        byte[] time = ConvertUtil.intToBytes(PhoneUtils.getCurrentTimeSecond(), true);

        byte[] content = ConvertUtil.byteMerger(serialNum, new byte[]{}, controllCipherByte, controlCmdLength, controlCmd,time);

        byte[] controlBytes = ConvertUtil.crcEncrypt(content, header);

        // Clearing first leaves exactly one entry, which is keyed by the current millisecond time.
        mControlCmds.clear();
        ControlResult controlResult = new ControlResult(String.valueOf(System.currentTimeMillis()), cmd);
        mControlCmds.offer(controlResult);

        OrderCmd orderCmd = new OrderCmd(controlBytes,controlResult);
        return orderCmd;
    }

    /**
     * Content is only serial plus seconds, the same layout that getDeviceCarInfo builds.
     */
    public  OrderCmd getDeviceStateCmd() {
        byte[] serialNum = getSerialNum();

        byte[] time = ConvertUtil.intToBytes(PhoneUtils.getCurrentTimeSecond(), true);

        byte[] content = ConvertUtil.byteMerger(serialNum, new byte[]{}, time);

        OrderCmd orderCmd = new OrderCmd(ConvertUtil.crcEncrypt(content, header));

        return orderCmd;
    }

    public  OrderCmd getDeviceCarInfo() {
        byte[] serialNum = getSerialNum();
        byte[] time = ConvertUtil.intToBytes(PhoneUtils.getCurrentTimeSecond(), true);

        byte[] content = ConvertUtil.byteMerger(serialNum, new byte[]{}, time);

        OrderCmd orderCmd = new OrderCmd(ConvertUtil.crcEncrypt(content, header));

        return orderCmd;
    }



    public  OrderCmd getGPSDataCmd(){
        OrderCmd orderCmd = new OrderCmd(getSimpleCmd(new byte[]{0x02, 0x43}));
        return orderCmd;
    }

    /**
     * Returns raw frame bytes, not an OrderCmd.
     */
    public  byte[] getWakeUpCmd(){
        return getSimpleCmd(new byte[]{0x55, 0x55});
    }

    public OrderCmd getNormalCmd(int obdSerialNum) {
        byte[] serialNum = getSerialNum();
        // The cast keeps only the low 16 bits, so 65537 is encoded as 1. One zero byte follows.
        byte[] obdSerialByte = ConvertUtil.shortToBytes((short) obdSerialNum, true);
        byte[] result=new byte[]{0};
        byte[] content = ConvertUtil.byteMerger(serialNum, new byte[]{}, obdSerialByte,result);
        OrderCmd orderCmd = new OrderCmd(ConvertUtil.crcEncrypt(content, header));
        return orderCmd;
    }

    private byte[] getSimpleCmd(byte[] cmd) {
        byte[] serialNum = getSerialNum();
        byte[] cmdIdentifier = cmd;
        byte[] content = ConvertUtil.byteMerger(serialNum, cmdIdentifier);
        return ConvertUtil.crcEncrypt(content, header);
    }

    /**
     * Each call consumes a new id, so two frames built in a row carry different serials.
     */
    private  byte[] getSerialNum() {
        return AtomicIntegerUtil.getIncrementBytesID();
    }


}

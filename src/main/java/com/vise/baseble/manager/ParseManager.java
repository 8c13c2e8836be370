/*
 * Reassembles byte chunks received over BLE into packets, checks each one and hands new ones to a
 * callback by command type. Each parse call joins any leftover tail from the previous call to the
 * new chunk, cuts the result at delimiter positions into candidate packets, and verifies each with
 * a check value over its body. A packet is dropped if its serial number in bytes 4–5 is not above
 * the last accepted one. Control replies are matched against a single pending ControlResult in a
 * deque that callers reach through getmControlCmds, and reSet clears that deque, the leftover tail
 * and the serial.
 */
package com.vise.baseble.manager;

import com.google.gson.Gson;
import com.vise.baseble.bean.CommandBleDbBean;
import com.vise.baseble.bean.ControlResult;
import com.vise.baseble.helper.IParseResultCallback;
import com.vise.baseble.utils.ArrayUtil;
import com.vise.baseble.utils.ConvertUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.Logger;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

public class ParseManager {


    private static volatile ParseManager instance;
    private ParseManager() {

    }

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * fully built object visible to other threads.
     */
    public static ParseManager getInstance() {
        if (instance == null) {
            synchronized (ParseManager.class) {
                if (instance == null) {
                    instance = new ParseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 等待提交至服务器，控制指令执行结果
     */
    private LinkedBlockingDeque<ControlResult> mControlCmds = new LinkedBlockingDeque<>();

    /**
     * Holds the unfinished tail of the last chunk; each parse takes it out first and puts back at
     * most one.
     */
    private LinkedBlockingDeque<byte[]> lastQuen=new LinkedBlockingDeque<>();

    /**
     * Serial of the last delivered packet; -1 lets the first packet with any higher serial
     * through.
     */
    private int currentOBDSerialNum=-1;
    /**
     * Synchronized so chunks from several threads are merged and serial-checked one at a time.
     */
    public synchronized void  parse(byte[] data , IParseResultCallback mParseCallback){
        // A missing callback fails before anything else, even when data is null.
        if(null== mParseCallback)  throw  new RuntimeException("");
        // An identical chunk right after the previous one is treated as a repeat and ignored; the
        // comparison is by content.
        if(data==null||Arrays.equals(temp,data)){
            return;
        }
        temp=data;

        // The saved tail goes first, so a packet split across two chunks is rebuilt in order.
        if(!lastQuen.isEmpty()){
            byte[] realData=lastQuen.poll();
            byte[] merge=ConvertUtil.byteMerger(realData,data);
            data=merge;
        }


        int dataLength  = data.length;

        int lengthBefore=dataLength;
        byte[]destnation=new byte[]{};
        int firstEnd=ArrayUtil.indexOf(data,destnation);

        LinkedBlockingDeque<Integer> quen=new LinkedBlockingDeque<>();



        byte[]sourceTemp=data;
        while(true){
            if(firstEnd==-1){
                break;
            }
            int posLast=sourceTemp.length;
            // sourceTemp is the tail of data, so it starts at lengthBefore - posLast in data; with
            // 20 bytes and a first match at 5, sourceTemp becomes data[7..20), and a match at 3
            // there is recorded as 3+20-13 = 10.
            quen.offer(firstEnd+lengthBefore-posLast);
            // The search resumes two bytes past each match.
            sourceTemp=Arrays.copyOfRange(sourceTemp,firstEnd+2,posLast);
            destnation=new byte[]{};
            firstEnd=ArrayUtil.indexOf(sourceTemp,destnation);

        }

        byte[]userful;

        int position=0;
        // Each pair of consecutive recorded offsets bounds one candidate packet, and the last
        // offset becomes position, where the trailing tail starts.
        if(!quen.isEmpty()){
            int firstStartShow=quen.poll();
            position=firstStartShow;
            while(!quen.isEmpty()){

                int secondEndShow=quen.poll();



                if(quen.isEmpty()){
                    position=secondEndShow;
                }

                userful=Arrays.copyOfRange(data,firstStartShow,secondEndShow);
                int usefulLength=userful.length;
                boolean rightData=isRightPacket(userful);
                // A packet is delivered only if it passes the check and its serial is higher than
                // the last accepted one.
                if(rightData&&usefulLength>5){
                    byte[] serialNum=new byte[]{userful[4],userful[5]};
                    int serilalOBDNum= ConvertUtil.getIntFrom2ByteArray(serialNum);
                    if(currentOBDSerialNum<serilalOBDNum) {
                        currentOBDSerialNum=serilalOBDNum;
                        receiveData(userful,mParseCallback);
                    }
                }
                firstStartShow=secondEndShow;

            }
        }



        // Runs from the last offset to the end; if no offset was found, position stays 0 and the
        // whole buffer is the tail.
        byte[] last=Arrays.copyOfRange(data,position,lengthBefore);
        // The tail is kept or parsed only when it starts with 0x7E 0x10; otherwise it is dropped.
        if(last.length>1&&last[0]==0x7E&&last[1]==0x10){
        int lengthMSG=last.length;
            if(lengthMSG>3){
                byte[]lastTemp=new byte[]{0,0,last[2],last[3]};
                // Bytes 2 and 3 give the body length, so the packet spans 4 + length bytes; with a
                // length of 12 the tail needs 16 bytes, and any bytes past those 16 are discarded.
                int llength=ConvertUtil.bytesToIntHigh(lastTemp,0);
                int whole=4+llength;
                if(lengthMSG>=whole){
                    byte[]lastUseful=Arrays.copyOfRange(last,0,whole);
                    int usefulLength=lastUseful.length;
                    boolean rightData=isRightPacket(lastUseful);
                    if(rightData&&usefulLength>5){
                        byte[] serialNum=new byte[]{lastUseful[4],lastUseful[5]};
                        int serilalOBDNum= ConvertUtil.getIntFrom2ByteArray(serialNum);
                        if(currentOBDSerialNum<serilalOBDNum) {
                            currentOBDSerialNum=serilalOBDNum;
                            receiveData(lastUseful,mParseCallback);
                        }

                    }
                }

                else{
                    // incomplete packet, kept to be merged with the next chunk
                    lastQuen.offer(last);
                }
            }
            else{
                // With fewer than four bytes the length field cannot be read yet, so the tail
                // waits for the next chunk.
                lastQuen.offer(last);
            }
        }

    }

    /**
     * Previous chunk, used only for the repeat check in parse; reSet leaves it as it is.
     */
    private byte[] temp=new byte[]{};

    /**
     * Skips the 4-byte header, treats the last two bytes as the check value and compares them with
     * checkCRC_XW over the bytes in between, converted by shortToBytes; a 10-byte packet checks
     * bytes 4–7 against bytes 8–9. Packets of six bytes or fewer always fail.
     */
    private boolean isRightPacket(byte[] lastUseful) {
        int usefulLength=lastUseful.length;

        if(usefulLength>4){
            byte[]newMessage=Arrays.copyOfRange(lastUseful,4,lastUseful.length);

            int newDataLength=newMessage.length;
            if(newDataLength>2){
                byte[] crcbyte=new byte[]{newMessage[newDataLength-2],newMessage[newDataLength-1]};

                byte[] datamenu= Arrays.copyOfRange(newMessage,0,newDataLength-2);

                int crc_xw=ConvertUtil.checkCRC_XW(datamenu,0,newDataLength-2);
                byte[]checkBytes=ConvertUtil.shortToBytes((short)crc_xw);
                boolean isEquals=Arrays.equals(crcbyte,checkBytes);

                return isEquals;
            }

        }
        return false;

    }

    /**
     * Logs the packet as hex, then routes it by the command id in bytes 6–7; packets of eight
     * bytes or fewer stop after logging.
     */
    private void receiveData(byte[] userful, IParseResultCallback mParseCallback){
        String result= HexUtil.encodeHexStr(userful);
        Logger.e("receiver",result);
        int   cmdLength=  userful.length;
        if(cmdLength>7){
            byte[] byteCode = new byte[]{userful[6],userful[7]};
            int cmdIdentifier = ConvertUtil.getIntFrom2ByteArray(byteCode);
            dispatcherState(cmdIdentifier,userful,cmdLength,result,currentOBDSerialNum,mParseCallback);
        }


    }

    /**
     * Maps command ids to callback types: 643 gives type 1, 2567 type 2, 665 type 3 and 661
     * (control reply) type 4. 0x6001 goes to parseResponse, and any other id is ignored.
     */
    private void dispatcherState(int cmdIdentifierText,byte[] allData,int cmdLength,String receiver,int serilalOBDNum, IParseResultCallback mParseCallback){
        CommandBleDbBean cmd = new CommandBleDbBean();
        cmd.setTime(System.currentTimeMillis());
        if (661 == cmdIdentifierText) {//控制返回

            if (cmdLength > 5) {
                // A control reply is matched only when exactly one command is pending; with none
                // or several, nothing is reported.
                if(mControlCmds.size()==1&&mControlCmds.peek()!=null) {
                    ControlResult cR = mControlCmds.poll();
                    // The result code sits seven bytes before the end of the packet.
                    int result = ConvertUtil.getIntFromByte(allData[cmdLength - 7]);
                    cR.setCmdEndTime(String.valueOf(System.currentTimeMillis()));
                    cR.setRetValue(String.valueOf(result));
                    String s = new Gson().toJson(cR);

                    Logger.e("data", s);
                    //将控制指令执行结果提交至执行回调
                    parseEnd(cmd, s, serilalOBDNum, 4,cR.getJson(),result,mParseCallback);

                }
                else{
                    Logger.e("有多条控制指令没有处理:" + mControlCmds.size());

                }
                // Emptied in both branches, so each control reply settles or discards every
                // pending command.
                mControlCmds.clear();
            }

        }


        else if (643 == cmdIdentifierText) {//数据实时上报
            parseEnd(cmd, receiver, serilalOBDNum, 1,"",-1,mParseCallback);
        }

        else if (2567 == cmdIdentifierText) {//历史数据
            parseEnd(cmd, receiver, serilalOBDNum,
                    2,"",-1,mParseCallback);
        }
        else if (665 == cmdIdentifierText) {//ACC
            parseEnd(cmd, receiver, serilalOBDNum, 3,"",-1,mParseCallback);
        }
        else if(0x6001==cmdIdentifierText){

            parseResponse(allData,cmdLength,mParseCallback);
        }
    }

    /**
     * Sets the type and raw data on cmd, then calls parseEnd before onSendNormalCmd with the
     * packet serial.
     */
    private void parseEnd(CommandBleDbBean cmd, String receiver,
                          int serilalOBDNum,int type,String sendCode,int controlResultCode, IParseResultCallback mParseCallback) {
        cmd.setType(type);
        cmd.setData(receiver);
        mParseCallback.parseEnd(cmd,sendCode,controlResultCode);
        mParseCallback.onSendNormalCmd(serilalOBDNum);
    }

    private void parseResponse(byte[] allData,int cmdLength, IParseResultCallback mParseCallback) {
        // Byte 10 holds the error code, and 0 tells the callback to stop resending.
        if(cmdLength>10){//长度监测
            int errorCode=ConvertUtil.getIntFromByte(allData[10]);
            if(errorCode==0){

                mParseCallback.onCancleRepeatSend();
            }
        }
    }


    /**
     * Afterwards the next packet is accepted whatever its serial, and no partial tail is carried
     * over.
     */
    public void reSet(){
        clearCmds();
        clearLastQuen();
        currentOBDSerialNum=-1;
    }

    public void clearCmds(){
        if(!mControlCmds.isEmpty()){
            mControlCmds.clear();
        }
    }

    private void clearLastQuen(){
        if(!lastQuen.isEmpty()){
            lastQuen.clear();
        }
    }

    /**
     * Returns the live deque rather than a copy, so entries added through it are what a 661 reply
     * is matched against.
     */
    public LinkedBlockingDeque<ControlResult> getmControlCmds(){
        return mControlCmds;
    }
}

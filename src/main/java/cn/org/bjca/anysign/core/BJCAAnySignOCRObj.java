/*
 * Sends handwriting strokes to a remote recognition service and reports whether an expected text
 * is among its candidates. One process-wide instance holds a capture of settings plus a request
 * header and body that every call reuses. setOCRCapture installs the caller's capture and
 * Base64-encodes its hint text. recognition copies the capture into the request, serializes it
 * with Gson, posts it to capture.IPAddress and decodes the reply. The reply's error code becomes
 * one of the string constants, with SUCCESS for a match. Each call overwrites the shared request
 * fields, so the last capture set is the one sent.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRInfo;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRResult;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRRoot;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHttpUtil;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignUUIDGenerator;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class BJCAAnySignOCRObj{
    //单例模式
    private static volatile BJCAAnySignOCRObj instance =null;
    public static BJCAAnySignOCRObj getSingleton(){
        if(instance ==null){
            synchronized (BJCAAnySignOCRObj.class){
                if (instance == null) {
                    instance= new BJCAAnySignOCRObj();
                }
            }
        }

        return instance;
    }

    public boolean PHONE_DIS = true;
    public boolean PAD_DIS = true;

    //识别服务返回结果的错误码
    public String FORM_ERROR = "10001";      //表单非法
    public String INCOMPLETE_DATA_ITEM = "10002";   //必须的数据项为空
    public String DATA_CANNOT_PARSED = "10003";     //数据无法解析
    public String SERVICE_SYSTEM_EXCEPTION = "10011";   //识别服务系统异常
    public String RECOGNITION_RESULT_EMPTY = "10100";   //候选识别结果为空
    public String CONNECTION_SERVICE_TIMEOUT = "10101";     //连接识别请求超时
    public String CONNECTION_RECOGNITION_EXCEPTION = "10102";   //连接识别请求异常
    /**
     * Returned for no match, a null reply, and any code not handled on its own.
     */
    public String RECOGNITION_FALSE = "-1";
    public String SUCCESS = "0";

    //识别请求报文
    private BJCAAnySignHWRRoot hwrRoot;
    private BJCAAnySignHWRInfo hwrInfo;

    //识别属性
    private BJCAAnySignOCRCapture capture;

    /**
     * Runs once per process, so the request header and hwrInfo start with the default capture
     * values; recognition refreshes them from the capture set by a later setOCRCapture.
     */
    private BJCAAnySignOCRObj(){
        if(capture == null) {
            capture = new BJCAAnySignOCRCapture();
        }
        
        hwrRoot = new BJCAAnySignHWRRoot();
        hwrInfo = new BJCAAnySignHWRInfo();

        hwrRoot.version = "1.0";//string  版本号
        // Created once here and not renewed by recognition, so every request from this instance
        // carries the same transaction ID.
        hwrRoot.transID = BJCAAnySignUUIDGenerator.getUUID();//string  交易流水号
        hwrRoot.encKey = "enckey";//string  报文加密密钥
        hwrRoot.userID = this.capture.appID;//string  识别服务的用户号
        hwrRoot.serviceID = this.capture.serviceID;//string  服务标识

        hwrInfo.type = 1;//int  识别类型
        if (this.capture.language == BJCAAnySignOCRCapture.Language.CHS) {//识别语言
            hwrInfo.lang = "1";//string  1= 简体中文
        }
        else if (this.capture.language == BJCAAnySignOCRCapture.Language.CHT) {
            hwrInfo.lang = "2";//string  2= 繁体中文
        }
        hwrInfo.similar = this.capture.resolution;//识别解析度
        hwrInfo.text = this.capture.text;//string  识别提示文字
        hwrInfo.hwrNum = this.capture.count;//返回候选数量

        hwrRoot.hwrInfo = hwrInfo;
    }


    //检测网络
    public boolean isNetworkAvailable(Context context)
    {
        // 得到连接管理器对象
        boolean result = false;
        // True as soon as any reported network is CONNECTED, and false with no connectivity
        // service or no networks; each state and type checked is printed to standard output.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null ) {
            return result;
        }

        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i=0; i<info.length; i++) {
                System.out.println(i + "===状态==="+info[i].getState());
                System.out.println(i + "===类型==="+info[i].getTypeName());

                if (info[i].getState()== NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * 将指定的笔段范围发出请求
     */
    public String recognition(StringBuilder mPointStrackString, String text){
        // A null or empty stroke builder leaves this message as the result, and nothing is sent.
        String result = "Identification parameter is empty";
        if(mPointStrackString!=null && !mPointStrackString.toString().equals("")){
            // The builder's text is split on commas, so "10,20,30" becomes three entries.
            hwrInfo.strokes = mPointStrackString.toString().split(",");//string[] 笔段坐标,以逗号分隔
            hwrInfo.hwrNum = capture.count;//返回候选数量
            hwrRoot.userID = capture.appID;//string  识别服务的用户号
            hwrRoot.serviceID = capture.serviceID;//string  服务标识
            if (capture.language == BJCAAnySignOCRCapture.Language.CHS) {//识别语言
                hwrInfo.lang = "1";//string  1= 简体中文
            }
            else if (capture.language == BJCAAnySignOCRCapture.Language.CHT) {
                hwrInfo.lang = "2";//string  2= 繁体中文
            }
            hwrInfo.similar = capture.resolution;//识别解析度
            hwrInfo.text = capture.text;//string  识别提示文字
            hwrRoot.hwrInfo = hwrInfo;

            Gson gson = new Gson();
            String json = gson.toJson(hwrRoot, BJCAAnySignHWRRoot.class);
            String back_json = (String) BJCAAnySignHttpUtil.post(capture.IPAddress, json); //Httputil:封装好的Http请求
            // Gson gives null for a null reply, which ends in RECOGNITION_FALSE below.
            BJCAAnySignHWRResult hwr = gson.fromJson(back_json,BJCAAnySignHWRResult.class);

            if(hwr != null){
                if (hwr.errCode.equals(SUCCESS) == true) {  //成功
                    String[] result_array = hwr.result;
                    String unicode="";
                    boolean found_in_result = false;
                    // Result entries are decimal character codes, with "0" closing each candidate.
                    // Example: ["65","66","0","67","0"] with text "C" decodes "AB", fails and
                    // resets, then decodes "C" and matches; characters after the last "0" are
                    // never compared.
                    for (int i = 0; i < result_array.length; i++) {
                        if (result_array[i].equals("0")) {   //以0为必定分割结束识别结果

                            // text is compared as given with the decoded candidate, not with the
                            // Base64 hint held in capture.text.
                            if (text.equals(unicode))      //如果多个结果中出现用户期望的数值，立刻返回成功
                            {
                                found_in_result = true;
                                break;
                            } else {           //如果这个期望值不是期望值，则unicode重新赋予""
                                unicode = "";
                            }

                        }
                        else {
                            // A non-numeric entry makes parseInt throw NumberFormatException out
                            // of this method.
                            String str = String.valueOf((char)Integer.parseInt(result_array[i]));
                            unicode = unicode + str;
                        }
                    }
                    if(found_in_result)
                        result = SUCCESS;
                    else
                        result = RECOGNITION_FALSE;
                }
                else if (hwr.errCode.equals(FORM_ERROR) == true) {  //表单非法
                    result =  FORM_ERROR;
                }
                else if (hwr.errCode.equals(INCOMPLETE_DATA_ITEM) == true) {    //必须的数据项为空
                    result =  INCOMPLETE_DATA_ITEM;
                }
                else if (hwr.errCode.equals(DATA_CANNOT_PARSED) == true) {      //数据无法解析
                    result =  DATA_CANNOT_PARSED;
                }
                else if (hwr.errCode.equals(SERVICE_SYSTEM_EXCEPTION) == true) {    //识别服务系统异常
                    result =  SERVICE_SYSTEM_EXCEPTION;
                }
                else if (hwr.errCode.equals(RECOGNITION_RESULT_EMPTY) == true) {    //候选识别结果为空
                    result =  RECOGNITION_RESULT_EMPTY;
                }
                else if (hwr.errCode.equals(CONNECTION_SERVICE_TIMEOUT) == true) {  //连接识别请求超时
                    result =  CONNECTION_SERVICE_TIMEOUT;
                }
                else if (hwr.errCode.equals(CONNECTION_RECOGNITION_EXCEPTION) == true) {    //连接识别请求异常
                    // This code is reported as RECOGNITION_FALSE rather than as itself.
                    result =  RECOGNITION_FALSE;
                }else{
                    result =  RECOGNITION_FALSE;
                }
            }else{
                result =  RECOGNITION_FALSE;
            }
        }else {
            result =  "Identification parameter is empty";
        }

        return result;
    }


    /**
     * Keeps the caller's object itself and overwrites its text with the Base64 of its UTF-8 bytes,
     * so "ab" becomes "YWI="; passing the same object again encodes the already encoded text.
     */
    public void setOCRCapture(BJCAAnySignOCRCapture capture) {
        try {
            this.capture = capture;
            // NO_WRAP keeps the encoding on one line; UTF-8 is always supported, so the catch is
            // not expected to run.
            this.capture.text = Base64.encodeToString(capture.text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}

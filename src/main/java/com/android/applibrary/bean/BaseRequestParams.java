/*
 * Common request parameters. An instance initializer fills the timestamp and the device, system,
 * version, channel and network fields for every new object, and the caller supplies phone and
 * userId. When both are non-empty and sid is still empty, whichever of the two setters runs second
 * derives sid as a salted MD5 of userId, phone and the timestamp stored at that moment.
 */
package com.android.applibrary.bean;

import android.text.TextUtils;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.utils.SaltMD5Encode;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class BaseRequestParams implements Serializable {
    /**
     * 封装共性params
     */
    private static final long serialVersionUID = -7585278632039760632L;
    public String phone;
    /**
     * 呼叫用户校验
     */
    public String sid;
    /**
     * 请求时间戳
     */
    public String timestamp;
    public String signValue;
    public String signRandom;
    public String userId;
    public String imei;
    private String verifyTokenUrl;
    public String mobileSystem;
    public String version;
    /**
     * String 渠道号
     */
    public String operatorId;
    public String sysLeval;//":"系统版本",
    public String mType;//":"品牌+设备名称",
    public String p0;//系统版本
    public String p1;//手机型号
    public String p2;//运营商
    public String p3;//网络状态(4G,3G,2G,wifi)
    /**
     * 封装网络请求的状态参数 是否中断，是否验签
     */
    public RequestSettings requestSettings;


    {
        // Runs before any constructor body for every instance, so timestamp is the creation time
        // in milliseconds since the epoch.
        timestamp = String.valueOf(System.currentTimeMillis());
        imei = SystemUtils.getImei();
        mobileSystem = "Android";
        operatorId = BaseConstants.getOperatorId();
        // Each instance starts with its own RequestSettings, which setRequestSettings can replace.
        requestSettings = new RequestSettings();
        version = BaseConstants.getVersion();
        sysLeval = SystemUtils.getSystemVersion();
        // Brand and model are joined with "+", so brand X and model Y give "X+Y"; p1 repeats this
        // value and p0 repeats sysLeval.
        mType = SystemUtils.getDeviceBrand() + "+" + SystemUtils.getSystemModel();
        p0 = SystemUtils.getSystemVersion();
        p1 = SystemUtils.getDeviceBrand() + "+" + SystemUtils.getSystemModel();
        p2 = SystemUtils.getPhoneOperator();
        p3 = BaseConstants.getNetWorkType();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        // sid is derived only when both phone and userId are present and no sid exists yet, so the
        // order of the two setters does not matter.
        if (TextUtils.isEmpty(sid) && !TextUtils.isEmpty(userId))
            this.sid = getSid();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserId() {
        return userId;
    }


    public String getSysLeval() {
        // An empty value is stored back as "" before it is returned, so later reads of the public
        // field also see "".
        sysLeval = Utils.isEmpty(sysLeval) ? "" : sysLeval;
        return sysLeval;
    }

    public void setSysLeval(String sysLeval) {
        this.sysLeval = sysLeval;
    }

    public String getmType() {
        mType = Utils.isEmpty(mType) ? "" : mType;
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        if (TextUtils.isEmpty(sid) && !TextUtils.isEmpty(phone))
            this.sid = getSid();
    }

    public String getMobileSystem() {
        return mobileSystem;
    }

    public void setMobileSystem(String mobileSystem) {
        this.mobileSystem = mobileSystem;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Recomputes and overwrites sid on every call from the current userId, phone and timestamp; a
     * null field is concatenated as the text "null".
     */
    public String getSid() {
        String salt = "YOUR_SID_SALT";
        SaltMD5Encode saltMD5Encode = new SaltMD5Encode(salt, "MD5");
        sid = saltMD5Encode.encode(userId + phone + timestamp);
        return sid;
    }

    public String getSignRandom() {
        return signRandom;
    }

    public void setSignRandom(String signRandom) {
        this.signRandom = signRandom;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public String getVerifyTokenUrl() {
        return verifyTokenUrl;
    }

    public void setVerifyTokenUrl(String verifyTokenUrl) {
        this.verifyTokenUrl = verifyTokenUrl;
    }

    public RequestSettings getRequestSettings() {
        return requestSettings;
    }

    public void setRequestSettings(RequestSettings requestSettings) {
        this.requestSettings = requestSettings;
    }
}

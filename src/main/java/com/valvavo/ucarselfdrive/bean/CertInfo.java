/*
 * Carries a certificate check result as public strings. success counts only when it is the exact
 * text "true", and isHand starts as "1", so shouldHandInput returns true until another value is
 * stored. getUserName and getFile_no replace empty values with "" and write that back to the
 * field.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class CertInfo implements Serializable {
    public String success;
    public String num;
    public String error_msg;
    public String userName;
    //证件编号
    public String file_no;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * 是否需要手动输入 1：是
     */
    public String isHand = "1";

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public boolean isSucess(){
        // The comparison is case-sensitive, so "TRUE" counts as a failure.
        return !Utils.isEmpty(success) && success.equals("true");
    }

    public boolean shouldHandInput() {
        return !TextUtils.isEmpty(isHand) && "1".equals(isHand);
    }

    public String getUserName() {
        userName = Utils.isEmpty(userName) ? "" : userName;
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFile_no() {
        file_no = Utils.isEmpty(file_no) ? "" : file_no;
        return file_no;
    }

    public void setFile_no(String file_no) {
        this.file_no = file_no;
    }
}

/*
 * Answer to whether a phone number is already registered, plus a URL and title pair. Those two
 * getters return "" for empty values and store it back.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 此手机号是否已经注册过
 */
public class CheckPhoneNumberRegiested implements Serializable {
    private String phoneNumber;
    private String exists; // true:已经注册过  false:没有注册过

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getExists() {
        return exists;
    }

    public void setExists(String exists) {
        this.exists = exists;
    }

    public boolean hasPhoneNumberRegiest() {
        // Only the exact text "true" yields true. The text "false", an empty value or anything
        // unexpected returns false, which reads as not registered.
        boolean res = false;
        if (!TextUtils.isEmpty(exists)) {
            if (exists.equals("true")) {
                res = true;
            } else if (exists.equals("false")) {
                res = false;
            }
        }

        return res;
    }

    private String url;
    private String title;

    public String getUrl() {
        url = Utils.isEmpty(url) ? "" : url;
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        title = Utils.isEmpty(title) ? "" : title;
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Read-only form of the server envelope: the same four string fields as BaseResponse plus an
 * untyped data object, with getters and no setters.
 */
package com.android.applibrary.bean;

/**
 * 服务器返回的json数据格式
 */
public class JsonStructure {
    public String status;
    public String message;
    public String isShow;
    public String success;
    public Object data;
    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}

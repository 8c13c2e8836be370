/*
 * Serializable base for server responses, holding the status, message, display flag and success
 * strings; subclasses add a typed data field.
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 115492583280503739L;
    public String status;
    public String message;
    public String isShow;
    public String success;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public boolean isHandlerSucess() {
        // True only for the exact string "1"; null, empty or any other value counts as failure.
        return !Utils.isEmpty(success) && "1".equals(success);
    }

    @Override
    public String toString() {
        // Prints message under the label error and leaves out isShow and success.
        return "BaseResponse{" +
                "status='" + status + '\'' +
                ", error='" + message + '\'' +
                '}';
    }
}

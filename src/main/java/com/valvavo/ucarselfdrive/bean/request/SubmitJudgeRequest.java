/*
 * Holds an order id, a grade level and a free-text comment as strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 行程评价
 */
public class SubmitJudgeRequest extends BaseRequestParams {
    public String orderId;
    /**
     * gradeLevel is stored as text, so the caller converts any numeric rating before setting it.
     */
    public String gradeLevel;
    public String comment;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

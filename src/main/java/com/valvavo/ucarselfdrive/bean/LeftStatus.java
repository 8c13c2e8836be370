/*
 * Groups eight separate status strings in one Serializable object: audit, message, coupon,
 * peccancy, notice, edition, feedback and coupleback. The fields are public and also have plain
 * getters and setters. Nothing defaults or validates them, so a missing value stays null and
 * callers must compare the strings themselves.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * Because the fields are public, code can write them directly and skip the setters; the getters
 * add no logic, so both ways of reading see the same value.
 */
public class LeftStatus implements Serializable {
    public String auditStatus;
    public String messageStatus;
    public String couponStatus;
    public String peccancyStatus;
    public String noticeStatus;
    public String editionStatus;
    public String feedbackStatus;
    /**
     * couplebackStatus is kept apart from feedbackStatus, and nothing in this class links the two.
     */
    public String couplebackStatus;


    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getPeccancyStatus() {
        return peccancyStatus;
    }

    public void setPeccancyStatus(String peccancyStatus) {
        this.peccancyStatus = peccancyStatus;
    }

    public String getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(String noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public String getEditionStatus() {
        return editionStatus;
    }

    public void setEditionStatus(String editionStatus) {
        this.editionStatus = editionStatus;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public String getCouplebackStatus() {
        return couplebackStatus;
    }

    public void setCouplebackStatus(String couplebackStatus) {
        this.couplebackStatus = couplebackStatus;
    }
}

/*
 * A mutable holder of five strings about one delivery: the order id, a phone number, the pickup
 * address, the status and the pickup time. Each has a plain getter and setter that does no checks.
 * Every field is a String, so the object stays serializable as a whole.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * Delivery details handed to CarDeliveryStatusActivity as the "delivery_bundle_info" extra.
 */
public class CarDeliveryBundleInfo implements Serializable {
    private String orderId;
    private String deliveryLitterBrotherPhoneNumber;
    private String pickCarAddress;
    /**
     * The status is free text, and the class does not limit it to any set of values.
     */
    private String deliveryStatus;
    /**
     * The pickup time is kept as text, and no format is enforced here.
     */
    private String pickCarTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeliveryLitterBrotherPhoneNumber() {
        return deliveryLitterBrotherPhoneNumber;
    }

    public void setDeliveryLitterBrotherPhoneNumber(String deliveryLitterBrotherPhoneNumber) {
        this.deliveryLitterBrotherPhoneNumber = deliveryLitterBrotherPhoneNumber;
    }

    public String getPickCarAddress() {
        return pickCarAddress;
    }

    public void setPickCarAddress(String pickCarAddress) {
        this.pickCarAddress = pickCarAddress;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getPickCarTime() {
        return pickCarTime;
    }

    public void setPickCarTime(String pickCarTime) {
        this.pickCarTime = pickCarTime;
    }
}

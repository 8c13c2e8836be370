/*
 * Holds a private carId and four public strings on top of BaseRequestParams, and only orderID has
 * a getter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class PayRequest extends BaseRequestParams {

    /**
     * This field is private and has only a setter, unlike the public fields below, so it cannot be
     * read back through this type.
     */
    private String carId;
    public String orderID;      //订单数据
    public String cycleId;      //周期id
    /**
     * The amount is kept as text, and nothing here checks its format or sign.
     */
    public String price;        //续租金额
    public String reletId;      //续租表id

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReletId(String reletId) {
        this.reletId = reletId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}

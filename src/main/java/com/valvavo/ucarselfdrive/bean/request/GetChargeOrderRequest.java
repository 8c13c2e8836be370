/*
 * Gathers the price, the order identity and the renewal references for a charge ticket-order
 * request, all as public strings. Every accessor passes its value through unchanged, so a null
 * that is set stays null, and nothing here converts the price or checks any id.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取充电购票订单
 */
public class GetChargeOrderRequest extends BaseRequestParams
{
    /**
     * 支付金额
     */
    public String price;
    /**
     * 类型
     */
    public String type;
    /**
     * 订单类型
     */
    public String ordertype;
    /**
     * 订单id
     */
    public String carOrderId;
    /**
     * 续租计价周期id
     */
    public String cycleId;
    /**
     * 续租订单id
     */
    public String reletId;
    /**
     * 车辆id
     */
    public String carId;

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getCarOrderId()
    {
        return carOrderId;
    }

    public void setCarOrderId(String carOrderId)
    {
        this.carOrderId = carOrderId;
    }

    public String getOrdertype()
    {
        return ordertype;
    }

    public void setOrdertype(String ordertype)
    {
        this.ordertype = ordertype;
    }

    /**
     * cycleId, reletId and carId have only setters, so they are written here or through the public
     * fields, and no getter returns them.
     */
    public void setCycleId(String cycleId)
    {
        this.cycleId = cycleId;
    }

    public void setReletId(String reletId)
    {
        this.reletId = reletId;
    }

    public void setCarId(String carId)
    {
        this.carId = carId;
    }
}

/*
 * Holds the parameters of a request for JD Pay payment parameters: amount, type and order type,
 * car order id, billing cycle and renewal order ids, car id and payment order code. There are only
 * setters, and none of them changes its input. carId alone is private, so setCarId is the only way
 * to set it, while the other fields are also public.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取京东支付参数
 */
public class JdPayParamsRequest extends BaseRequestParams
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
     * 计费周期id
     */
    public String cycleId;

    /**
     * 续租订单id
     */
    public String reletId;
    /**
     * 车辆Id
     */
    private String carId;
    /**
     * 支付订单编号
     */
    public String payOrderCode;

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setCarOrderId(String carOrderId)
    {
        this.carOrderId = carOrderId;
    }

    public void setOrdertype(String ordertype)
    {
        this.ordertype = ordertype;
    }

    public void setPayOrderCode(String payOrderCode)
    {
        this.payOrderCode = payOrderCode;
    }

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

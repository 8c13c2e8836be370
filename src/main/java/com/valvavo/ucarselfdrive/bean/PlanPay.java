/*
 * Serializable record of an order's start time, price and end time, all kept as strings. Nothing
 * is parsed or checked, so any field that was never set reads as null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 支付计划
 */
public class PlanPay implements Serializable
{

    private String order_start_time;
    /**
     * Price is held as text, so any arithmetic on it needs the caller to parse it first.
     */
    private String price;
    private String order_end_time;

    public void setOrder_start_time(String order_start_time)
    {
        this.order_start_time = order_start_time;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setOrder_end_time(String order_end_time)
    {
        this.order_end_time = order_end_time;
    }

    public String getOrder_start_time ()
    {
        return order_start_time;
    }

    public String getPrice()
    {
        return price;
    }

    public String getOrder_end_time()
    {
        return order_end_time;
    }
}

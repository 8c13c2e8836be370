/*
 * Serializable holder for a prepay response. It carries a signature, result and return codes and a
 * message, merchant id, app id, partner id, prepay id, nonce, trade type, total fee and an int
 * time stamp. Setters and getters store and return values unchanged with no defaulting. Unset
 * strings therefore read as null and an unset timeStamp reads as 0. toString lists every field.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class PrepayIdData implements Serializable
{

    private String sign;
    private String result_code;
    private String mch_id;
    /**
     * The only non-string field. As an int it cannot hold values above 2147483647, and it is 0
     * when never set.
     */
    private int timeStamp;
    /**
     * Kept as text, so any sum or comparison needs the caller to parse it.
     */
    private String total_fee;
    private String return_msg;
    private String prepay_id;
    private String partnerId;
    private String appid;
    private String return_code;
    private String nonce_str;
    private String trade_type;

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setResult_code(String result_code)
    {
        this.result_code = result_code;
    }

    public void setMch_id(String mch_id)
    {
        this.mch_id = mch_id;
    }

    public void setTimeStamp(int timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public void setTotal_fee(String total_fee)
    {
        this.total_fee = total_fee;
    }

    public void setReturn_msg(String return_msg)
    {
        this.return_msg = return_msg;
    }

    public void setPrepay_id(String prepay_id)
    {
        this.prepay_id = prepay_id;
    }

    public void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
    }

    public void setAppid(String appid)
    {
        this.appid = appid;
    }

    public void setReturn_code(String return_code)
    {
        this.return_code = return_code;
    }

    public void setNonce_str(String nonce_str)
    {
        this.nonce_str = nonce_str;
    }

    public void setTrade_type(String trade_type)
    {
        this.trade_type = trade_type;
    }

    public String getSign()
    {
        return sign;
    }

    public String getResult_code()
    {
        return result_code;
    }

    public String getMch_id()
    {
        return mch_id;
    }

    public int getTimeStamp()
    {
        return timeStamp;
    }

    public String getTotal_fee()
    {
        return total_fee;
    }

    public String getReturn_msg()
    {
        return return_msg;
    }

    public String getPrepay_id()
    {
        return prepay_id;
    }

    public String getPartnerId()
    {
        return partnerId;
    }

    public String getAppid()
    {
        return appid;
    }

    public String getReturn_code()
    {
        return return_code;
    }

    public String getNonce_str()
    {
        return nonce_str;
    }

    public String getTrade_type()
    {
        return trade_type;
    }

    /**
     * Builds one line with each string field wrapped in single quotes and timeStamp unquoted. A
     * null string field prints as null inside the quotes, for example sign='null', so an unset
     * field cannot be told from the literal text "null".
     */
    @Override
    public String toString()
    {
        return "PrepayIdData{" +
                "sign='" + sign + '\'' +
                ", result_code='" + result_code + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", timeStamp=" + timeStamp +
                ", total_fee='" + total_fee + '\'' +
                ", return_msg='" + return_msg + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", appid='" + appid + '\'' +
                ", return_code='" + return_code + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", trade_type='" + trade_type + '\'' +
                '}';
    }
}

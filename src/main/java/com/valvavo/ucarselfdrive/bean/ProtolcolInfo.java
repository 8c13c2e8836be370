/*
 * Serializable agreement record exposing p1, p2 and p3 as agreement id, name and URL. Each getter
 * rewrites an empty field to "" in place via Utils.isEmpty before returning it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ProtolcolInfo implements Serializable
{

    private String p1;
    private String p2;
    private String p3;

    public String getAgreeMentId()
    {
        p1 = Utils.isEmpty(p1)?"":p1;
        return p1;
    }

    public void setP1(String p1)
    {
        this.p1 = p1;
    }

    public String getAgreementName()
    {
        p2 = Utils.isEmpty(p2)?"":p2;
        return p2;
    }

    public void setP2(String p2)
    {
        this.p2 = p2;
    }

    public String getAgreementUrl()
    {
        p3 = Utils.isEmpty(p3)?"":p3;
        return p3;
    }

    public void setP3(String p3)
    {
        this.p3 = p3;
    }
}

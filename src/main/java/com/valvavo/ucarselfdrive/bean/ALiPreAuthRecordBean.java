/*
 * Carries four String values, pId, pType, pStatus and pTime. Each getter replaces a value that
 * Utils.isEmpty reports as empty with "" and stores it back; the class is Serializable for Java
 * serialization.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ALiPreAuthRecordBean implements Serializable
{
    private String pId;

    private String pType;

    private String pStatus;

    private String pTime;

    public String getpId()
    {
        // Because "" is assigned to the field and not only returned, pId keeps "" after the first
        // read of an empty value; the other three getters behave the same way.
        pId = Utils.isEmpty(pId) ? "" : pId;
        return pId;
    }

    public void setpId(String pId)
    {
        this.pId = pId;
    }

    public String getpType()
    {
        pType = Utils.isEmpty(pType) ? "" : pType;
        return pType;
    }

    public void setpType(String pType)
    {
        this.pType = pType;
    }

    public String getpStatus()
    {
        pStatus = Utils.isEmpty(pStatus) ? "" : pStatus;
        return pStatus;
    }

    public void setpStatus(String pStatus)
    {
        this.pStatus = pStatus;
    }

    public String getpTime()
    {
        pTime = Utils.isEmpty(pTime) ? "" : pTime;
        return pTime;
    }

    /**
     * yyyyMMdd HH:mm:ss
     */
    public void setpTime(String pTime)
    {
        this.pTime = pTime;
    }
}

/*
 * One key/value pair held in the Strings p2_1 and p2_2, read through getters only, returned as
 * stored and possibly null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class AOrderAutoChargingCancleInfoItem implements Serializable
{
    private String p2_1;

    private String p2_2;

    public String getCancleInfoItemKey()
    {
        return p2_1;
    }

    public String getCancleInfoItemValue()
    {
        return p2_2;
    }
}

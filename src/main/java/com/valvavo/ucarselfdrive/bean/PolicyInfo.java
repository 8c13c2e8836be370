/*
 * Serializable wrapper around a list of Policys entries; the getter returns the stored list
 * reference, or null if none was set.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PolicyInfo implements Serializable
{

    private ArrayList<Policys> policys;

    public ArrayList<Policys> getPolicys()
    {
        return policys;
    }

    public void setPolicys(ArrayList<Policys> policys)
    {
        this.policys = policys;
    }


}

/*
 * Wraps one contract count string and reports whether it is a positive number. An empty count
 * gives false, and a non-numeric count makes Integer.parseInt throw NumberFormatException.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

public class OrderExpendDetail {
    private String p1;//合同数量

    public boolean hasContract(){
        boolean hasContract=false;
        if (!Utils.isEmpty(p1)){
            int number=Integer.parseInt(p1);
            if (number>0){
                hasContract=true;
            }
        }
        return hasContract;
    }
}

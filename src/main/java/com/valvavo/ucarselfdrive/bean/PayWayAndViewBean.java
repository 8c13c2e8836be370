/*
 * Holds four payment-option strings together with a holder of the Android views that display one
 * option. The getters replace an empty value with "" and keep it, and the view holder is stored
 * and returned unchanged.
 */
package com.valvavo.ucarselfdrive.bean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class PayWayAndViewBean implements Serializable {

    private String p2_1;
    private String p2_2;
    private String p2_3;
    private String p2_4;

    /**
     * Set and read only through its accessor pair; this class does not fill it itself.
     */
    private PayViewHolder viewHolder;

    public String getPayWayId() {
        // Writes "" back into p2_1 when Utils.isEmpty reports it empty. The other three getters
        // behave the same way for their own field.
        p2_1 = Utils.isEmpty(p2_1) ? "" : p2_1;
        return p2_1;
    }

    public void setP2_1(String p2_1) {
        this.p2_1 = p2_1;
    }

    public String getPayWayTitle() {
        p2_2 = Utils.isEmpty(p2_2) ? "" : p2_2;
        return p2_2;
    }

    public void setP2_2(String p2_2) {
        this.p2_2 = p2_2;
    }

    public String getPayTimes() {
        p2_3 = Utils.isEmpty(p2_3) ? "" : p2_3;
        return p2_3;
    }

    public void setP2_3(String p2_3) {
        this.p2_3 = p2_3;
    }

    public String getPaySaved() {
        p2_4 = Utils.isEmpty(p2_4) ? "" : p2_4;
        return p2_4;
    }

    public void setP2_4(String p2_4) {
        this.p2_4 = p2_4;
    }

    public PayViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(PayViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Groups the layout and three text views for one payment option so they can be kept next to
     * the option's data.
     */
    public static class PayViewHolder implements Serializable {
        public RelativeLayout rlPayWay;
        public TextView tvPayTitle;
        public TextView tvOneMoney;
        public TextView tvHaveSaved;
    }
}

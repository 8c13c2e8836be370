/*
 * Serializable holder for a list of CancleReasonItemInfo entries and a status flag.
 * isOpenOrderCancleReason is true only for status "1", so null or empty status counts as false.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 取消订单列表（原因）
 */
public class CancleReason implements Serializable {
    private String status;   // 取消订单原因开启
    private ArrayList<CancleReasonItemInfo> list;

    public ArrayList<CancleReasonItemInfo> getReasons() {
        return list;
    }

    /**
     * 显示取消订单原因
     * @return  true: 显示, false: 不显示
     */
    public boolean isOpenOrderCancleReason() {
        return !Utils.isEmpty(status) && "1".equals(status);
    }
}

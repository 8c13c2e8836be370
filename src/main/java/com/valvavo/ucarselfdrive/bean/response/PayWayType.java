/*
 * Holds the offered payment methods as PayWayInfo entries. Call getPayWayInfo before
 * getSupportPayWays, because only getPayWayInfo rebuilds supportPayWays, and it also sorts list in
 * place.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.valvavo.ucarselfdrive.bean.PayWayInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 支持支付类型
 */

public class PayWayType implements Serializable {
    public ArrayList<PayWayInfo> list;
    public ArrayList<String> supportPayWays;

    /**
     * Payment modes are collected before sorting, so supportPayWays follows the incoming order and
     * not the sorted one. A null list leaves supportPayWays empty and returns null.
     */
    public ArrayList<PayWayInfo> getPayWayInfo() {
        supportPayWays = new ArrayList<>();
        if (list != null) {
            for (PayWayInfo info : list) {
                supportPayWays.add(info.getPaymentMode());
            }
            Collections.sort(list, new Comparator<PayWayInfo>() {
                @Override
                public int compare(PayWayInfo lhs, PayWayInfo rhs) {
                    return lhs.getSort().compareTo(rhs.getSort());
                }
            });
        }
        return list;
    }

    public ArrayList<String> getSupportPayWays() {
        return supportPayWays;
    }
}

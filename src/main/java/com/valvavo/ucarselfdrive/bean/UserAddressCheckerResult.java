/*
 * Reports whether the user has a home region, plus the notice text to show. Empty values give
 * false and "" without changing the fields.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

public class UserAddressCheckerResult {
    private String p1;// 是否有归属地（0没有，1有）
    private String p2;// 提示信息

    public boolean hasAddress() {
        return !Utils.isEmpty(p1) && "1".equals(p1);
    }

    public String addressNoticeStr() {
        return !Utils.isEmpty(p2) ? p2 : "";
    }
}

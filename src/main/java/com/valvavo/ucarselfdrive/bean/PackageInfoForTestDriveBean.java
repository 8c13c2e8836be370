/*
 * Four string values whose getters turn an empty value into "" and keep that value. One flag is
 * true only for "1".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class PackageInfoForTestDriveBean implements Serializable {

    private String p8_1;
    private String p8_2;
    private String p8_3;
    private String p8_4;

    public String getPackageId() {
        // Writes the normalized value back into p8_1, so a later read of the field sees "" rather
        // than the original empty value. The other three getters do the same.
        p8_1 = Utils.isEmpty(p8_1) ? "" : p8_1;
        return p8_1;
    }

    public void setP8_1(String p8_1) {
        this.p8_1 = p8_1;
    }

    public String getPackageInfo() {
        p8_2 = Utils.isEmpty(p8_2) ? "" : p8_2;
        return p8_2;
    }

    public void setP8_2(String p8_2) {
        this.p8_2 = p8_2;
    }

    public boolean hasDiscountLable() {
        p8_3 = Utils.isEmpty(p8_3) ? "" : p8_3;
        // Only the exact string "1" counts. A missing value is normalized to "" first and so gives
        // false.
        return "1".equals(p8_3);
    }

    public void setP8_3(String p8_3) {
        this.p8_3 = p8_3;
    }

    public String getPackagePrice() {
        p8_4 = Utils.isEmpty(p8_4) ? "" : p8_4;
        return p8_4;
    }

    public void setP8_4(String p8_4) {
        this.p8_4 = p8_4;
    }
}

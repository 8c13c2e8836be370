/*
 * Keeps four certification flags as strings and turns each one into a boolean through a has method
 * that yields true only when its string equals "true" with case ignored.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * Description: 租车认证状态信息类
 */

public class RentalCertificationStatusMapBean implements Serializable {
    private String bdsj;
    private String smrzwcjz;
    private String smrzycjz;
    private String yjcz;

    public String getBdsj() {
        return bdsj;
    }

    public void setBdsj(String bdsj) {
        this.bdsj = bdsj;
    }

    public String getSmrzwcjz() {
        return smrzwcjz;
    }

    public void setSmrzwcjz(String smrzwcjz) {
        this.smrzwcjz = smrzwcjz;
    }

    public String getSmrzycjz() {
        return smrzycjz;
    }

    public void setSmrzycjz(String smrzycjz) {
        this.smrzycjz = smrzycjz;
    }

    public String getYjcz() {
        return yjcz;
    }

    public void setYjcz(String yjcz) {
        this.yjcz = yjcz;
    }

    /**
     * 用户是否绑定手机号
     *
     * @return true->已绑定, false->未绑定
     */
    public boolean hasBandPhoneNumber() {
        // Example: "TRUE" or "true" gives true, while "1", "yes" or an empty value give false; the
        // Utils.isEmpty test runs first and short-circuits, and equalsIgnoreCase would also return
        // false for a null argument.
        return !Utils.isEmpty(bdsj) && "true".equalsIgnoreCase(bdsj);
    }

    /**
     * 用户是否已上传认证图片
     *
     * @return true->已上传, false->未上传
     */
    public boolean hasUploadCert() {
        // The pairing of fields matters: upload status is read from smrzycjz, while hasDoRealAuth
        // reads smrzwcjz.
        return !Utils.isEmpty(smrzycjz) && "true".equalsIgnoreCase(smrzycjz);
    }

    /**
     * 用户是否完成实名认证
     *
     * @return true->已认证, false->未认证
     */
    public boolean hasDoRealAuth() {
        return !Utils.isEmpty(smrzwcjz) && "true".equalsIgnoreCase(smrzwcjz);
    }

    /**
     * 用户是否完成押金充值
     *
     * @return true->已充值, false->未充值
     */
    public boolean hasChargeDesposit() {
        return !Utils.isEmpty(yjcz) && "true".equalsIgnoreCase(yjcz);
    }
}

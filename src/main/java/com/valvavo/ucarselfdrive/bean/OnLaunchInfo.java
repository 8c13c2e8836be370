/*
 * Bundles what the app reads at launch: violation and accident status, a list of activities,
 * member settings as a SettingsRequest, a login-elsewhere check string and an update message.
 * Every accessor is a plain pass-through except getUpdateuserlogin, and the fields are declared
 * below the accessors that use them.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.UpdataMessage;
import com.android.applibrary.utils.Utils;
import com.valvavo.ucarselfdrive.bean.request.SettingsRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLaunchInfo implements Serializable {

    /**
     * The field name begins with "get", which is why its accessors are named
     * getGetIllegalAndAccident and setGetIllegalAndAccident.
     */
    private IllegalAndAccidentInfo getIllegalAndAccident;//是否有违章和事故信息

    public IllegalAndAccidentInfo getGetIllegalAndAccident() {
        return getIllegalAndAccident;
    }

    public void setGetIllegalAndAccident(IllegalAndAccidentInfo getIllegalAndAccident) {
        this.getIllegalAndAccident = getIllegalAndAccident;
    }

    public ArrayList<MainActivitysBean> getGetActivity() {
        return getActivity;
    }

    public void setGetActivity(ArrayList<MainActivitysBean> getActivity) {
        this.getActivity = getActivity;
    }

    public SettingsRequest getSelectSysMemberSetInfo() {
        return selectSysMemberSetInfo;
    }

    public void setSelectSysMemberSetInfo(SettingsRequest selectSysMemberSetInfo) {
        this.selectSysMemberSetInfo = selectSysMemberSetInfo;
    }

    private ArrayList<MainActivitysBean> getActivity;//活动详情
    private SettingsRequest selectSysMemberSetInfo;
    private String updateuserlogin;// 检查用户是否在其他机器上登陆过
    private UpdataMessage check_update;

    public String getUpdateuserlogin() {
        // Writes "" into the field when it is empty, so the stored value changes on the first
        // read.
        updateuserlogin = Utils.isEmpty(updateuserlogin) ? "" : updateuserlogin;
        return updateuserlogin;
    }

    public void setUpdateuserlogin(String updateuserlogin) {
        this.updateuserlogin = updateuserlogin;
    }

    public UpdataMessage getCheck_update() {
        return check_update;
    }

    public void setCheck_update(UpdataMessage check_update) {
        this.check_update = check_update;
    }
}

/*
 * Groups a preauthorization summary, an explanation text, a status string and a list of
 * PreDetailInfo entries. getTotalPreauth and getPreauthExplain replace an empty value with "" and
 * write it back into the field. The status and list getters return their fields as stored.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.Utils;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PreAuthInfo implements Serializable {
    public String totalPreauth;        // 预授权摘要信息
    public String preauthExplain;
    public String preaurhStatus;       // 预授权状态:先用车（未交押金单的未购买保险）
    public ArrayList<PreDetailInfo> preauthList;

    /**
     * Lazy default: after this call the public field holds "" instead of an empty value, and that
     * persists for direct field reads.
     */
    public String getTotalPreauth() {
        totalPreauth = Utils.isEmpty(totalPreauth) ? "" : totalPreauth;
        return totalPreauth;
    }

    public void setTotalPreauth(String totalPreauth) {
        this.totalPreauth = totalPreauth;
    }

    public String getPreauthExplain() {
        preauthExplain = Utils.isEmpty(preauthExplain) ? "" : preauthExplain;
        return preauthExplain;
    }

    public void setPreauthExplain(String preauthExplain) {
        this.preauthExplain = preauthExplain;
    }

    public ArrayList<PreDetailInfo> getPreauthList() {
        return preauthList;
    }

    public void setPreauthList(ArrayList<PreDetailInfo> preauthList) {
        this.preauthList = preauthList;
    }

    /**
     * No empty-to-"" default here, so a null status passes straight through to the caller.
     */
    public String getPreaurhStatus() {
        return preaurhStatus;
    }

    public void setPreaurhStatus(String preaurhStatus) {
        this.preaurhStatus = preaurhStatus;
    }
}

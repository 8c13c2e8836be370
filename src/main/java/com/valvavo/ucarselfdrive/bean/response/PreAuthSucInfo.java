/*
 * Wraps a list of PreSucDetailInfo entries. The setter is named setPreauthList, yet it assigns the
 * same list field that getList returns.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.valvavo.ucarselfdrive.bean.PreSucDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PreAuthSucInfo implements Serializable {

    public ArrayList<PreSucDetailInfo> list;

    public ArrayList<PreSucDetailInfo> getList() {
        return list;
    }

    public void setPreauthList(ArrayList<PreSucDetailInfo> list) {
        this.list = list;
    }
}

/*
 * Wraps a single result string from a test-drive car check; getSucc stores "" in place of an empty
 * value and returns it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class TestDriveCarJudgeBean implements Serializable {
    private String succ;

    public String getSucc() {
        succ = Utils.isEmpty(succ) ? "" : succ;
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }
}

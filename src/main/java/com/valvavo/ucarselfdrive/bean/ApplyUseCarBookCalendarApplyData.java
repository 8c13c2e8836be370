/*
 * Groups one ApplyCarInfo with two long calendar bounds and a list of
 * ApplyUseCarBookCalendarApplyRecoder entries, all read-only since no member sets them.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.List;

public class ApplyUseCarBookCalendarApplyData {
    private ApplyCarInfo p1;
    private long p2;
    private long p3;
    private List<ApplyUseCarBookCalendarApplyRecoder> p4;

    public ApplyCarInfo getCarinfo() {
        return p1;
    }

    public long getCanStartCalendarTime() {
        return p2;
    }

    public long getEndCalendarTime() {
        return p3;
    }

    public List<ApplyUseCarBookCalendarApplyRecoder> getRecoders() {
        return p4;
    }

}

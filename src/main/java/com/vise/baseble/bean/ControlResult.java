/*
 * Records the outcome of one control command as strings: start and end times, a JSON payload, an
 * id, a return value and an error message.
 */
package com.vise.baseble.bean;

public class ControlResult {
    private String cmdStartTime;
    private String json;
    private String crmId;
    private String cmdEndTime;
    private String retValue;
    private String errMessage;

    /**
     * crmId is copied from cmdStartTime, so the two match until either setter changes one.
     * cmdEndTime, retValue and errMessage stay null until they are set.
     */
    public ControlResult(String cmdStartTime, String json) {
        this.cmdStartTime = cmdStartTime;
        this.json = json;
        this.crmId = cmdStartTime;
    }

    public String getCmdStartTime() {
        return cmdStartTime;
    }

    public void setCmdStartTime(String cmdStartTime) {
        this.cmdStartTime = cmdStartTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCmdEndTime() {
        return cmdEndTime;
    }

    public void setCmdEndTime(String cmdEndTime) {
        this.cmdEndTime = cmdEndTime;
    }

    public String getRetValue() {
        return retValue;
    }

    public void setRetValue(String retValue) {
        this.retValue = retValue;
    }

    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}

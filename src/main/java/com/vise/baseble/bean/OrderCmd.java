/*
 * Bundles a raw command byte array with an optional ControlResult, MsgSendType, password and
 * command string. Each longer constructor fills more of these fields and leaves the rest null.
 */
package com.vise.baseble.bean;

import com.vise.baseble.enmu.MsgSendType;

public class OrderCmd {

    /**
     * Stored and returned by reference in the constructors, setCmd and getCmd, so later changes to
     * the caller's array show through here.
     */
    private byte[] cmd;

    private ControlResult result;

    private MsgSendType type;

    private String pwd;

    private String cmdS;

    /**
     * No constructor sets this, so it is false until setNormalCode is called.
     */
    private boolean isNormalCode;

    public OrderCmd() {
    }

    public OrderCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public OrderCmd(byte[] cmd, ControlResult result) {
        this.cmd = cmd;
        this.result = result;
    }

    public OrderCmd(byte[] cmd, ControlResult result, MsgSendType type, String pwd, String cmdS) {
        this.cmd = cmd;
        this.result = result;
        this.type = type;
        this.pwd = pwd;
        this.cmdS = cmdS;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public ControlResult getResult() {
        return result;
    }

    public void setResult(ControlResult result) {
        this.result = result;
    }

    public MsgSendType getType() {
        return type;
    }

    public void setType(MsgSendType type) {
        this.type = type;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCmdS() {
        return cmdS;
    }

    public void setCmdS(String cmdS) {
        this.cmdS = cmdS;
    }

    public boolean isNormalCode() {
        return isNormalCode;
    }

    public void setNormalCode(boolean normalCode) {
        isNormalCode = normalCode;
    }
}

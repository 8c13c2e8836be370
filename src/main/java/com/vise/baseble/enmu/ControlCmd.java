/*
 * Associates each control constant with a command string, which is fixed at construction and
 * returned by getCmd.
 */
package com.vise.baseble.enmu;

public enum  ControlCmd {
    CONTROL_CLOSE_DOOR(""),
    CONTROL_CLOSE_DOOR_OUTAGE(""),
    CONTROL_OPEN_DOOR(""),
    CONTROL_OPEN_DOOR_POWER(""),
    CONTROL_REMOTE_LOOK_FOR_CAR("");

    private final String cmd;

    ControlCmd(String cmd){
        this.cmd=cmd;
    }

    public String getCmd() {
        return cmd;
    }
}

/*
 * Describes how a command is sent. value is the timeout delay in milliseconds, count is the number
 * of extra repeats, and type is a numeric tag. MSG_NORMAL has count 0, so it gets no timeout and
 * no repeats.
 */
package com.vise.baseble.enmu;

public enum MsgSendType {

    MSG_GPS(1000 * 5, 4,1),
    MSG_STATE(1000 * 5, 4,2),
    MSG_CAR(1000 * 5, 4,3),

    MSG_NORMAL(1000 * 5, 0,0),

    MSG_CONTROL(1000 * 10, 4,4);
    private final int value;
    private final int count;

    private final int type;

    MsgSendType(int value, int count,int type) {
        this.value = value;
        this.count = count;
        this.type=type;
    }

    public int getValue() {
        return value;
    }

    public int getCount(){
        return this.count;
    }

    public int getType(){
        return this.type;
    }

}

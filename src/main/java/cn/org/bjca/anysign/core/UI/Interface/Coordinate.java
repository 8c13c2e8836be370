/*
 * Mutable left/top integer position; the three-argument constructor stores left and top.
 */
package cn.org.bjca.anysign.core.UI.Interface;

public class Coordinate {
    public int top;
    public int left;
    private int flags;

    public Coordinate() {

    }

    public Coordinate(int left, int top, int flags) {
        this.top = top;
        this.left = left;
    }


}

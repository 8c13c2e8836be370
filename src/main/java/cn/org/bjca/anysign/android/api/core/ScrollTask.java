/*
 * Runnable that jumps the scroll view vertically to the row given by offset.
 */
package cn.org.bjca.anysign.android.api.core;

class ScrollTask implements Runnable {
    final SignatureScrollView canvas;
    final int offset;

    ScrollTask(SignatureScrollView canvas, int offset) {
        this.canvas = canvas;
        this.offset = offset;
    }

    public void run() {
        // The target is a pixel position based on uniform row height. For example, offset 3 with
        // itemHeight 120 scrolls to y 360.
        this.canvas.scrollTo(0, this.offset * this.canvas.itemHeight);
    }
}

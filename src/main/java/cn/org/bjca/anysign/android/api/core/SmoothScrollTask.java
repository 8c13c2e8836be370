/*
 * Runnable that scrolls the scroll view vertically to the row given by offset, animating the move.
 */
package cn.org.bjca.anysign.android.api.core;

class SmoothScrollTask implements Runnable {
    final SignatureScrollView canvas;
    final int offset;

    SmoothScrollTask(SignatureScrollView canvas, int offset) {
        this.canvas = canvas;
        this.offset = offset;
    }

    public void run() {
        // Same target as ScrollTask, offset times itemHeight, but smoothScrollTo animates the move
        // instead of jumping.
        this.canvas.smoothScrollTo(0, this.offset * this.canvas.itemHeight);
    }
}

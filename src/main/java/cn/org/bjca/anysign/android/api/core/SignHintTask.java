/*
 * Runnable that, when run, shows the sign-this-character hint on the hint overlay at the scroll
 * view's current index.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.HintOverlay;

class SignHintTask implements Runnable {
    final SignatureScrollView canvas;
    SignHintTask(SignatureScrollView canvas) {
        this.canvas = canvas;
    }

    public void run() {
        ((HintOverlay)this.canvas.hintViews.get(this.canvas.currentIndex)).showHint("请将此字签署",this.canvas.itemWidth / 2, -this.canvas.itemHeight / 2);
    }
}

/*
 * Runnable that, when run, shows the recognizing hint on the hint overlay stored at the scroll
 * view's current index.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.HintOverlay;

class RecognizingHintTask implements Runnable {

    final SignatureScrollView canvas;

    RecognizingHintTask(SignatureScrollView canvas)
    {

        this.canvas = canvas;
    }

    public void run()
    {
        ((HintOverlay)canvas.hintViews.get(canvas.currentIndex)).showHint("正在识别...",canvas.itemWidth/2,-canvas.itemHeight/2);
    }
}

/*
 * A Runnable holding a camera Preview that switches that preview's face detection on when run; the
 * owning SignDialog is only stored.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

class FaceDetectRunnable implements Runnable {
    final Preview previewDetect;
    final SignDialog owner;
    
    FaceDetectRunnable(SignDialog signdialog, Preview view)
    {
        owner = signdialog;
        previewDetect = view;
    }

    public void run()
    {
        previewDetect.setFaceDetection(true);
    }
}

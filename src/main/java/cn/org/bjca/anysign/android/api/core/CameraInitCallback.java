/*
 * Receives the camera's init outcome and mirrors it into the owning SignDialog's isCameraReady
 * flag, which the confirm button checks before taking a photo; result callbacks are ignored.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

class CameraInitCallback
    implements CameraCallback
{
    final SignDialog owner;
    
    CameraInitCallback(SignDialog signdialog)
    {
        owner = signdialog;
    }

    public void onCamerInit(boolean flag)
    {
        if(flag)
            owner.isCameraReady = true;
        else
            owner.isCameraReady = false;
    }

    public void onCameraResult(boolean flag)
    {
    }
}

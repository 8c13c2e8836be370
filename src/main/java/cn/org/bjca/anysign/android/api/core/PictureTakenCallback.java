/*
 * Handles the JPEG delivered after the confirm button's takePicture call and decodes it into the
 * owning dialog's photoBitmap. It then either hands the bitmap to a FaceDetectTask, or stores it
 * straight away as bio evidence, notifies the camera listener and confirms the dialog. Both
 * branches clear isTakingPicture, so the confirm button works again.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.BitmapFactory;
import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

class PictureTakenCallback
    implements Camera.PictureCallback
{
    final SignButtonTouchListener touchListener;
    
    PictureTakenCallback(SignButtonTouchListener signbuttontouchlistener)
    {
        touchListener = signbuttontouchlistener;
    }

    public void onPictureTaken(byte[] rawPicData, Camera camera)
    {
        // White balance is set to daylight after the shot, so it only affects later captures.
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        parameters.setWhiteBalance("daylight");
        camera.setParameters(parameters);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // The inMutable option exists only from API 11, so older platforms skip it.
        if(android.os.Build.VERSION.SDK_INT >= 11)
            options.inMutable = true;
        // RGB_565 is the format android.media.FaceDetector accepts, and the face-detection branch
        // relies on it.
        options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        touchListener.owner.photoBitmap = BitmapFactory.decodeByteArray(rawPicData, 0, rawPicData.length, options);
        if(touchListener.owner.signObj.openFaceDetection)
        {
            FaceDetectTask faceDetectTask = new FaceDetectTask(this, touchListener.owner.context, Constants.PHOTO_ALERT_PROCESSING_PIC);
            // The task ignores its argument; the one-element array only satisfies execute.
            String as[] = new String[1];
            as[0] = "";
            faceDetectTask.execute(as);
        } else
        {
            byte data[] = BitmapUtil.getByteJpg(AnySignBuild.DEFAULT_IMG_QUALITY, touchListener.owner.photoBitmap);
            String imageData = DigestEncoder.encodeImageData(data);
            touchListener.owner.signObj.addBioEvidence(touchListener.owner.signObj, touchListener.owner.photoIndex++, imageData, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, DataType.IMAGE_PNG);
            if(touchListener.owner.cameraListener != null)
                touchListener.owner.cameraListener.onCameraConfirm(touchListener.attribute.Cid, data);
            touchListener.owner.photoBitmap.recycle();
            touchListener.owner.confirm();
        }
        // Runs as soon as the task has been started, not when detection finishes.
        touchListener.owner.isTakingPicture = false;
    }
}

/*
 * Runs face detection on the photo that PictureTakenCallback left in the owning SignDialog, inside
 * a progress-dialog AsyncTask. doInBackground calls detectFace off the UI thread, which rotates
 * and scans the shared photoBitmap until a face turns up. onPostExecute then passes the outcome to
 * handleDetectionResult on the UI thread. A face makes it store the photo as bio evidence, notify
 * the camera listener and confirm the dialog; otherwise it shows a toast.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.media.FaceDetector;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.plugin.PUI.DialogProgressAsyncTask;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

class FaceDetectTask extends DialogProgressAsyncTask<String, String, String>
{
    final PictureTakenCallback pictureCallback;
    
    FaceDetectTask(PictureTakenCallback picturetakencallback, Context context, String s)
    {
        super(context, s);
        pictureCallback = picturetakencallback;
    }

    /**
     * Reads and writes the owner's rotateDegree, photoBitmap and faceCount, and ignores its
     * parameters. Detection only runs while faceCount is 0, so a count left over from an earlier
     * photo skips the loop and reports success.
     */
    protected String detectFace(String aparams[])
    {
        pictureCallback.touchListener.owner.rotateDegree = pictureCallback.touchListener.owner.getInitialRotation();
        // Room for at most two faces, matching the limit passed to each FaceDetector.
        android.media.FaceDetector.Face afaces[] = new android.media.FaceDetector.Face[2];
        // 每次旋转90度重新检测，直到找到人脸或转满一圈
        for(int i = 0; i < 360 && pictureCallback.touchListener.owner.faceCount == 0; i += 90)
        {
            pictureCallback.touchListener.owner.photoBitmap = pictureCallback.touchListener.owner.rotateBitmap(i == 0 ? pictureCallback.touchListener.owner.rotateDegree : 90, pictureCallback.touchListener.owner.photoBitmap);
            // A new detector is built on each pass because a 90 degree turn swaps the bitmap's
            // width and height.
            FaceDetector facedetector = new FaceDetector(pictureCallback.touchListener.owner.photoBitmap.getWidth(), pictureCallback.touchListener.owner.photoBitmap.getHeight(), 2);
            pictureCallback.touchListener.owner.faceCount = facedetector.findFaces(pictureCallback.touchListener.owner.photoBitmap, afaces);
            // The first pass applies the initial rotation; each later pass turns the already
            // rotated bitmap by a further 90, and rotateDegree tracks the total turn.
            pictureCallback.touchListener.owner.rotateDegree += 90;
        }

        // The non-null string is only a marker; handleDetectionResult tests for null, not for its
        // text.
        if(pictureCallback.touchListener.owner.faceCount > 0)
            return "success";
        else
            return null;
    }

    protected void handleDetectionResult(String s)
    {
        if(s != null)
        {
            byte data[] = BitmapUtil.getByteJpg(AnySignBuild.DEFAULT_IMG_QUALITY, pictureCallback.touchListener.owner.photoBitmap);
            String imageData = DigestEncoder.encodeImageData(data);
            // photoIndex is post-incremented, so this photo uses the current index and the next
            // photo gets the following number.
            pictureCallback.touchListener.owner.signObj.addBioEvidence(pictureCallback.touchListener.owner.signObj, pictureCallback.touchListener.owner.photoIndex++, imageData, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, DataType.IMAGE_PNG);
            if(pictureCallback.touchListener.owner.cameraListener != null)
                pictureCallback.touchListener.owner.cameraListener.onCameraConfirm(pictureCallback.touchListener.attribute.Cid, data);
            // Recycled only after the JPEG bytes have been taken; the bitmap must not be drawn
            // after this.
            pictureCallback.touchListener.owner.photoBitmap.recycle();
            pictureCallback.touchListener.owner.confirm();
        } else
        {
            Toast toast = Toast.makeText(pictureCallback.touchListener.context, Constants.PHOTO_NO_FACE_INFORM_REJECT, Toast.LENGTH_SHORT);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
        // Handed on to the base class's onPostExecute for both outcomes, since the override below
        // replaces it.
        super.onPostExecute(s);
    }

    @Override
    protected String doInBackground(String... aobj)
    {
        return detectFace(aobj);
    }

    @Override
    protected void onPostExecute(String obj)
    {
        handleDetectionResult(obj);
    }
}

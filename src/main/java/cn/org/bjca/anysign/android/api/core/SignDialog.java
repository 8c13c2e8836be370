/*
 * Builds and runs a signing dialog with an optional front-camera preview above a DoodleView, plus
 * cancel, clear and ok buttons that share one touch listener. Confirm either starts a background
 * recognition of the strokes, raced against a 5 second timer, with SignDialogHandler deciding the
 * outcome, or writes the bitmap and track into the SignatureObj and closes. Confirm and cancel
 * detach the dismiss listener before closing, so closing through them does not also run the
 * dismiss path.
 */
package cn.org.bjca.anysign.android.api.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍照取证的签名框：签名后（开启识别时先识别签名人姓名）若相机可用先拍一张签名人照片作证据，再确认
 */
class SignDialog {

    private static final long RECOGNITION_TIMEOUT_MS = 5000;

    final Context context;
    final SignatureObj signObj;
    final OnConfirmListener cameraListener;
    final DoodleView signView;
    final PreviewCameraAgent cameraAgent;
    final SignDialogHandler handler = new SignDialogHandler(this);
    boolean isCameraReady;
    boolean isTakingPicture;
    Bitmap photoBitmap;
    int photoIndex;
    int faceCount;
    int rotateDegree;
    /**
     * recognitionMessage is written by the timer or the recognition thread just before it sends a
     * message, and is read by the handler.
     */
    Timer recognitionTimer;
    Thread recognitionThread;
    String recognitionMessage = "";

    private final Dialog dialog;

    SignDialog(Context context, SignatureObj signObj, SignDialogAttribute attribute, ConfigManager configManager,
               OnConfirmListener listener) {
        this.context = context;
        this.signObj = signObj;
        this.cameraListener = listener;
        // The pad size comes from the attribute's dp values, converted to pixels.
        signView = new DoodleView(context, configManager, configManager.dipToPixel(attribute.single_dialog_width),
                configManager.dipToPixel(attribute.single_dialog_height), true, 1, attribute.antialias, false);
        signView.setPenColor(attribute.penColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Preview preview = null;
        // The 120x160 dp preview exists only when the object asks for a camera and the CAMERA
        // permission is held; face detection is posted so it starts after the preview is attached.
        if (isCameraEnabled()) {
            preview = new Preview(context, new CameraInitCallback(this));
            root.addView(preview, new LinearLayout.LayoutParams(configManager.dipToPixel(120), configManager.dipToPixel(160)));
            if (signObj.openFaceDetection) {
                preview.post(new FaceDetectRunnable(this, preview));
            }
        }
        // cameraAgent is null whenever there is no preview, so any code using it must check first.
        cameraAgent = preview == null ? null : new PreviewCameraAgent(this, preview);
        root.addView(signView);
        // One touch listener serves all three buttons, which are laid out as cancel, clear, ok.
        ImageButton ok = imageButton(configManager.getOK()), clear = imageButton(configManager.getClear()),
                cancel = imageButton(configManager.getCancel());
        SignButtonTouchListener touch = new SignButtonTouchListener(this, ok, configManager, context, attribute, clear, cancel);
        ok.setOnTouchListener(touch);
        clear.setOnTouchListener(touch);
        cancel.setOnTouchListener(touch);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(clear);
        bar.addView(ok);
        root.addView(bar);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }

    private ImageButton imageButton(android.graphics.drawable.Drawable background) {
        ImageButton button = new ImageButton(context);
        button.setBackgroundDrawable(background);
        return button;
    }

    void show() {
        dialog.show();
    }

    boolean isCameraEnabled() {
        return signObj.openCamera && PermissionList.hasPermission(Manifest.permission.CAMERA);
    }

    /** 前置相机画面相对屏幕的旋转角度 */
    int getInitialRotation() {
        // Returns the mount orientation of the first front camera found, or 0 when there is none.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return info.orientation;
            }
        }
        return 0;
    }

    Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Multiples of 360, including 0 and -360, return the same bitmap untouched.
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap may return the source itself; only a new bitmap causes the source to be
        // recycled, so callers must use the returned one. A 90 degree turn of 640x480 gives
        // 480x640.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 开启识别且未识别通过时，先把签名笔迹送去识别签名人姓名，结果由 handler 处理；否则保存签名并确认
     */
    void confirm() {
        // Recognition runs only when the object asks for it, the OCR singleton's PAD_DIS flag is
        // set and the pad is not yet recognized; otherwise confirmation is immediate.
        if (signObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PAD_DIS && !signView.isRecognized()) {
            final StringBuilder strokes = signView.getStrokeData().append("-1,0,-1,-1");
            final String name = signObj.Signer == null ? "" : signObj.Signer.UName;
            // The timer sends message 3 with a timeout text after 5 seconds, and the thread may
            // still send its own message, so the handler can receive both.
            recognitionTimer = new Timer();
            recognitionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recognitionMessage = "识别超时";
                    handler.sendEmptyMessage(3);
                }
            }, RECOGNITION_TIMEOUT_MS);
            recognitionThread = new Thread() {
                @Override
                public void run() {
                    if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(context)) {
                        // Message 2 is sent when no network is available, without calling
                        // recognition.
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    recognitionMessage = BJCAAnySignOCRObj.getSingleton().recognition(strokes, name);
                    // A result of "0" sends message 1; any other result sends message 3 with the
                    // returned text.
                    handler.sendEmptyMessage("0".equals(recognitionMessage) ? 1 : 3);
                }
            };
            recognitionThread.start();
            // Returns without closing; the handler decides what happens next.
            return;
        }
        signObj.setSignature(signView.getSignatureBitmap(null));
        signObj.pointStrackString = signView.getTrackInfo();
        // The dismiss listener is removed first so closing here does not also run the dismiss path
        // and report onDismiss.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        if (cameraListener != null) {
            cameraListener.onConfirm();
        }
    }

    void cancel() {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        // Clearing after closing discards the strokes, so a cancelled signature is not kept on the
        // pad.
        signView.clear();
        if (cameraListener != null) {
            cameraListener.onCancel();
        }
    }

    /** 对话框被关掉（非确认、取消） */
    void dismiss() {
        signView.clear();
        if (cameraListener != null) {
            cameraListener.onDismiss();
        }
    }
}

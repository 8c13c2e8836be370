/*
 * Base class for a single-signature input screen. The constructor copies size and pen settings
 * from a SignatureObj or a SealSignObj into a SignDialogAttribute, then builds a DoodleView sized
 * in pixels through ConfigManager. confirm stops while nothing is drawn; otherwise it writes the
 * encoded track into the SignatureObj when one was given, notifies the listener and then calls
 * cancel, which finishes the shared static activity. scaleSignature shrinks the drawn bitmap to
 * fit the single_width by single_height box and keeps its aspect ratio. The static activity must
 * be set through setmActivity before cancel or confirm runs.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SingleInputCallback;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * 单张签名签章类
 */
public abstract class AbsSingleInputApi implements ISingleInputApi,
        SingleInputCallback {
    /**
     * Shared by every instance; setmActivity sets it and cancel clears it after finishing the
     * activity.
     */
    protected static Activity currentActivity;
    protected Activity activity;
    protected DoodleView doodleView;

    /**
     * Target box for scaleSignature, in pixels. It is first filled by dipToPixel and may then be
     * refitted by adjustViewDip.
     */
    private float singleWidthPx, singleHeightPx;
    private ConfigManager configManager;
    /**
     * Stays null when the constructor received a SealSignObj, so confirm then skips writing any
     * track data.
     */
    private SignatureObj signatureObj;

    private SignDialogAttribute attribute;

    private OnConfirmListener confirmListener;

    public AbsSingleInputApi(Activity activity, Object object)
            throws Throwable {
        assert (object != null);
        this.activity = activity;
        // copyAttributes must run first because createDoodleView reads the attribute it fills. An
        // object of any other type leaves the attribute at its defaults. The assert is checked
        // only when assertions are enabled.
        copyAttributes(object);
        createDoodleView(this.attribute);
    }

    /**
     * 生成涂鸭板对象
     *
     * @param attribute
     *            签名属性对象
     */
    private void createDoodleView(SignDialogAttribute attribute)
            throws Throwable {
        // Assigns the same object the constructor passes in, so the field and the argument refer
        // to one attribute.
        this.attribute = attribute;

        this.configManager = ConfigManager.getInstance(activity);

        // The output box is kept as floats for the ratio maths in scaleSignature, while the dialog
        // size is converted to int pixels for the view.
        singleWidthPx = configManager.dipToPixel(attribute.single_width);
        singleHeightPx = configManager.dipToPixel(attribute.single_height);

        int single_dialog_width = configManager
                .dipToPixel(attribute.single_dialog_width);
        int single_dialog_height = configManager
                .dipToPixel(attribute.single_dialog_height);

        doodleView = new DoodleView(activity, configManager,
                single_dialog_width, single_dialog_height, true,
                1, attribute.antialias, false);
    }

    /**
     * 复制签名属性值
     *
     * @param object
     */
    private void copyAttributes(Object object) {
        // Fields are copied one by one; only the SignatureObj branch keeps a reference to the
        // source object, which confirm later writes into.
        this.attribute = new SignDialogAttribute();
        if (object instanceof SignatureObj) {
            this.signatureObj = (SignatureObj) object;

            this.attribute.antialias = signatureObj.antialias;
            this.attribute.penColor = signatureObj.penColor;
            this.attribute.single_dialog_height = signatureObj.single_dialog_height;
            this.attribute.single_dialog_width = signatureObj.single_dialog_width;
            this.attribute.single_height = signatureObj.single_height;
            this.attribute.single_width = signatureObj.single_width;
            this.attribute.title = signatureObj.title;
            this.attribute.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
            this.attribute.titleSpanToOffset = signatureObj.titleSpanToOffset;
        } else if (object instanceof SealSignObj) {
            this.attribute.antialias = ((SealSignObj) object).antialias;
            this.attribute.penColor = ((SealSignObj) object).penColor;
            this.attribute.single_dialog_height = ((SealSignObj) object).single_dialog_height;
            this.attribute.single_dialog_width = ((SealSignObj) object).single_dialog_width;
            this.attribute.single_height = ((SealSignObj) object).single_height;
            this.attribute.single_width = ((SealSignObj) object).single_width;
            this.attribute.title = ((SealSignObj) object).title;
            this.attribute.titleSpanFromOffset = ((SealSignObj) object).titleSpanFromOffset;
            this.attribute.titleSpanToOffset = ((SealSignObj) object).titleSpanToOffset;
        }
    }

    /**
     * @return 当前activity
     */
    public static Activity getmActivity() {
        return currentActivity;
    }

    public static void setmActivity(Activity currentActivity_p) {
        currentActivity = currentActivity_p;
    }

    @Override
    public void adjustViewDip() {
        // Each call applies getFitPxSize to the current values, so a second call fits
        // already-fitted sizes again.
        singleWidthPx = configManager.getFitPxSize(singleWidthPx);
        singleHeightPx = configManager.getFitPxSize(singleHeightPx);
    }

    @Override
    public void cancel() {
        // Order: the listener gets onCancel before the pad is cleared, then the static activity is
        // finished and dropped. currentActivity is dereferenced without a check, so it must be
        // set; after this call it is null until setmActivity runs again.
        if (confirmListener != null) {
            confirmListener.onCancel();
        }

        clearDrawing();

        currentActivity.finish();
        currentActivity = null;
    }

    @Override
    public void clearDrawing() {
        if (doodleView != null)
            doodleView.clear();
    }

    @Override
    public void confirm() {
        // An empty pad shows a centred long toast and returns without notifying the listener or
        // closing.
        if (!doodleView.drawn) {
            Toast toast = Toast.makeText(activity, "请输入签名信息",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return;
        }

        if (signatureObj != null) {
            // The first confirm creates the PlainData from the current tracks; when Points is
            // already set, the existing object is passed to setEncodedTrackInfo instead of being
            // replaced.
            if (signatureObj.Points == null) {
                PlainData encodedTrackInfo = GenUtil.getEncodedTrackInfo(
                        signatureObj.Signer,// 签名者
                        signatureObj.penColor, // 画笔颜色
                        doodleView.getTrackInfo(), // 签名轨迹信息
                        doodleView.getRawTrackInfo(),
                        signatureObj.single_dialog_width, // 签名框长
                        signatureObj.single_dialog_height // 签名框宽
                );
                signatureObj.Points = encodedTrackInfo;
            } else {
                GenUtil.setEncodedTrackInfo(
                        signatureObj.Signer, // 签名者
                        signatureObj.Points,
                        signatureObj.penColor, // 画笔颜色
                        doodleView.getTrackInfo(), // 签名轨迹信息
                        doodleView.getRawTrackInfo(),
                        signatureObj.single_dialog_width, // 签名框长
                        signatureObj.single_dialog_height // 签名框宽
                );
            }

            // The plain track string is stored only when recording is enabled on the SignatureObj.
            if (signatureObj.enableSignatureRecording) {
                signatureObj.pointStrackString = doodleView
                        .getTrackInfo();
            }
        }

        // onConfirm fires before cancel, so a listener receives onConfirm and then onCancel for
        // one confirmed signature, and the pad is cleared after both.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }

        cancel();
    }

    @Override
    public void destroy() {
        if (doodleView != null) {
            doodleView.release();
        }
    }

    @Override
    public void dismiss() {
        // Unlike cancel, this leaves the activity open and only clears the drawing after
        // onDismiss.
        if (confirmListener != null) {
            confirmListener.onDismiss();
        }

        clearDrawing();
    }

    @Override
    public View getDoodleView() {
        return doodleView;
    }

    @Override
    public Bitmap getOrignalSignature() throws Throwable {
        if (doodleView != null) {
            return doodleView.getSignatureBitmap(null);
        }

        return null;
    }

    @Override
    public boolean isDrawn() {
        if (doodleView != null) {
            return doodleView.drawn;
        }

        return false;
    }

    @Override
    public Bitmap scaleSignature(float scale_ratio) throws Throwable {
        // Stays null, and is returned as null, when there is no doodleView.
        Bitmap signature = null;

        if (doodleView != null) {
            signature = doodleView.getSignatureBitmap(null);

            float signatureWidth = signature.getWidth();
            float signatureHeight = signature.getHeight();

            // 创建操作图片用的matrix对象
            Matrix matrix = new Matrix();

            // Compares the aspect ratios to find the limiting side, then scales both axes by one
            // factor. Example: for a 200x100 box (ratio 2) and a 300x300 bitmap (ratio 1), height
            // limits, heightRatio = 100/300, and the result is 100x100.
            if (singleWidthPx / singleHeightPx > signatureWidth / signatureHeight) {
                // A bitmap already shorter than the box is returned as drawn, so this path only
                // ever shrinks.
                if (signatureHeight < singleHeightPx) {
                    return signature;
                }

                // 按高度比率来处理
                float heightRatio = singleHeightPx / signatureHeight;

                matrix.postScale(heightRatio, heightRatio);

                signature = Bitmap.createBitmap(signature, 0, 0,
                        signature.getWidth(), signature.getHeight(), matrix,
                        true);
            } else {
                // Width-limited case. Example: for a 100x200 box and a 300x300 bitmap, widthRatio
                // = 100/300 and the result is 100x100; a narrower bitmap is returned unscaled.
                if (signatureWidth < singleWidthPx) {
                    return signature;
                }

                // 按宽度比率来处理
                float widthRatio = singleWidthPx / signatureWidth;

                matrix.postScale(widthRatio, widthRatio);

                signature = Bitmap.createBitmap(signature, 0, 0,
                        signature.getWidth(), signature.getHeight(), matrix,
                        true);
            }
        }

        return signature;
    }

    @Override
    public void setAnimation(int resId) {

    }

    @Override
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public Bitmap superSignScaleSignature(float scale_ratio) throws Throwable {
        return null;
    }

}

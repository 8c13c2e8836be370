/*
 * Contract for a single signature input: query and clear the drawing, confirm, cancel or dismiss
 * it, reach its pad view, and get the signature bitmap unscaled or scaled.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;

/**
 * 单次签名输入：确认、取消、清除以及读取签名图片
 */
public interface ISingleInputApi {
    boolean isDrawn();

    void cancel();

    void clearDrawing();

    void confirm();

    void dismiss();

    void setOnConfirmListener(OnConfirmListener listener);

    View getDoodleView();

    void setAnimation(int resId);

    /**
     * The three bitmap getters may throw any Throwable, so callers must catch broadly.
     */
    Bitmap scaleSignature(float scaleRate) throws Throwable;

    Bitmap getOrignalSignature() throws Throwable;

    Bitmap superSignScaleSignature(float adjuster) throws Throwable;
}

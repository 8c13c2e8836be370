package cn.org.bjca.anysign.core.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;

/**
 * Operations of a single signature input dialog: show, confirm, cancel, clear, and reading the
 * result as a bitmap.
 */
public interface BJCAAnySignISingleInputApi {
    /**
     * 开始签名
     *
     * @throws Throwable
     */
    void showSignatureDialog() throws Throwable;

    /**
     * 是否签名
     */
    boolean isDrawn();

    /**
     * 取消签名
     */
    void cancel();

    /**
     * 重新签名
     */
    void clearDrawing();

    /**
     * 确认签名
     */
    void confirm();

    /**
     * 设置签名监听
     *
     * @param listener
     */
    void setOnConfirmListener(BJCAAnySignOnConfirmListener listener);

    /**
     * Returns the view that holds the signature input.
     */
    View getMySingleView();

    /**
     * 获取画板视图
     */
    View getDoodleView();

    /**
     * 设置动画
     *
     * @param resId
     */
    void setAnimation(int resId);

    /**
     * 隐藏对话框
     */
    void dismiss();

    /**
     * 获取签名块，Bitmap类型数据,缩放
     *
     * @param scaleRate，缩放倍率
     * @throws Throwable
     */
    Bitmap scaleSignature(float scaleRate) throws Throwable;

    /**
     * 获取签名块，Bitmap类型数据，不缩放
     *
     * @return Bitmap
     * @throws Throwable
     */
    Bitmap getOrignalSignature() throws Throwable;

    /**
     * 获取签名块，Bitmap类型数据
     *
     * @return Bitmap
     * @throws Throwable
     */
    Bitmap superSignScaleSignature(float adjuster) throws Throwable;
}

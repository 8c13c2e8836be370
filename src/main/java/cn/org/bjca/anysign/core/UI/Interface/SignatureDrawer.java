package cn.org.bjca.anysign.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * Lifecycle and result access for one signature capture: start, stop, pause, resume, clear, then
 * read the bitmap or thumbnail.
 */
public interface SignatureDrawer {

    /**
     * 开始签名。
     */
    void start();

    /**
     * 结束签名。
     */
    void stop();

    /**
     * 暂停签名。
     */
    void pause();

    /**
     * 恢复签名。
     */
    void resume();

    /**
     * 清除签名
     */
    void clearSignature();

    /**
     * 获取签名块。
     *
     * @return Bitmap 签名图片。
     */
    Bitmap getSignBitmap();

    /**
     * 获取缩略图。
     *
     * @return Bitmap 缩略图。
     */
    Bitmap getThumbnail();

    /**
     * 是否已经签名。
     *
     * @return true 已签名，false 未签名。
     */
    boolean isSigned();

    /**
     * 保存签名。
     */
    void saveSignature();

    /**
     * 返回签名块是否可用
     */
    boolean isEnabled();

    /**
     * Returns the drawer to its initial state.
     */
    void reset();


    /**
     * 返回控制点总个数
     *
     */
    public int getLength();
}

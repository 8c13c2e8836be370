/*
 * Lets a signature input resize for screen density and release its resources.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * 随屏幕密度调整大小并释放资源的签名输入
 */
public interface SingleInputCallback {
    void adjustViewDip();

    void destroy();
}

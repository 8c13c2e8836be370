/*
 * Four callbacks, of which only onCameraConfirm carries data: an index plus the image bytes.
 */
package cn.org.bjca.anysign.Interface;

/**
 * 手写板确认、取消、关闭及拍照取证的回调
 */
public interface BJCAAnySignOnConfirmListener {
    void onConfirm();

    void onCancel();

    void onDismiss();

    void onCameraConfirm(int index, byte[] image);
}

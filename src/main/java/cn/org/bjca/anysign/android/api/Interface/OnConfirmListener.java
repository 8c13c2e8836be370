/*
 * Same callback shape as BJCAAnySignOnConfirmListener, used by this package's dialogs and
 * presenters.
 */
package cn.org.bjca.anysign.android.api.Interface;

/**
 * 签名框确认、取消、关闭及拍照取证的回调
 */
public interface OnConfirmListener {
    void onConfirm();

    void onCancel();

    void onDismiss();

    void onCameraConfirm(int index, byte[] image);
}

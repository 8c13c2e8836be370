/*
 * Callbacks other than the result name the index and signature type; CommentPresenter reports
 * comments here with index Cid minus 300.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * 签名结果回调
 */
public interface OnSignatureResultListener {
    void onSignResult(SignResult signResult);

    void onCancel(int index, SignatureType signType);

    void onDismiss(int index, SignatureType signType);
}

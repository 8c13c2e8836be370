/*
 * Cancel and dismiss report the index and signature type they concern, so one listener can serve
 * several seal signatures and comments.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * 无网格签章结果回调
 */
public interface OnSealSignResultListener {
    void onSignResult(SealSignResult signResult);

    void onCancel(int index, SignatureType signType);

    void onDismiss(int index, SignatureType signType);
}

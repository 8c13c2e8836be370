/*
 * onSignResult carries the result object, while onCancel and onClear carry no data at all.
 */
package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

/**
 * 签名结果回调
 */
public interface BJCAAnySignOnSignatureResultListener {
    void onSignResult(BJCAAnySignSignResult result);

    void onCancel();

    void onClear();
}

/*
 * Activity the WeChat SDK launches with a payment result: the SDK parses the intent and calls
 * onResp, which reports success or failure once to the listener registered before paying, then
 * closes. onNewIntent repeats the handling when the activity is reused for a later result.
 */
package com.qingxiang.jmzc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 微信支付结果回调页：微信支付完成后启动本页，结果交给发起支付时登记的 WeiXinListener，随即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static so the payment starter can register it before this activity exists; it holds the
     * listener until a payment response arrives.
     */
    private static WeiXinListener weiXinListener;
    private IWXAPI api;

    public interface WeiXinListener {
        void onPayDataGetSucess();

        void onPaySucceed();

        void onPayDefeat();
    }

    /**
     * Register before starting payment; a later call replaces the earlier listener.
     */
    public static void setWeiXinListener(WeiXinListener listener) {
        weiXinListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, UserDataHelper.instance(this).getWxAppId());
        // An intent the SDK cannot handle gives no callback, so the activity finishes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the result being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && weiXinListener != null) {
            WeiXinListener listener = weiXinListener;
            // Cleared before notifying so a repeated response cannot report the same payment
            // twice.
            weiXinListener = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onPaySucceed();
            } else {
                listener.onPayDefeat();
            }
        }
        // Any response closes the page, including types other than payment.
        finish();
    }
}

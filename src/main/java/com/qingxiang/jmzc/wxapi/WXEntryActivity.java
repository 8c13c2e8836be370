/*
 * Activity the WeChat SDK launches with a login authorization result: onCreate hands the intent to
 * the SDK, which calls back onResp, and onResp passes the auth code or a failure to the listener
 * UserDataHelper holds. The activity finishes straight after handling, so it never stays on
 * screen.
 */
package com.qingxiang.jmzc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 微信登录授权回调页：授权结果交给 UserDataHelper 发起授权时登记的 OnWeixinAccessTokenGetListener，随即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is built with the same app id as the one UserDataHelper supplies for the
        // request, and finish runs whether or not handleIntent succeeds.
        WXAPIFactory.createWXAPI(this, UserDataHelper.instance(this).getWxAppId()).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        UserDataHelper.OnWeixinAccessTokenGetListener listener = UserDataHelper.instance(this).getOnWeixinAccessTokenGetListener();
        // Only authorization responses are handled; any other type, or a missing listener, is
        // ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only a successful auth response is cast to SendAuth.Resp to read its code; all
                // other error codes go to onFaild.
                listener.onCodegetSucess(((SendAuth.Resp) resp).code);
            } else {
                listener.onFaild();
            }
        }
    }
}

// Stand-in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.sdk; no registry serves the SDK): sign-in and
// payment service. See WXAPIFactory for how it answers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

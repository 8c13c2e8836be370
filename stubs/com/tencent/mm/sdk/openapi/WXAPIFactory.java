// Stand-in for the WeChat OpenSDK's WXAPIFactory (no registry serves the SDK): sign-in and payment service,
// so it answers NOT SIGNED IN / UNPAID. WeChat counts as installed when the package "com.tencent.mm" is
// (PackageManager). sendReq returns false without it; with it, it returns true and no answer ever comes back
// (the user never finishes in WeChat).
// Test-only switch: WXAPIFactory.setNextResp(resp) makes the next sendReq answer with that response, the way
// WeChat does: it starts <app package>.wxapi.WXPayEntryActivity (for a PayReq) or .wxapi.WXEntryActivity
// (otherwise) with the response in the Intent, which the activity reads through IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static BaseResp nextResp;

    /**
     * appId is ignored in this stub; the SDK keeps it and sends it to WeChat with each request.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    /** Test-only: the answer to the next sendReq (one use). Nothing in the app calls this. */
    public static synchronized void setNextResp(BaseResp resp) {
        nextResp = resp;
    }

    private static synchronized BaseResp takeNextResp() {
        BaseResp resp = nextResp;
        nextResp = null;
        return resp;
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            BaseResp resp = takeNextResp();
            if (resp != null) {
                resp.transaction = req.transaction;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                String entry = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry));
                context.startActivity(intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null || handler == null || !bundle.containsKey(BaseResp.KEY_TYPE)) {
                return false;
            }
            int type = bundle.getInt(BaseResp.KEY_TYPE);
            BaseResp resp = type == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new SendAuth.Resp();
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}

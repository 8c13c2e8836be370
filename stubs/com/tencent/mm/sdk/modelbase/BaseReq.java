// Stand-in for the WeChat OpenSDK's BaseReq (no registry serves the SDK): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}

// Stand-in for the WeChat OpenSDK's ConstantsAPI (no registry serves the SDK): the request types used here.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}

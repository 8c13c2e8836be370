// Stand-in for the Umeng push SDK's registration callback (no registry serves the SDK); see PushAgent.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}

// Stand-in for the Alipay SDK's AuthTask (no registry serves the SDK): a sign-in service, so it answers NOT
// SIGNED IN: authV2 returns resultStatus "6001" (the user left the authorisation) and an empty result.
// Test-only switch: AuthTask.setNextResult(map) makes the next authV2 return that map instead (one use).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /** Test-only: the answer of the next authV2. Nothing in the app calls this. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    /**
     * Ignores authInfo; the real one shows Alipay's authorisation page.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        synchronized (AuthTask.class) {
            Map<String, String> result = nextResult;
            nextResult = null;
            return result != null ? result : PayTask.cancelled();
        }
    }
}

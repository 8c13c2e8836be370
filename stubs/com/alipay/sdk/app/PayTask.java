// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; no registry serves the SDK): a payment service,
// so it answers UNPAID: payV2 returns resultStatus "6001" (the user left the payment), memo and an empty result.
// Test-only switch: PayTask.setNextResult(map) makes the next payV2 return that map instead (one use).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Test-only: the answer of the next payV2. Nothing in the app calls this. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    /**
     * Ignores orderInfo; the real payV2 shows Alipay's payment page first.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            Map<String, String> result = nextResult;
            nextResult = null;
            return result != null ? result : cancelled();
        }
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}

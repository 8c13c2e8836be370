// Stand-in for the UnionPay payment plugin's UPPayAssistEx (com.unionpay; no registry serves the SDK): a
// payment service, so it answers UNPAID. startPay opens the plugin's screen (com.unionpay.uppay.PayActivity)
// for result with request code 10 from the given Activity; the screen closes at once with RESULT_OK and the
// extra "pay_result" = "cancel", which reaches the caller's onActivityResult as the plugin's answer does.
// Test-only switch: UPPayAssistEx.setNextResult("success" | "fail" | "cancel") sets the next answer (one use).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int REQUEST_CODE = 10;
    private static String nextResult;

    /** Test-only: the answer of the next payment. Nothing in the app calls this. */
    public static synchronized void setNextResult(String payResult) {
        nextResult = payResult;
    }

    public static synchronized String takeNextResult() {
        String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        return result;
    }

    /**
     * mode is ignored here; the plugin uses it to choose its live or test server.
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class).putExtra("tn", tn), REQUEST_CODE);
        return PLUGIN_VALID;
    }
}

// Stand-in for the JD Pay SDK's JDPayAuthor (com.jdpaysdk.author; no registry serves the SDK): a payment
// service, so it answers UNPAID. author() opens the SDK's screen (com.jdpaysdk.author.AuthorActivity) for
// result with request code JDPAY_RESULT from the given Activity; it closes at once with result code
// JDPAY_RESULT and, in the extra JDPAY_RESULT_DATA, the JSON {"payStatus":"JDP_PAY_CANCEL"}.
// Test-only switch: JDPayAuthor.setNextResult("JDP_PAY_SUCCESS" | "JDP_PAY_FAIL" | ...) sets the next payStatus (one use).
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;

public class JDPayAuthor {
    public static final int JDPAY_RESULT = 1024;
    public static final String JDPAY_RESULT_DATA = "jdpay_Result";
    private static String nextResult;

    /** Test-only: the payStatus of the next payment. Nothing in the app calls this. */
    public static synchronized void setNextResult(String payStatus) {
        nextResult = payStatus;
    }

    static synchronized String takeNextResult() {
        String result = nextResult != null ? nextResult : "JDP_PAY_CANCEL";
        nextResult = null;
        return result;
    }

    /**
     * Only orderId is passed on here; the SDK uses all of them to pay.
     */
    public void author(Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
        activity.startActivityForResult(new Intent(activity, AuthorActivity.class).putExtra("orderId", orderId), JDPAY_RESULT);
    }
}

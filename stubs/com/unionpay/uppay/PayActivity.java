// Stand-in for the UnionPay payment plugin's payment screen (no registry serves the SDK): closes at once
// with the answer that UPPayAssistEx.takeNextResult gives ("cancel" unless a test set another).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.takeNextResult()));
        finish();
    }
}

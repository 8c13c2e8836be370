// Stand-in for the JD Pay SDK's payment screen (no registry serves the SDK): closes at once with the answer
// that JDPayAuthor.takeNextResult gives ("JDP_PAY_CANCEL" unless a test set another).
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json;
        try {
            json = new JSONObject().put("payStatus", JDPayAuthor.takeNextResult()).toString();
        } catch (JSONException e) {
            json = "{}";
        }
        setResult(JDPayAuthor.JDPAY_RESULT, new Intent().putExtra(JDPayAuthor.JDPAY_RESULT_DATA, json));
        finish();
    }
}

// Stand-in for the zbar library's scan screen (com.zbar.lib.CaptureActivity; no registry serves it): the real
// screen reads QR codes from the camera, a device that is not here. This plain screen reports its start to
// LibListenerManager's OnCaptureActivityLunch and returns what a run hands it as the scanned text, from the
// launching Intent's extra EXTRA_RESULT or, when that is absent, from handInScan(text) (one use): the text
// goes to the QrSCanCompletedListener and the screen closes, telling the QrScanFinishListener. With nothing
// handed in it stays open, as the camera screen does until a code is seen. Its one control (id android.R.id.button1,
// "输入终端号") is the scan screen's manual entry: it opens the app's InputChargerNumberActivity in its place.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.manager.LibListenerManager;
import com.valvavo.ucarselfdrive.actitvity.InputChargerNumberActivity;

public class CaptureActivity extends Activity {
    public static final String EXTRA_RESULT = "scan_result";
    private static String handedIn;

    /** Run/test hand-in: the text the next scan screen reads, as if from a QR code. */
    public static synchronized void handInScan(String text) {
        handedIn = text;
    }

    private static synchronized String takeHandedIn() {
        String text = handedIn;
        handedIn = null;
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView manual = new TextView(this);
        manual.setId(android.R.id.button1);
        manual.setText("输入终端号");
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaptureActivity.this, InputChargerNumberActivity.class));
                finish();
            }
        });
        setContentView(manual);
        if (LibListenerManager.instance().getOnCaptureActivityLunch() != null) {
            LibListenerManager.instance().getOnCaptureActivityLunch().onCaptereActivityCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String text = getIntent().getStringExtra(EXTRA_RESULT);
        if (TextUtils.isEmpty(text)) {
            text = takeHandedIn();
        }
        if (!TextUtils.isEmpty(text)) {
            if (LibListenerManager.instance().getQrSCanCompletedListener() != null) {
                LibListenerManager.instance().getQrSCanCompletedListener().onQrScanCompleted(text);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LibListenerManager.instance().getQrScanFinishListener() != null) {
            LibListenerManager.instance().getQrScanFinishListener().onQrScanFinish();
        }
    }
}

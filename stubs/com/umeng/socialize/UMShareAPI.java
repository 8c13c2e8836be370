// Stand-in for the Umeng share SDK's UMShareAPI (no registry serves the SDK): the SDK's entry point. The share
// stand-in opens no other app, so no activity result comes back for it to handle.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for the Umeng push SDK's UTrack (no registry serves the SDK): the SDK reports message clicks and
// dismissals to Umeng's statistics service, which is not here, so the stand-in reports nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}

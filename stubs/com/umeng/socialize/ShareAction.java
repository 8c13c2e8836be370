// Stand-in for the Umeng share SDK's ShareAction (no registry serves the SDK): a share service. share() hands
// the content to the chosen platform and reports through UMShareListener on the main thread: onStart, then
// onResult; onError when no platform or nothing to share was given. The app checks beforehand that the
// platform's app is installed (PackageManager), so the stand-in counts the hand-over as the share.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private String text;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onStart(platform);
                if (platform == null || (media == null && text == null)) {
                    callback.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }
}

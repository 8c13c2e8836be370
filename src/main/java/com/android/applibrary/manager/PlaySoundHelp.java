/*
 * Plays the system's default notification sound through a singleton that init must create first;
 * instance() returns null until then.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 操作成功的提示音（系统默认通知音）
 */
public class PlaySoundHelp {

    private static PlaySoundHelp instance;
    /**
     * Application context, so the singleton does not hold an activity.
     */
    private final Context context;

    private PlaySoundHelp(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call creates the helper; later contexts are ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PlaySoundHelp(context);
        }
    }

    public static PlaySoundHelp instance() {
        return instance;
    }

    /**
     * Nothing plays when there is no default notification URI or no ringtone for it. Each call
     * builds a new Ringtone.
     */
    public void playSound() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}

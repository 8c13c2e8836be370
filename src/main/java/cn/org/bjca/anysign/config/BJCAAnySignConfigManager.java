/*
 * Singleton subclass of ConfigManager under another class name. Later getInstance calls with a
 * non-null context update the existing instance's context, and recycle clears the singleton so the
 * next call builds a new one.
 */
package cn.org.bjca.anysign.config;

import android.content.Context;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

/**
 * 插件包沿用的配置类名，配置内容与 ConfigManager 相同
 */
public class BJCAAnySignConfigManager extends ConfigManager {

    private static BJCAAnySignConfigManager instance;

    private BJCAAnySignConfigManager(Context context) {
        super(context);
    }

    public static BJCAAnySignConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new BJCAAnySignConfigManager(context);
        } else if (context != null) {
            // The instance is reused, but it is pointed at the newest non-null context.
            instance.setContext(context);
        }
        return instance;
    }

    @Override
    public void recycle() {
        super.recycle();
        // The check ensures a recycled instance clears the singleton only if it is still the
        // current one.
        if (instance == this) {
            instance = null;
        }
    }
}

package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

import com.android.applibrary.utils.PreferencesUtils;

/**
 * 指导管理
 */
public class TeacherHelpManager {

    private static TeacherHelpManager teacherHelpManager;

    private TeacherHelpManager() {

    }


    /**
     * Keeps the created instance in a static field of the class.
     */
    public static TeacherHelpManager instance() {
        if (teacherHelpManager == null) {
            teacherHelpManager = new TeacherHelpManager();
        }
        return teacherHelpManager;
    }

    /**
     * 设置指导是否完成
     *
     * @param context
     */
    public void setTeached(Context context, String key, boolean isTeached) {
        // key should be one of the TeacherChain constants.
        PreferencesUtils.putBoolean(context,
                key, isTeached);
    }


    /**
     * 读取指导标记，未保存时默认 true
     *
     * @param context
     * @return
     */
    public boolean hasTeached(Context context, String key) {
        return PreferencesUtils.getBoolean(context,
                key, true);
    }
}

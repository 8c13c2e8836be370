/*
 * Performs process-wide startup once. The base application starts first, then each manager is
 * initialised in a fixed order on the main thread, before any activity's onCreate runs.
 */
package com.valvavo.ucarselfdrive;

import com.android.applibrary.SuperApplication;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UmengPushMessageHelp;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.settings.Settings;

/**
 * 应用入口：SuperApplication 启动公共库之后，初始化本应用的管理类（OrderManager 依赖已载入的用户信息）。
 */
public class SelfDriveApplication extends SuperApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings comes first because MainActivity and the managers later read and write its
        // flags through Settings.instance().
        Settings.init(this);
        UserDataManager.init(this);
        OrderManager.init();
        ChargeManager.init(this);
        GuideManager.init(this);
        SettingsDataHelp.init(this);
        UmengPushMessageHelp.init(this);
    }
}

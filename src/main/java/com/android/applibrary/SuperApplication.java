/*
 * Starts the app process: records the running instance for static access, replaces the VM
 * StrictMode policy, then sets up the shared helpers (constants, foreground/background tracking,
 * logging, database, network, POI search, screen state, crash reporting, push, share, statistics,
 * device identifiers, sounds) before logging build and screen facts. It also queues a signature
 * check on the main thread. That check runs only after onCreate returns, and on a mismatch it
 * shows a toast and ends the process.
 */
package com.android.applibrary;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.SignatureInfo;
import com.android.applibrary.db.SqliteUtils;
import com.android.applibrary.help.PoiSearchHelp;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.AppFrontBackManager;
import com.android.applibrary.manager.PlaySoundHelp;
import com.android.applibrary.manager.ScreenStatusManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.umengpush.UmPushManager;
import com.android.applibrary.umengshare.UmengShareManager;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.pgyersdk.crash.PgyCrashManager;

public class SuperApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    private static SuperApplication instance;

    public static SuperApplication getInstance() {
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so that helpers initialised below can already reach
        // the application through getInstance.
        instance = this;
        //android 7.0 FileProvider
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A policy built from a fresh builder has no detections enabled, so installing it replaces
        // whatever VM policy the process had with an empty one.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        //检测签名
        checkSignatureHandler.post(checkSignatureRunnable);

        // 初始化BaseConstants
        new BaseConstants(getApplicationContext());

        //主要用来监听前台后台状态切换
        AppFrontBackManager.init(this);
        // Must come before the LogUtils.i calls at the end of onCreate, which depend on logging
        // being set up.
        LogUtils.init(this.getApplicationContext());

        //初始化SqliteUtils
        SqliteUtils.getInstance(this);
        NetworkManager.init(this.getApplicationContext());
        PoiSearchHelp.init(this.getApplicationContext());
        ScreenStatusManager.init(this);

        //pgyer crash report
        PgyCrashManager.register(this);

        //umeng push
        UmPushManager.init(this.getApplicationContext());

        //umeng share
        UmengShareManager.init(this);

        //umeng statistcs
        UmengEventStatisticsManager.init(this);

        //初始化IMEI号
        SystemUtils.initIMEI(this.getApplicationContext());
        SystemUtils.initOperator(getApplicationContext());

        //播放提示音
        PlaySoundHelp.init(this.getApplicationContext());

        // Screen size and density are read only for the diagnostic log lines below; nothing else
        // in onCreate uses them.
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        int width = mDisplayMetrics.widthPixels;
        int height = mDisplayMetrics.heightPixels;
        float density = mDisplayMetrics.density;
        int densityDpi = mDisplayMetrics.densityDpi;
        LogUtils.i("app_config_info", "UMENG_CHANNEL = " + SystemUtils.readMetaDataFromApplication(this, "UMENG_CHANNEL"));
        LogUtils.i("app_config_info", "UMENG_CHANNEL = " + this.getPackageName());
        LogUtils.i("app_config_info", "VERSION_NAME = " + SystemUtils.getVerName(this));
        LogUtils.i("app_config_info", "VERSION_CODE = " + SystemUtils.getVerCode(this));
        LogUtils.i("phone_metrics", "width = " + width);
        LogUtils.i("phone_metrics", "height = " + height);
        LogUtils.i("phone_metrics", "density = " + density);
        LogUtils.i("phone_metrics", "densityDpi = " + densityDpi);
        // Pixel sizes are turned into dp through DisplayUtil.px2dip using the application
        // context's metrics.
        LogUtils.i("phone_metrics", "width_dp = " + DisplayUtil.px2dip(this.getApplicationContext(), width));
        LogUtils.i("phone_metrics", "height_dp = " + DisplayUtil.px2dip(this.getApplicationContext(), height));
    }

    /**
     * Built with the no-argument Handler constructor while the field initialiser runs on the main
     * thread, so messages are handled there. Any message ends the app, whatever its what value.
     */
    private Handler checkSignatureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.show(SuperApplication.this.getApplicationContext(), SuperApplication.this.getResources().getString(R.string.start_final_wrong_signature));
            // 程序退出
            android.os.Process.killProcess(android.os.Process.myPid());
            // killProcess already ends this process. System.exit is a second exit path after it.
            System.exit(0);
        }
    };

    /**
     * 校验签名，不通过时往主线程发送消息
     */
    Runnable checkSignatureRunnable = new Runnable() {
        @Override
        public void run() {
            // The expected md5 and sha1 digests come from string resources and are wrapped in a
            // SignatureInfo for SystemUtils.checkSignatures.
            String md5 = SuperApplication.this.getResources().getString(R.string.md5);
            String sha1 = SuperApplication.this.getResources().getString(R.string.sha1);
            if (!SystemUtils.checkSignatures(SuperApplication.this.getApplicationContext(), new SignatureInfo(md5, sha1))) {
                // The value 1 is not read by handleMessage. Sending any message is enough to
                // trigger the exit.
                checkSignatureHandler.sendEmptyMessage(1);
            }
        }
    };

}

package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.SuperApplication;
import com.android.applibrary.utils.PreferencesUtils;
import com.valvavo.ucarselfdrive.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Shared start of the app's runs under Robolectric: the backend stand-in (fresh state for each test), the base_url
 * preference pointing at it, the signature check taken off by the test's own call, and looper helpers.
 */
public final class AppRun {
    private static final long TIMEOUT_MS = 20000;
    /**
     * The process-wide singletons (a static field of the class's own type, made by init or on first use) that
     * keep the Application, an Activity, the map or the user's state. Robolectric keeps a sandbox's statics
     * from test to test, so a later test of the same sandbox drops them and starts the Application again.
     */
    private static final String[] SINGLETONS = {
            "com.android.applibrary.anthonycr.grant.PermissionsChecker",
            "com.android.applibrary.anthonycr.grant.PermissionsManager",
            "com.android.applibrary.db.ContentHelper",
            "com.android.applibrary.db.SqliteUtils",
            "com.android.applibrary.help.PoiSearchHelp",
            "com.android.applibrary.help.WaitDialogHelp",
            "com.android.applibrary.http.NetWorkListener",
            "com.android.applibrary.http.NetworkManager",
            "com.android.applibrary.http.RequestFactory",
            "com.android.applibrary.manager.ApkUpdataManager",
            "com.android.applibrary.manager.AppFrontBackManager",
            "com.android.applibrary.manager.GpsSwitchManager",
            "com.android.applibrary.manager.LibListenerManager",
            "com.android.applibrary.manager.LocalLocationManager",
            "com.android.applibrary.manager.LocationAndMapManager",
            "com.android.applibrary.manager.PlaySoundHelp",
            "com.android.applibrary.manager.PoiLocalManager",
            "com.android.applibrary.manager.ScreenStatusManager",
            "com.android.applibrary.manager.UmengEventStatisticsManager",
            "com.android.applibrary.umengpush.UmPushManager",
            "com.android.applibrary.umengshare.UmengShareManager",
            "com.android.applibrary.utils.AutoInputVaildtionCode",
            "com.android.volley.toolbox.VolleyController",
            "com.quanotor.author.http.HttpClient",
            "com.quanotor.author.http.dispatch.CallbackDispatcher",
            "com.valvavo.ucarselfdrive.casignature.CaSignatureManager",
            "com.valvavo.ucarselfdrive.manager.AdvertisementManager",
            "com.valvavo.ucarselfdrive.manager.ChargeManager",
            "com.valvavo.ucarselfdrive.manager.DataAndMarkerManager",
            "com.valvavo.ucarselfdrive.manager.GuideManager",
            "com.valvavo.ucarselfdrive.manager.HandlerPushMessageHelp",
            "com.valvavo.ucarselfdrive.manager.LastBookCarReqestInfoManager",
            "com.valvavo.ucarselfdrive.manager.ListenerManager",
            "com.valvavo.ucarselfdrive.manager.MessageManager",
            "com.valvavo.ucarselfdrive.manager.OrderManager",
            "com.valvavo.ucarselfdrive.manager.SettingsDataHelp",
            "com.valvavo.ucarselfdrive.manager.SystemMessageManager",
            "com.valvavo.ucarselfdrive.manager.UmengPushMessageHelp",
            "com.valvavo.ucarselfdrive.manager.UserDataHelper",
            "com.valvavo.ucarselfdrive.manager.UserDataManager",
            "com.valvavo.ucarselfdrive.navi.NaviManager",
            "com.valvavo.ucarselfdrive.navi.TTSController",
            "com.valvavo.ucarselfdrive.settings.Settings",
            "com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager",
            "com.valvavo.ucarselfdrive.utils.UmengStatisticsHelp",
            "com.vise.baseble.BluetoothManager",
            "com.vise.baseble.ViseBluetooth",
            "com.vise.baseble.manager.BLESendManager",
            "com.vise.baseble.manager.DeviceControlManager",
            "com.vise.baseble.manager.ParseManager",
            "cn.feezu.ble_control.BLEPresenter",
            "com.amap.api.navi.AMapNavi",
            "com.umeng.message.PushAgent",
            "com.umeng.message.UTrack",
            "com.umeng.socialize.UMShareAPI",
    };
    private static Application lastApp;

    private AppRun() {
    }

    /**
     * The backend stand-in's base URL. BackendStandIn.start() keeps one server per class loader, and so does
     * UrlConstants its BASE_URL: each Robolectric sandbox (one for all tests of one configuration) gets one
     * server, and every test of that sandbox reaches it.
     */
    public static String backendUrl() {
        return backend.BackendStandIn.start();
    }

    /** Writes the app's "base_url" preference; call it before anything loads UrlConstants. */
    public static void pointBaseUrl() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "base_url", backendUrl());
    }

    /**
     * A test's start: backend (state reset to the seed) and base_url, a fresh process's singletons when an earlier
     * test of this sandbox started the app, then the signature check that SuperApplication.onCreate posted
     * is removed from its handler before the main looper runs it.
     */
    public static void begin() {
        SuperApplication app = (SuperApplication) RuntimeEnvironment.getApplication();
        // Under GraphicsMode NATIVE the first bitmap loads Robolectric's native graphics; done here, on the test's
        // thread, so that no image-decoding thread of the app loads it (that aborted the JVM: JniConstants).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).recycle();
        pointBaseUrl();
        backend.BackendStandIn.reset();
        if (lastApp != null && lastApp != app) {
            freshProcess(app);
        }
        lastApp = app;
        try {
            Field handlerField = SuperApplication.class.getDeclaredField("checkSignatureHandler");
            handlerField.setAccessible(true);
            Field runnableField = SuperApplication.class.getDeclaredField("checkSignatureRunnable");
            runnableField.setAccessible(true);
            ((Handler) handlerField.get(app)).removeCallbacks((Runnable) runnableField.get(app));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void freshProcess(Application app) {
        try {
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName(name, false, AppRun.class.getClassLoader());
                for (Field field : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == cls) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Constants.ISSHOWORDERINUSE = false;
        app.onCreate();
    }

    /** Runs the main looper, where the backend's replies arrive, until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app asked to start, if it is of this class (others are skipped), created and resumed. */
    public static <T extends Activity> T startNext(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        return null;
    }

    /** What the screen shows: the latest toast, the activity's visible texts and the latest dialog's. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        if (activity != null) {
            out.append("activity: ").append(activity.getClass().getSimpleName()).append('\n');
            texts(activity.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.applibrary.SuperApplication;
import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.android.applibrary.utils.PreferencesUtils;
import com.valvavo.ucarselfdrive.actitvity.LoginActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PrivateAgreementDialog;
import com.valvavo.ucarselfdrive.actitvity.SplashActivity;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import backend.State;

/**
 * Shared start of the app's runs under Robolectric: the backend stand-in (fresh state for each test), the base_url
 * preference pointing at it, the signature check taken off by the test's own call, the way from the splash to the
 * home screen and the sign-in, and the looper, screen and dialog helpers the runs share.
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
    /**
     * The Application of the previous begin(). A different one here means a later test in the same
     * sandbox.
     */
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
        // Under GraphicsMode NATIVE the first bitmap loads Robolectric's native graphics. The
        // first copy into a buffer sets up its JNI class constants. Two threads doing either at
        // once break (the JVM aborted with "JniConstants: Class not found"), so both are done
        // here, on the test's thread, before any app thread starts.
        SuperApplication app = (SuperApplication) RuntimeEnvironment.getApplication();
        // Under GraphicsMode NATIVE the first bitmap loads Robolectric's native graphics, and the first copy into a
        // buffer sets up its JNI class constants, which two threads doing so at once break (the JVM aborted with
        // "JniConstants: Class not found"); both are done here, on the test's thread, before any app thread.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        bitmap.recycle();
        // Written before freshProcess, whose onCreate may load UrlConstants.
        pointBaseUrl();
        // The reset comes before the restarted app makes its first request, so that request sees
        // the seed.
        backend.BackendStandIn.reset();
        // In a sandbox's first test Robolectric has already run onCreate on this app, so only
        // later tests restart it.
        if (lastApp != null && lastApp != app) {
            freshProcess(app);
        }
        lastApp = app;
        try {
            // These private field names must match SuperApplication's. A rename fails here as
            // IllegalStateException instead of letting the check run. The removal follows
            // freshProcess because its onCreate posts the check again.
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
                // Passing false means a class not loaded yet is not initialised just to be
                // cleared. A name missing from the class path fails the test.
                Class<?> cls = Class.forName(name, false, AppRun.class.getClassLoader());
                for (Field field : cls.getDeclaredFields()) {
                    // Only settable statics of the class's own type are dropped. Final fields and
                    // other statics are kept.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == cls) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A static flag outside the singleton pattern, put back by hand.
        Constants.ISSHOWORDERINUSE = false;
        // Rebuilds the singletons with the new Application.
        app.onCreate();
    }

    /** Runs the main looper, where the backend's replies arrive, until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Runs only the tasks already due. It does not move the looper clock.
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
        Intent intent = nextIntent(cls);
        // Null when no such intent is queued.
        return intent == null ? null : Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent nextIntent(Class<? extends Activity> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Each intent is removed as it is read, so skipped ones are gone for later calls.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the app to start an activity of this class (others it starts on the way are passed over); created and resumed. */
    public static <T extends Activity> T awaitNext(Class<T> cls) {
        return awaitController(cls).get();
    }

    public static <T extends Activity> ActivityController<T> awaitController(Class<T> cls) {
        Intent[] found = new Intent[1];
        // An array, because the lambda can only capture an effectively final variable.
        idleUntil(cls.getSimpleName(), () -> (found[0] = nextIntent(cls)) != null);
        // setup() creates, starts, resumes and makes the activity visible.
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** From the splash (the run-time permissions granted), its privacy agreement accepted, to the home screen. */
    public static MainActivity startToMain() {
        // Granted before the splash is built, so its permission request does not stop the run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the first start shows the agreement. relaunch() expects it accepted already.
        dialog(PrivateAgreementDialog.class).findViewById(R.id.tv_know).performClick();
        // The splash finishes before the home screen is started. awaitNext then passes over any
        // other activity started on the way.
        idleUntil("the splash to close", splash::isFinishing);
        return awaitNext(MainActivity.class);
    }

    /** The app opened again (the agreement accepted before): its home screen. */
    public static MainActivity relaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the splash to close", splash::isFinishing);
        return awaitNext(MainActivity.class);
    }

    /** The login screen from the home screen's menu, turned to sign-in by phone number. */
    public static LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.tv_menu_user).performClick();
        LoginActivity login = startNext(LoginActivity.class);
        login.findViewById(R.id.tv_phone_number_login).performClick();
        // Moves the main looper clock on by one second, running the slide's delayed frames.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the panel's slide
        return login;
    }

    /** The member of this phone (registered at the seed's operator unless the run did), signed in through the login screen by SMS code. */
    public static State.User signIn(MainActivity main, String phone) {
        State state = BackendStandIn.state();
        State.User user;
        synchronized (state) {
            user = state.userByPhone(phone) != null ? state.userByPhone(phone) : state.register(phone, "1070");
        }
        LoginActivity login = openLogin(main);
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.btn_login_phone_code).performClick();
        idleUntil("the SMS code", () -> BackendStandIn.lastSmsCode(phone) != null);
        type(login, R.id.et_login_code, BackendStandIn.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("the sign-in", () -> UserDataManager.instance().isLogin());
        return user;
    }

    /** Taps the home screen's business tab (MainActivity's TAB_* number in its tag). */
    public static void tab(MainActivity main, int tab) {
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // The tabs are added only after the backend's answer.
        idleUntil("the tabs", () -> tabs.getChildCount() > 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Tags are compared as Integer. With no match nothing is clicked and nothing fails.
            if (Integer.valueOf(tab).equals(tabs.getChildAt(i).getTag())) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    /** Runs the main looper for a second, for answers that change nothing on screen. */
    public static void idleAWhile() {
        // The deadline is fixed here, so idleUntil keeps idling for one wall-clock second, well
        // inside TIMEOUT_MS.
        long end = System.currentTimeMillis() + 1000;
        idleUntil("a second", () -> System.currentTimeMillis() > end);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The latest shown dialog of this class that still shows, or null (another dialog may have shown over it). */
    public static <T extends Dialog> T shown(Class<T> cls) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog shown over an older one of the same class wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (cls.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return cls.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** Waits for a dialog of this class to show; the latest such. */
    public static <T extends Dialog> T dialog(Class<T> cls) {
        idleUntil("a " + cls.getSimpleName(), () -> shown(cls) != null);
        return shown(cls);
    }

    /** The latest shown dialog that still shows and holds a view of this id, or null. */
    public static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Turns the latest picker dialog's wheels to these items (second -1: leave it) and confirms. */
    public static void pick(int first, int second) {
        // Assumes the latest dialog is the picker. Otherwise the lookups below return null.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) picker.findViewById(R.id.lib_picker_options1)).setCurrentItem(first);
        if (second >= 0) {
            ((WheelView) picker.findViewById(R.id.lib_picker_options2)).setCurrentItem(second);
        }
        picker.findViewById(R.id.lib_picker_submit).performClick();
    }

    /** The shown view whose text is this, laying out lists on the way; null when none. */
    public static View withText(View root, String text) {
        // A hidden or gone view is skipped with all its children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals also matches styled (Spannable) text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof AbsListView) {
            // A list makes row views only when laid out. The exact 1080 x 4000 px size leaves room
            // for rows, and rows beyond 4000 px are not reached.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** A tap on the list row that holds this view. */
    public static void clickRow(AbsListView list, View rowChild) {
        // INVALID_POSITION (-1) when the view is not in this list.
        int position = list.getPositionForView(rowChild);
        list.performItemClick(rowChild, position, list.getItemIdAtPosition(position));
    }

    /** What the screen shows: the latest toast, the activity's visible texts and the latest dialog's. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Shows "null" when no toast has been shown.
        out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        if (activity != null) {
            out.append("activity: ").append(activity.getClass().getSimpleName()).append('\n');
            texts(activity.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one without a window, is left out.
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
        // Empty texts are left out so the dump shows only what the user reads.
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

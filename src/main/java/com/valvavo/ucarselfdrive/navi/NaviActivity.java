/*
 * Runs a turn-by-turn navigation session shown in an AMapNaviView, either simulated or GPS-driven
 * depending on the launching intent. onCreate styles the status bar and inflates the layout, then
 * initView reads the extras, starts navigation through NaviManager's AMapNavi, sets the walk or
 * drive title and applies view options. initListener must follow initView, because it uses the
 * title button that initView looks up. The screen can close through the exit confirmation dialog
 * (back key or title button), the navi view's cancel callback, or an order-cancel notification
 * from ListenerManager. Every path calls finish, and onDestroy does the shared cleanup.
 */
package com.valvavo.ucarselfdrive.navi;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.SystemUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;

public class NaviActivity extends Activity  {

    /**
     * Defaults to true, so a launch without extras, or without the "isemulator" key, runs
     * simulated navigation.
     */
    private boolean mIsEmulatorNavi = true;

    /**
     * This flag and the five below are fixed at their initial values and are only read by
     * setAmapNaviViewOptions.
     */
    private boolean mDayNightFlag = false;

    private boolean mDeviationFlag = true;

    private boolean mJamFlag = true;

    private boolean mTrafficFlag = true;

    private boolean mCameraFlag = true;

    private boolean mScreenFlag = true;

    private AMapNaviView mAmapAMapNaviView;//导航视图

    private ImageButton leftButton;
    private TextView centerTitleTv;

    private OrderCancleFinishListener orderCancleFinishListener;

    /**
     * Comes from the "navi_for_what" extra; 1 selects the walking title and any other value,
     * including the default 0, selects driving.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        if (getResources().getBoolean(R.bool.should_set_status_color) && android.os.Build.VERSION.SDK_INT >= getResources().getInteger(R.integer.window_light_statusBar_sdk_version)) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_background));
        }
        // 自定义地图
        LocationAndMapManager.instance().setCustomMapSytle(this);
        setContentView(R.layout.activity_navi);
        initView();
        initListener();
        // Has to come after initView, because mAmapAMapNaviView is null until initView finds it in
        // the layout.
        mAmapAMapNaviView.onCreate(savedInstanceState);
        // Navigation has already started by this point, so this dialog does not block it; it only
        // offers a shortcut to the system GPS settings.
        if (!LocationAndMapManager.instance().isGpsOPen(this)) {
            new AlertDialog(this).builder().setTitle(getString(R.string.get_gps_faild))
                    .setMsg(getString(R.string.gps_setting_str))
                    .setPositiveButton(getString(R.string.go_to_setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationAndMapManager.instance().gotoGpsSystemSetting(NaviActivity.this);
                        }
                    }).setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    public void initView() {
        // Extras can be null when the intent carries none; processBundle then leaves the field
        // defaults in place.
        Bundle bundle = getIntent().getExtras();
        processBundle(bundle);

        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        mAmapAMapNaviView = (AMapNaviView) findViewById(R.id.simplenavimap);
        // The listener is attached before navigation starts, so the view can report cancel from
        // the first moment.
        setNaviListener();

        if (mIsEmulatorNavi) {
            // The simulated run uses a fixed speed of 100 before it starts; GPS mode sets no
            // speed.
            NaviManager.instance().getAmapNavi().setEmulatorNaviSpeed(100);
            NaviManager.instance().getAmapNavi().startNavi(AMapNavi.EmulatorNaviMode);
        } else {
            NaviManager.instance().getAmapNavi().startNavi(AMapNavi.GPSNaviMode);
        }

        leftButton = (ImageButton) findViewById(R.id.ib_title_left);
        centerTitleTv = (TextView) findViewById(R.id.tv_title);

        // For example, navi_for_what = 1 shows the walking title, while 2 or a missing key shows
        // the driving title.
        if (1 == type) {
            centerTitleTv.setText(getString(R.string.walk_navi_str));
        } else {
            centerTitleTv.setText(getString(R.string.driver_navi_str));
        }
        //设置导航界面的显示选项
        setAmapNaviViewOptions();

    }

    // 设置导航界面监听
    private void setNaviListener() {
        mAmapAMapNaviView.setAMapNaviViewListener(new AMapNaviViewListener() {
            @Override
            public void onNaviCancel() {
                // Closing here goes through onDestroy, which stops navigation and releases the
                // view.
                NaviActivity.this.finish();
            }

            @Override
            public boolean onNaviBackClick() {
                return false;
            }

            @Override
            public void onNaviMapMode(int i) {

            }

            @Override
            public void onNaviTurnClick() {
                //转弯view的点击回调
            }

            @Override
            public void onNextRoadClick() {
                //下一个道路View点击回调
            }

            @Override
            public void onScanViewButtonClick() {
                //全览按钮点击回调
            }

            @Override
            public void onLockMap(boolean b) {
                //锁地图状态发生变化时回调
            }

            @Override
            public void onNaviViewLoaded() {

            }

            @Override
            public void onNaviSetting() {
                //点击设置回调
            }
        });
    }

    //业务相关代码，设置导航不同模式下，view显示的内容
    //AMapNaviViewOptions对象包含导航界面所有的属性
    private void setAmapNaviViewOptions() {
        // The null check guards the case where the view was not found in the layout.
        if (mAmapAMapNaviView != null) {
            AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
            //设置菜单是否可用
            viewOptions.setSettingMenuEnabled(true);

            // With mDayNightFlag false, the view stays in day mode.
            viewOptions.setNaviNight(mDayNightFlag);

            viewOptions.setReCalculateRouteForYaw(mDeviationFlag);

            viewOptions.setReCalculateRouteForTrafficJam(mJamFlag);

            viewOptions.setTrafficInfoUpdateEnabled(mTrafficFlag);

            viewOptions.setCameraInfoUpdateEnabled(mCameraFlag);

            viewOptions.setScreenAlwaysBright(mScreenFlag);

            // This later call overrides the true set above, so the options end up with the
            // settings menu disabled.
            viewOptions.setSettingMenuEnabled(false);

            //导航界面所有的属性均保存在naviViewOptions对象里面
            //需自行使用setViewOptions调用到导航界面。
            mAmapAMapNaviView.setViewOptions(viewOptions);
        }
    }

    public void initListener() {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitSureDialog();
            }
        });

        // The callback finishes the screen only if it is not already destroyed, then unregisters
        // itself. onDestroy unregisters the same listener again for the case where the screen
        // closes some other way.
        orderCancleFinishListener = new OrderCancleFinishListener() {
            @Override
            public void onOrderCancleFinished() {
                if (!SystemUtils.isActivityDestory(NaviActivity.this)) {
                    NaviActivity.this.finish();
                    ListenerManager.instance().unregistOrderCancleFinishListener(this);
                }
            }
        };
        // The listener is registered once per onCreate and stays registered until the callback
        // fires or onDestroy runs.
        ListenerManager.instance().setOrderCancleFinishListener(orderCancleFinishListener);
    }

    private void processBundle(Bundle bundle) {
        if (null != bundle) {// 判定是模拟导航还是实时导航
            // getBoolean falls back to true when the key is missing, and getInt falls back to 0.
            mIsEmulatorNavi = bundle.getBoolean("isemulator", true);
            type = bundle.getInt("navi_for_what");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Only the down event of the back key is handled. Returning true keeps the default back
        // handling from finishing the screen, so leaving needs the dialog's confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitSureDialog();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }


    /**
     * 在Activity生命周期中必须调用mapview的生命周期方法
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view's state is saved into the same bundle that onCreate later passes to
        // mAmapAMapNaviView.onCreate.
        mAmapAMapNaviView.onSaveInstanceState(outState);
    }

    /**
     * 显示退出导航确认对话框
     */
    private void showExitSureDialog() {
        // The message text is hard-coded, not taken from string resources like the title and
        // buttons.
        new AlertDialog(this).builder().setTitle(getString(R.string.notify_title_str))
                .setMsg("确定退出导航？")
                .setPositiveButton(getString(R.string.sure_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing here leads to onDestroy, which stops navigation and
                        // releases the view and the manager.
                        NaviActivity.this.finish();
                    }
                }).setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    /**
     * 在Activity生命周期中必须调用mapview的生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
        mAmapAMapNaviView.onResume();
    }

    /**
     * 在Activity生命周期中必须调用mapview的生命周期方法
     */
    @Override
    public void onPause() {
        super.onPause();
        mAmapAMapNaviView.onPause();
    }

    /**
     * 在Activity生命周期中必须调用mapview的生命周期方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs even when the order-cancel callback has already removed the listener.
        ListenerManager.instance().unregistOrderCancleFinishListener(orderCancleFinishListener);
        // Navigation goes on while the screen is only paused (locked, or another app in front),
        // and stops when the screen is gone.
        AMapNavi.getInstance(this).stopNavi();
        // The view is destroyed after navigation has stopped, and the manager is released last.
        mAmapAMapNaviView.onDestroy();
        NaviManager.instance().onDestory();
    }

}

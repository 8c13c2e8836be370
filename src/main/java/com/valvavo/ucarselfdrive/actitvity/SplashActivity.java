/*
 * Runs the launch screen: it asks for phone-state and storage permission, loads the two
 * agreements, then either shows a downloaded ad with a countdown or goes to MainActivity. Control
 * passes from initView to initPermission, init, getAgreement, judgeAD and showAD. Permission
 * denials go through warning dialogs or the settings page and come back through onResume. All
 * timed steps share one Handler. The runnable field starts MainActivity and finishes this
 * activity, which is why closeAd removes any pending copy before posting it again. A tapped ad's
 * detail link waits in adDetailInfoIntent until runnable passes it on.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.FullScreenVideoView;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AdvertisementData;
import com.valvavo.ucarselfdrive.bean.response.ProtocolResponse;
import com.valvavo.ucarselfdrive.manager.AdvertisementManager;
import com.valvavo.ucarselfdrive.settings.Settings;
import com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class SplashActivity extends BaseActivity {

    //倒数广告的View信息
    private LinearLayout llAdTimeCount;
    private TextView tvAdTimeCount;

    //当app初始化后需要显示的缺省图片
    private ImageView ivSplishImage;
    private RelativeLayout rootLayout;
    /**
     * Created while the activity is constructed, so it posts to the main thread. The countdown and
     * the navigation runnable are both posted and removed through this one instance, and closeAd
     * depends on that.
     */
    private Handler handler = new Handler();

    //专用于播放视频、动画和自定义图层
    private FullScreenVideoView videoView;
    //gif的下载和显示
    private ImageView gifImageView;
    //广告点击后跳转的Intent
    private Intent adDetailInfoIntent;
    //倒数时间的定时
    private AdCountDownRunnable adCountDownRunnable;
    //从设置页返回后需要重新检查权限
    private boolean recheckPermissionOnResume = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance brought to the front of an existing task, or one that is not the task root,
        // finishes at once. Launching again therefore returns to the running task and does not
        // repeat the splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only before the app's settings page is opened from a permission dialog.
        // Clearing it first means a later ordinary resume does not restart the permission check.
        if (recheckPermissionOnResume) {
            recheckPermissionOnResume = false;
            initPermission();
        }
    }

    @Override
    public int setTitleLayout() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

        //使用软件绘制图层
        findViewById(android.R.id.content).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        ivSplishImage = (ImageView) findViewById(R.id.iv_splish_image);
        gifImageView = (ImageView) findViewById(R.id.gif_iv);
        //全屏播放视频
        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        llAdTimeCount = (LinearLayout) findViewById(R.id.ll_ad_time_count);
        tvAdTimeCount = (TextView) findViewById(R.id.tv_ad_time_count);

        //直接将启动页的Bitmap放到ImageView
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splish_image);
        ImageUtils.setBestBitmap(bitmap, ivSplishImage, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));

        //添加启动页的动画
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        // No duration is set on this fade, unlike the 1500 ms fade in showImage.
        rootLayout.startAnimation(animation);

        // Permission handling starts only after every view is bound, because the flow can reach
        // judgeAD, which touches llAdTimeCount.
        initPermission();

    }

    /**
     * 显示广告
     *
     * @param advertisementData
     */
    public void showAD(final AdvertisementData advertisementData) {
        // getCountDownSec is used as milliseconds here. It seeds the countdown, which subtracts
        // 1000 on each tick, and it is also the delay before runnable opens MainActivity. For
        // 5000, ticks at 1 s to 5 s show 4, 3, 2, 1 and 0, and navigation fires at 5 s.
        llAdTimeCount.setVisibility(View.VISIBLE);
        adCountDownRunnable = new AdCountDownRunnable(advertisementData.getCountDownSec());

        // An ad type other than these three leaves the media views as they are, but the countdown
        // and navigation timers below still start.
        if (advertisementData.getAdType() == AdvertisementData.AdType.IMAGE) {
            showImage(advertisementData);
        } else if (advertisementData.getAdType() == AdvertisementData.AdType.GIF) {
            playGif(advertisementData);
        } else if (advertisementData.getAdType() == AdvertisementData.AdType.VIDEO) {
            playVideo(advertisementData);
        }

        //开始倒数计时器
        if (adCountDownRunnable != null) {
            // The first tick comes after one second, so the label first shows the getAdTime text
            // set below, then the remaining whole seconds.
            handler.postDelayed(adCountDownRunnable, 1000);
        }

        handler.postDelayed(runnable, advertisementData.getCountDownSec());
        tvAdTimeCount.setText(advertisementData.getAdTime());


    }

    //广告是否能展现
    public boolean isCanShowAd(AdvertisementData advertisementData) {

        //是否有广告内容
        if (advertisementData == null || SystemUtils.isActivityDestory(this))
            return false;

        //广告服务器里配置的开关
        if (!advertisementData.isShowAD())
            return false;

        //广告有效期范围内
        if (!advertisementData.isInVaildTimeRange())
            return false;

        //广告所对应的本地文件已经存在
        if (Utils.isEmpty(advertisementData.getLocalSavePath()) || !FileUtils.isFileExist(advertisementData.getLocalSavePath()))
            return false;

        // Reached only when the data exists, the activity is alive, the server switch is on, the
        // current time is in the valid range, and a non-empty local path points to an existing
        // file. The same check gates both showing the ad and handling a tap on the root layout.
        return true;
    }

    /**
     * 显示图片广告
     *
     * @param advertisementData
     */
    public void showImage(final AdvertisementData advertisementData) {
        // Only the static image view stays visible. Its bitmap is decoded straight from the
        // downloaded file that isCanShowAd found.
        gifImageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        ivSplishImage.setVisibility(View.VISIBLE);

        //本地图片已经被下载到本地了,显示本地图片
        Bitmap bitmap = BitmapFactory.decodeFile(advertisementData.getLocalSavePath());

        // FIT_XY stretches the ad to fill the view without keeping its aspect ratio.
        ivSplishImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ivSplishImage.setImageBitmap(bitmap);

        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1500);
        rootLayout.startAnimation(animation);

    }

    /*显示gif广告*/
    private void playGif(AdvertisementData advertisementData) {
        videoView.setVisibility(View.GONE);
        ivSplishImage.setVisibility(View.GONE);
        gifImageView.setVisibility(View.VISIBLE);
        //加载Gif
        Glide.with(this).load(advertisementData.getLocalSavePath()).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    GifDrawable drawable = (GifDrawable) resource;
                }
                return false;
            }
        }).into(gifImageView);

    }

    /**
     * 播放开机动画视频
     * @param advertisementData
     */
    private void playVideo(AdvertisementData advertisementData) {
        ivSplishImage.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        //视频控制器
        MediaController mediaController = new MediaController(this);
        // The controller is attached but kept invisible, so no playback controls appear over the
        // ad.
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);

        //播放本地已下载的视频
        Uri uri = Uri.parse(advertisementData.getLocalSavePath());
        // The local file path is parsed as a Uri, and playback starts right away.
        videoView.setVideoURI(uri);

        //开始播放视频
        videoView.start();
    }

    /**
     * 获取用户协议,如果协议没有更新继续点击下去就好。
     */
    private void getAgreement() {
        // Shows a progress dialog with an empty message and posts empty params. Each branch of
        // onDataReturn dismisses that dialog and ends in judgeAD, either directly or after the
        // agreement dialog is confirmed.
        final BaseRequestParams params = new BaseRequestParams();
        showDialog("");
        NetworkManager.instance().doPost(params, UrlConstants.GETPROTOCOLSBYFIRSTTIME_URL, ProtocolResponse.class, new ResultCallBack<ProtocolResponse>() {
            @Override
            public void onDataReturn(ProtocolResponse data) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(data) && data.getData() != null) {
                    // The update dates of the two agreements are joined into one key; for example
                    // "A" and "B" give "AB". Entries 0 and 1 are both read, so the list must hold
                    // at least two.
                    final String lastUpdate = data.getData().get(0).getUpdateDate() + data.getData().get(1).getUpdateDate();
                    // The agreement dialog is skipped only when the user has accepted before and
                    // the stored key still matches. A change to either date shows the dialog
                    // again.
                    if (PreferencesUtils.getBoolean(SplashActivity.this, BaseConstants.AGREEMENT_IS_SHOW, false) && lastUpdate.equals(PreferencesUtils.getString(SplashActivity.this, BaseConstants.AGREEMENT_LAST_UPDATE))) {
                        judgeAD();
                    } else {
                        PrivateAgreementDialog privateAgreementDialog = new PrivateAgreementDialog(SplashActivity.this, data.getData().get(0).getAgreementTitle(), data.getData().get(0).getAgreementUrl(),
                                data.getData().get(1).getAgreementTitle(), data.getData().get(1).getAgreementUrl());
                        privateAgreementDialog.setOnSureListener(new PrivateAgreementDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                // The key and the accepted flag are stored before moving on, so
                                // the next launch can skip the dialog.
                                PreferencesUtils.putString(SplashActivity.this, BaseConstants.AGREEMENT_LAST_UPDATE, lastUpdate);
                                PreferencesUtils.putBoolean(SplashActivity.this, BaseConstants.AGREEMENT_IS_SHOW, true);
                                judgeAD();
                            }
                        });
                        privateAgreementDialog.show();
                    }
                } else {
                    // An unsuccessful or empty response does not block startup; the agreement step
                    // is simply skipped.
                    judgeAD();
                }
            }
        });
    }

    private void judgeAD() {
        // isCanShowAd runs now, and showAD fetches the data again one second later. With no ad,
        // the countdown is hidden. A user who has finished the first-launch guide waits 1.5 s on
        // the splash; otherwise navigation is posted at once.
        if (isCanShowAd(AdvertisementManager.getInstance(this).getAdvertisementData())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAD(AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData());
                }
            }, 1000);
        } else {
            llAdTimeCount.setVisibility(View.GONE);
            if (Settings.instance().getAppLunchSettings().isAppFirstlunchguideFilished()) {
                handler.postDelayed(runnable, 1500);
            } else {
                handler.post(runnable);
            }
        }
    }

    @Override
    public void initListener() {
        llAdTimeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // A tap acts only while the ad is showable, has a non-empty detail URL, and
        // KeyDownInterceptManager.canPress allows this view id with the 60000 argument.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //广告是否已经关闭或者是否已经过期或者是否已经下载
                if (isCanShowAd(AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData())
                        && !Utils.isEmpty(AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData().getDetialUrl())
                        && KeyDownInterceptManager.instance().canPress(rootLayout.getId(), 60000)) {
                    // The WebActivity intent is only stored here. runnable hands it to
                    // MainActivity as the "ad_intent" extra, and closeAd starts that navigation.
                    adDetailInfoIntent = new Intent(getApplicationContext(), WebActivity.class);
                    String path = AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData().getDetialUrl();
                    Uri uri = Uri.parse(path);
                    adDetailInfoIntent.setData(uri);
                    closeAd();
                }
            }
        });
    }

    /**
     * 关闭广告，进入主页
     */
    public void closeAd() {
        // Stops the countdown and cancels any delayed navigation, then posts navigation once to
        // run immediately. This way the delayed post from showAD or judgeAD cannot start
        // MainActivity a second time.
        if (adCountDownRunnable != null) {
            handler.removeCallbacks(adCountDownRunnable);
        }
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    //倒数剩余时间逻辑
    class AdCountDownRunnable implements Runnable {
        /**
         * Remaining time in milliseconds. It starts at the ad's countdown value and drops by 1000
         * on each run.
         */
        public long mCountTime = 0;

        public AdCountDownRunnable(long countTime) {
            mCountTime = countTime;

        }

        @Override
        public void run() {
            // Each run schedules itself one second later, then cancels that post if the time is
            // used up or the activity is destroyed. For example, 3000 shows 2, 1 and 0, and stops
            // after the third run.
            mCountTime -= 1000;
            tvAdTimeCount.setText(String.valueOf(mCountTime / 1000));
            handler.postDelayed(this, 1000);
            if (mCountTime <= 0) {
                handler.removeCallbacks(this);
            }
            if (SystemUtils.isActivityDestory(SplashActivity.this)) {
                handler.removeCallbacks(this);
            }
        }
    }


    /**
     * 跳转到主页
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Builds the MainActivity intent and attaches the ad detail intent when a tap stored
            // one. It then fades with the alpha transitions and finishes, so pressing back from
            // MainActivity does not return here.
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, MainActivity.class);
            if (adDetailInfoIntent != null) {
                intent.putExtra("ad_intent", adDetailInfoIntent);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
        }
    };

    /**
     * Back does nothing, so the splash cannot be left with the back key.
     */
    @Override
    public void onBackPressed() {
        //Donothing
    }



    /**
     * 初始化权限
     */
    public void initPermission() {
        // Phone-state permission is asked first; its grant callback then moves on to storage, so
        // the two requests run one after the other. When both are already granted, init runs
        // straight away.
        if (!PermissionsChecker.instance().hasReadPhoneStatusPermission(SplashActivity.this)
                || !PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(SplashActivity.this)) {
            if (!PermissionsChecker.instance().hasReadPhoneStatusPermission(SplashActivity.this)) {
                requestReadPhoneStatusPermission();
            } else if (!PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(SplashActivity.this)) {
                requestWriteReadExternalStoragePermissions();
            }
        } else {
            init();
        }
    }

    /**
     * 初始化数据
     */
    public void init() {
        // Besides the granted paths, init is reached from the negative button of either warning
        // dialog. It therefore also runs while permissions stay denied.
        AdvertisementManager.getInstance(this).initAdvertisement();
        getAgreement();

        AdvertisementManager.getInstance(this).setOnAdvertisementDownloadListener(new AdvertisementManager.OnAdvertisementDownloadListener() {
            @Override
            public void onGetAdverstisementInfoGetSucess(AdvertisementData iAdData) {

            }

            @Override
            public void onDownLoadSucess(AdvertisementData iAdData) {

            }
        });
    }

    //读取手机状态权限请求回调
    private void requestReadPhoneStatusPermission() {
        // On grant, the IMEI and operator info are set up and the storage step follows. On denial,
        // the phone-state warning dialog is shown.
        PermissionsChecker.instance().requestReadPhoneStatusPermission(
                SplashActivity.this, new PermissionsResult() {
                    @Override
                    public void onGranted() {
                        super.onGranted();
                        SystemUtils.initIMEI(SplashActivity.this.getApplicationContext());
                        SystemUtils.initOperator(SplashActivity.this.getApplicationContext());
                        requestWriteReadExternalStoragePermissions();
                    }

                    @Override
                    public void onDenied(String permission) {
                        super.onDenied(permission);
                        showReadPhoneStatesPerimissionWarningDialog();
                    }
                }, false);
    }

    //读写存储设备权限回调
    private void requestWriteReadExternalStoragePermissions() {
        // Checks again because this method is also called after a phone-state grant, when storage
        // may already be allowed. In that case init runs without a request.
        if (!PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(SplashActivity.this)) {
            PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(
                    SplashActivity.this, new PermissionsResult() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            init();
                        }

                        @Override
                        public void onDenied(String permission) {
                            super.onDenied(permission);
                            showReadWriteStroragePerimissionWarningDialog();
                        }
                    }, false);
        } else {
            init();
        }
    }

    /**
     *  读取手机状态权限的提示对话框
     */
    private void showReadPhoneStatesPerimissionWarningDialog() {
        // Back and outside touches cannot cancel this dialog. "Go to settings" asks again when
        // checkoutPerimissionRationable returns true. Otherwise it opens the app's settings page
        // and sets recheckPermissionOnResume, so onResume restarts the check. The other button
        // goes on with init without the permission.
        new AlertDialog(SplashActivity.this).builder()
                .setTitle(getString(R.string.notify_title_str))
                .setMsg(String.format(getResources().getString(R.string.app_fouce_perimison_request_message), getResources().getString(R.string.app_name), getResources().getString(R.string.app_name)))
                .setPositiveButton(getString(R.string.go_to_setting), new View.OnClickListener() {
                    public void onClick(View v) {
                        if (PermissionsChecker.instance().checkoutPerimissionRationable(
                                SplashActivity.this,
                                Manifest.permission.READ_PHONE_STATE)) {
                            requestReadPhoneStatusPermission();
                        } else {
                            recheckPermissionOnResume = true;
                            SplashActivity.this.startActivity(PermissionsChecker.instance().getAppDetailSettingIntent(SplashActivity.this));
                        }

                    }
                }).setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
            public void onClick(View v) {
                init();
            }
        }).setCancelable(false).setOutTouchCancelable(false).show();
    }

    /**
     * 写读取存储权限描述对话框
     */
    private void showReadWriteStroragePerimissionWarningDialog() {
        // Same layout as the phone-state dialog, except that "go to settings" always opens the
        // settings page instead of asking again. The title and message are fixed text with the app
        // name inserted twice.
        new AlertDialog(SplashActivity.this).builder()
                .setTitle("读取设备照片或服务已关闭")
                .setMsg("请到设置->应用->" + getResources().getString(R.string.app_name) + "->权限中开启" + getResources().getString(R.string.app_name) + "设备存储服务，以便我们将地图信息存储到您的手机中。")
                .setPositiveButton(getString(R.string.go_to_setting), new View.OnClickListener() {
                    public void onClick(View v) {
                        recheckPermissionOnResume = true;
                        SplashActivity.this.startActivity(PermissionsChecker.instance().getAppDetailSettingIntent(SplashActivity.this));
                    }
                }).setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
            public void onClick(View v) {
                init();
            }
        }).setCancelable(false).setOutTouchCancelable(false).show();
    }

}

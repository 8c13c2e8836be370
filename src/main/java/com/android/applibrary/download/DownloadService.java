/*
 * Downloads an APK from the URL in the start intent, shows its progress in a notification, and
 * opens the system package installer once the file is saved. onCreate resolves the save directory
 * and, on Android O and later, registers a silent notification channel. onStartCommand reads the
 * URL and fallback size, derives the file name from the URL, posts the first notification, and
 * starts mdownApkRunnable on a worker thread. The worker streams the body to disk and posts codes
 * to mHandler: 1 carries a percent, 0 means finished, 3 means failed. The handler updates or
 * cancels the notification, starts the install, and stops the service; savePath and saveFileName
 * are static, so every start shares them.
 */
package com.android.applibrary.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.android.applibrary.R;
import com.android.applibrary.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    /**
     * Extra holding the download URL; its last path segment becomes both the file name and the
     * notification title.
     */
    public static final String INTENT_URL = "url";// apk路径
    /**
     * Long extra, used as the total length only when the server reports no Content-Length.
     */
    public static final String SIZE = "size";// apk大小
    private static final int NOTIFY_ID = 0;
    private static String savePath;
    /**
     * The time suffix is taken once when the class loads, so each process registers its own
     * channel id.
     */
    private static final String PUSH_CHANNEL_ID = "Download0000" + System.currentTimeMillis(); // 步骤1：发布时，ID必须唯一
    private static final String PUSH_CHANNEL_NAME = "Download";
    public static final String PUSH_CHANNEL_PACKAGE = "Package";
    /**
     * Set once at class load, before onCreate assigns savePath; onStartCommand replaces it
     * whenever a URL extra is present.
     */
    private static String saveFileName = savePath + "apk.apk";
    private String apkUrl;// url
    /**
     * Set false when a download begins and true at end of stream; the read loop checks it after
     * each write.
     */
    boolean canceled;// 是否下载完成
    private Thread downLoadThread;
    Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Whole percent from 0 to 100, computed from bytes read over the expected length.
     */
    private int progress;// 下载进度
    private String notify_name = "apk正在下载...";// 通知栏下载app 的名称
    private long size;// app 大小
    private Context mContext = this;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before onStartCommand, because saveFileName and the download directory are
        // built from it.
        savePath = DownloadHelp.getUpgradePath(getApplicationContext());
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; vibration, lights and sound are turned off so frequent
        // progress updates stay silent despite IMPORTANCE_HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH); // 步骤2：发布时，设置重要性
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel); // 步骤3：创建通道到通知管理者
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the extra, apkUrl and saveFileName from an earlier start are reused.
        if (intent.hasExtra(INTENT_URL)) {
            apkUrl = (String) intent.getExtras().get(INTENT_URL);
            size = intent.getLongExtra(SIZE, 0);
            // For "dir/files/app.apk" the name is "app.apk"; Java's split drops trailing empty
            // strings, so "dir/app/" gives "app".
            String[] split = apkUrl.split("/");
            String name = split[split.length - 1];
            notify_name = name;
            saveFileName = savePath + name;
        }
        progress = 0;
        setUpNotification();// 状态栏通知
        // This thread only starts another thread; the download itself runs in mdownApkRunnable.
        new Thread() {
            public void run() {
                startDownload();// 开始下载
            }
        }.start();
        // The system does not restart the service after killing it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    /**
     * 下载
     */
    private void startDownload() {
        canceled = false;
        downloadApk();
    }

    // 下载完成
    private void installApk() {
        startInstallApk();
    }

    private void startInstallApk() {
        File apkfile = new File(saveFileName);
        // The installer is opened only if the file was actually written.
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {

                Uri uri = FileProvider.getUriForFile(mContext,
                        (getPackageName(mContext) + ".provider"), apkfile);

                // Needed because the activity is started from a Service context, which has no task
                // of its own.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI without holding storage permission.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                        "application/vnd.android.package-archive");
            }
            mContext.startActivity(i);
        }
    }


    /**
     * Looks the package name up through PackageManager; on any exception it prints the trace and
     * returns null.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 与服务器通讯
     */
    private void downloadApk() {
        // Starts the worker thread; downLoadThread keeps its reference.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setUpNotification() {
        int icon = R.drawable.download_icon;
        String tickerText = "app downloading", contentTitle = "download";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationChannelBuild = new Notification.Builder(this);
            notificationChannelBuild.setVibrate(new long[]{0});
            notificationChannelBuild.setSound(null);
            // Ties the notification to the silent channel created in onCreate.
            notificationChannelBuild.setChannelId(PUSH_CHANNEL_ID); // 步骤4：构建时，指定该消息的通道ID

            notificationChannelBuild.setContentTitle(contentTitle);
            notificationChannelBuild.setContentText(tickerText);
            notificationChannelBuild.setSmallIcon(icon);
            mNotification = notificationChannelBuild.build();
        } else {

            NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(
                    this);
            notificationCompatBuilder.setVibrate(new long[]{0});
            notificationCompatBuilder.setSound(null);
            notificationCompatBuilder.setContentTitle(contentTitle);
            notificationCompatBuilder.setContentText(tickerText);
            notificationCompatBuilder.setSmallIcon(icon);
            // Ongoing notifications cannot be swiped away while the download runs.
            notificationCompatBuilder.setOngoing(true);
            notificationCompatBuilder.setChannelId(PUSH_CHANNEL_ID);
            mNotification = notificationCompatBuilder.build();
        }
        // Both branches end with this flags value, replacing whatever the builders set.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        // 创建远程视图
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.update_download_notification_layout);
        // The custom layout shows the file name, the start time as HH:mm and the icon; the handler
        // fills in the progress views later.
        contentView.setTextViewText(R.id.name, notify_name);
        contentView.setTextViewText(R.id.tv_time,
                Utils.formatData(System.currentTimeMillis(), "HH:mm"));
        contentView.setImageViewResource(R.id.image,
                R.drawable.download_icon);
        mNotification.contentView = contentView;
        // NOTIFY_ID is reused for every update, so each call replaces the same notification.
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the service, so
     * handleMessage runs there, not on the worker.
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A fresh layout, used only when the download completes or fails, replacing the
            // progress view.
            RemoteViews contentView = new RemoteViews(getPackageName(),
                    R.layout.update_download_notification_layout);

            switch (msg.what) {
                case 0:
                    // Code 0 is end of stream: the progress notification is removed and the
                    // installer is opened.
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case 1:
                    int rate = msg.arg1;
                    // Below 100 the existing layout's percent text and bar are updated in place,
                    // with the bar's maximum fixed at 100.
                    if (rate < 100) {
                        RemoteViews contentview = mNotification.contentView;
                        contentview.setTextViewText(R.id.tv_progress, rate
                                + "%");
                        contentview.setProgressBar(R.id.progressbar, 100, rate,
                                false);

                    } else {
                        // At 100 the fresh layout shows the completed text, the notification
                        // becomes dismissible, and the service stops.
                        mNotification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
                        mNotification.contentView = contentView;
                        mNotification.icon = R.drawable.download_icon;
                        mNotification.tickerText = getString(R.string.download_completed_str);
                        contentView.setTextViewText(R.id.name,
                                getString(R.string.download_completed_str));

                        stopSelf();
                    }
                    // The PendingIntent wraps an empty Intent; FLAG_IMMUTABLE is added from API
                    // 23, where it exists.
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            getApplicationContext(), 0, new Intent(),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                    : PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.contentIntent = contentIntent;
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    break;
                case 2:
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
                case 3:
                    // Code 3 is failure: the layout is replaced with the failure text, made
                    // dismissible, and the service stops.
                    mNotification.flags = android.app.Notification.FLAG_AUTO_CANCEL;

                    contentView.setTextViewText(R.id.name,
                            getString(R.string.download_faild_str));
                    mNotification.contentView = contentView;
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    stopSelf();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Last percent posted, so at most one progress message is sent per whole percent gained.
     */
    private int lastRate = 0;
    private InputStream is = null;
    private FileOutputStream fos = null;
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // getContentLength gives -1 when the server sends no length, and the size extra is
                // then used.
                long length = conn.getContentLength();
                if (length == -1) {
                    length = size;
                }
                is = conn.getInputStream();

                // The directory is created before the output stream opens the file inside it.
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];

                while (true) {
                    int numread = is.read(buf);
                    count += numread;
                    // For example, 524288 bytes read of 1048576 gives 50.0, so progress is 50.
                    float per = ((float) count / (float) length) * 100f;
                    progress = (int) per;

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // With lastRate 49, progress 50 is sent and lastRate becomes 50; later reads
                    // still at 50 send nothing.
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                    }
                    // read returns -1 at end of stream; code 0 then triggers the install and sets
                    // canceled.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                        break;
                    }
                    fos.write(buf, 0, numread);
                    if (canceled) {
                        break;
                    }
                }

            } catch (Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            } finally {
                // Streams are closed whether the loop ended, broke on canceled, or threw.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

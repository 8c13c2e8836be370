/*
 * Shows a web page in a CustomWebView, with the URL taken from the launching intent's data, plus a
 * title bar and a loading dialog that follows page start and finish. Pages can ask for native
 * sharing through a JavaScript bridge object. The title share button shares the page itself
 * through UserDataHelper once the user is logged in. A long press on an image opens an action
 * sheet to save it while a background task fetches the image, or reuses a cached copy on external
 * storage, and tries to decode a QR code from it; on success a handler message adds a scan item
 * that opens the decoded text as a URI. The fields file, result and isQR carry state between those
 * tasks, the handler and the dialog callbacks.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.ApkUpdataManager;
import com.android.applibrary.ui.view.CustomWebView;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.google.zxing.Result;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.JsShareConfigParams;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.zbar.lib.DecodeImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 浏览器界面
 */

public class WebActivity extends BaseActivity {
	private CustomWebView mWebpageWebView;
	private ImageButton mBackImageButton, ibTitleRight;
	private TextView mTitleTextView;
	/**
	 * Stays -1 when the intent has no WEB_TYPE extra; a value of 1 together with flag makes the
	 * share button visible after each page load.
	 */
	private int webType = -1;
	/**
	 * webParams doubles as the share id, webWebUrl holds the URL after the isNight parameter is
	 * appended and is also the URL that gets shared, and longPressImageUrl keeps the last
	 * long-pressed image so saving can fetch it again when no file is cached.
	 */
	private String webParams = "", webWebUrl, longPressImageUrl;
	/**
	 * Local JPEG of the long-pressed image; reset to null on each long press and set by getBitmap
	 * or saveMyBitmap, and saveImageToGallery branches on whether it is null.
	 */
	private File file;
	private boolean flag = false, showTitleBottomLineflag = true;
	/**
	 * Rebuilt on every long press; the handler appends the QR item to whichever sheet was built
	 * last.
	 */
	private ActionSheetDialog actionSheetDialog;
	private Result result;
	/**
	 * Written on the background thread in decodeImage and read on the UI thread in onPostExecute
	 * and in the handler.
	 */
	private boolean isQR = false;
	/**
	 * The handler is bound to the thread that creates the activity, so the sheet item is added on
	 * the UI thread; MyAsyncTask sends message 0 only after a successful decode, and isQR is
	 * checked again here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && isQR) {
				actionSheetDialog.addNewSheetItemToBottom(getResources()
						.getString(R.string.qr_scan_image),
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int position) {
								goIntent();
							}
						});
			}
		}
	};

	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_web;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void initView() {
		// The loading dialog stays up until onPageFinished dismisses it.
		showDialog(null);
		mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mWebpageWebView = (CustomWebView) findViewById(R.id.wv_webpage);
		ibTitleRight = (ImageButton) findViewById(R.id.ib_title_right);
		ibTitleRight.setImageResource(R.drawable.share_icon);

		Intent intent = getIntent();
		webType = intent.getIntExtra("WEB_TYPE", -1);
		webParams = intent.getStringExtra("WEB_PARAMS");
		flag = intent.getBooleanExtra("WEB_FLAG", false);
		showTitleBottomLineflag = intent.getBooleanExtra(
				"WEB_SHOW_BOTTOM_LINE_FLAG", true);
		if (!showTitleBottomLineflag) {
			findViewById(R.id.title_under_line).setVisibility(View.GONE);
		}
		// The page URL must arrive as the intent's data URI, not as an extra.
		Uri url = intent.getData();
		webWebUrl = url.toString();
		int currentNightMode = getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		switch (currentNightMode) {
		case Configuration.UI_MODE_NIGHT_NO:
			// 默认模式
			webWebUrl = webWebUrl + (webWebUrl.contains("?") ? "&" : "?") + "isNight=1";
			break;
		case Configuration.UI_MODE_NIGHT_YES:
			// 夜间模式
			webWebUrl = webWebUrl + (webWebUrl.contains("?") ? "&" : "?") + "isNight=0";
			break;
		}
		mTitleTextView.setText(intent.getStringExtra("TITLE"));
		mWebpageWebView.loadUrl(webWebUrl);
		WebSettings settings = mWebpageWebView.getSettings();
		LogUtils.i("NetworkManager", "web_activity url = " + webWebUrl);
		// Page script reaches ShareWebInfo as window.sharewebinfo, so a page can call
		// sharewebinfo.share(jsonString).
		mWebpageWebView.addJavascriptInterface(new ShareWebInfo(), "sharewebinfo");
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			// From Lollipop on, lets the page load some http content inside https pages, the way
			// older releases behaved by default.
			settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

	}
	private void setPermission(String filepath) {

		String command = "chmod 777 " + filepath;
		Runtime runtime = Runtime.getRuntime();

		try {
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initListener() {
		mBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 长按图片：保存到手机，是二维码时再加“识别二维码”
		mWebpageWebView.setLongClickCallBack(new CustomWebView.LongClickCallBack() {
			@Override
			public void onLongClickCallBack(String imageUrl) {
				// file is cleared first so a path left from an earlier image is not saved. The
				// sheet opens at once with only the save item, and the task may add the scan item
				// later.
				longPressImageUrl = imageUrl;
				file = null;
				showDialog();
				new MyAsyncTask().execute(imageUrl);
			}
		});
		mWebpageWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, final long contentLength) {
				// Storage permissions are requested only when either one is missing, and the
				// download then starts in onGranted; only onGranted is overridden here.
				// contentLength is passed on as a decimal string.
				ToastUtils.show(WebActivity.this, "开始下载......");
				if(!selfPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(WebActivity.this, new PermissionsResult() {
						@Override
						public void onGranted() {
							super.onGranted();
							ApkUpdataManager.instance(WebActivity.this).updataPackage(url,""+contentLength,"com.android.applibrary");
							ToastUtils.show(getApplicationContext(),getString(R.string.apk_start_download_str));
						}
					}, true);
				}else{
					ApkUpdataManager.instance(WebActivity.this).updataPackage(url,""+contentLength,"com.android.applibrary");
					ToastUtils.show(getApplicationContext(),getString(R.string.apk_start_download_str));
				}

			}
		});

		ibTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs a logged-in user; otherwise a registered login checker is asked to
				// start login, and nothing happens if none is registered.
				if (UserDataManager.instance().isLogin()) {
					showShareDialog(webParams, webWebUrl);
				}else {
					if(ListenerManager.instance().getOnLoginCheckerLister() != null){
						ListenerManager.instance().getOnLoginCheckerLister().checkoutLogin();
					}
				}
			}
		});

		mWebpageWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Reaching a charging help page records helpstatus as 1 in preferences.
				if (url.contains("app_help/chargingHelpPage?operatorId=")) {
					PreferencesUtils.putString(WebActivity.this, "helpstatus", "1");
				}

				if (ListenerManager.instance().getOnUpdateHelpListListener() != null) {
					ListenerManager.instance().getOnUpdateHelpListListener()
							.updataList(url);
				}
				if (MessageManager.instance().getOnUnReadMessageCountListener() != null) {
					MessageManager.instance().getLeftStatus();
				}
				// The share button shows only when WEB_FLAG was true and WEB_TYPE is 1, and it is
				// re-evaluated on every page finish.
				if (flag  && -1 != webType && webType == 1) {
					ibTitleRight.setVisibility(View.VISIBLE);
				} else {
					ibTitleRight.setVisibility(View.GONE);
				}
				dismissDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each navigation shows the loading dialog again; onPageFinished hides it.
				showDialog(null);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so that page is not shown.
				handler.cancel();
			}
		});
	}

	/**
	 * Returns true below Android M, where permissions are granted at install. On M and later it
	 * uses the activity check when the target SDK is M or higher, and the support
	 * PermissionChecker otherwise. If the package info cannot be read, it returns true.
	 */
	public boolean selfPermissionGranted(String permission) {
		boolean result = true;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			int targetSdkVersion = 0 ;
			targetSdkVersion = info.applicationInfo.targetSdkVersion;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (targetSdkVersion >= Build.VERSION_CODES.M) {
					result = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
				} else {
					result = PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 内部类 实现js调用原生分享
	 */
	private final class ShareWebInfo {
		/**
		 * Page script passes a JSON string describing the share; it is handled by
		 * showShareDialogByJsConfig.
		 */
		@JavascriptInterface
		public void share(final String sharInfo) {
			// The bridge calls in on its own thread; the share dialog is built on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showShareDialogByJsConfig(sharInfo);
				}
			});
		}
	}
	/**
	 * The page JSON is parsed into JsShareConfigParams; an empty string or a null parse result
	 * shows nothing. needTakeParams goes through Boolean.parseBoolean, so only the text true, in
	 * any case, gives true.
	 */
	private void showShareDialogByJsConfig(String sharInfo){
		if (!Utils.isEmpty(sharInfo)) {
			JsShareConfigParams jsShareConfigParams = (JsShareConfigParams)NetworkManager.instance().loadJsonString(sharInfo, JsShareConfigParams.class);
			if(jsShareConfigParams != null){
				//弹出分享框，选择分享渠道
				ShareDialog shareDialog = new ShareDialog(WebActivity.this);
				shareDialog.show();
				//开启获取配置信息
				ShareConfig shareConfig = new ShareConfig();
				shareConfig.setShareType(jsShareConfigParams.getShareTypeDescription());
				shareConfig.setShareParams(jsShareConfigParams.getShareParams());
				shareConfig.setNeedTakeParams(Boolean.parseBoolean(jsShareConfigParams.getNeedTakeParams()));
				shareConfig.setType(jsShareConfigParams.getSharetype());
				// The loading dialog shows once a channel is chosen and hides on either config
				// success or failure.
				UserDataHelper.instance(WebActivity.this).setShareTypeChoosedListener(WebActivity.this, shareDialog, shareConfig, new UserDataHelper.OnGetShareConfigListner() {
					@Override
					public void onShareChanleChoosed() {
						showDialog("");
					}
					@Override
					public void onGetShareConfigSucess() {
						dismissDialog();
					}
					@Override
					public void onGetShareConfigFaild() {
						dismissDialog();
					}
				});
			}

		}
	}
	/**
	 * Does nothing unless both the share id and the URL are non-empty. The type is fixed to 2, and
	 * the operator id is added as an extra query pair, for example &operatorId=7.
	 */
	private void showShareDialog(String webId, String webWebUrl) {
		if (!Utils.isEmpty(webId) && !Utils.isEmpty(webWebUrl)) {
			//弹出分享框，选择分享渠道
			ShareDialog shareDialog = new ShareDialog(WebActivity.this);
			shareDialog.show();
			//开启获取配置信息
			ShareConfig shareConfig = new ShareConfig();
			shareConfig.setShareType(webId);
			shareConfig.setShareParams("");
			shareConfig.setNeedTakeParams(false);
			shareConfig.setType("2");
			shareConfig.setId(webId);
			shareConfig.setSharerUrl(webWebUrl);
			shareConfig.setParmsString("&operatorId="+UserDataHelper.instance(WebActivity.this).getOperatorInfo().getOperatorId());
			UserDataHelper.instance(WebActivity.this).setShareTypeChoosedListener(WebActivity.this, shareDialog, shareConfig, new UserDataHelper.OnGetShareConfigListner() {
				@Override
				public void onShareChanleChoosed() {
					showDialog("");
				}
				@Override
				public void onGetShareConfigSucess() {
					dismissDialog();
				}
				@Override
				public void onGetShareConfigFaild() {
					dismissDialog();
				}
			});
		}
	}
	/**
	 * Runs decodeImage off the UI thread and always returns null; onPostExecute reads isQR to
	 * decide whether to post message 0.
	 */
	public class MyAsyncTask extends AsyncTask<String, Void, String> {
		public MyAsyncTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			decodeImage(url);
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (isQR) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 解析二维码图片
	 */
	private boolean decodeImage(String sUrl) {
		// isQR ends false when the image cannot be fetched or no code is found; otherwise result
		// holds the decoded Result.
		Bitmap bitmap = getBitmap(sUrl);
		if (bitmap == null) {
			isQR = false;
		} else {
			result = DecodeImage.handleQRCodeFormBitmap(bitmap);
			if (result == null) {
				isQR = false;
			} else {
				isQR = true;
			}
		}
		return isQR;
	}

	/**
	 * 下载图片
	 */
	public Bitmap getBitmap(String sUrl) {
		URL url;
		try {
			url = new URL(sUrl);
			// The cache name is the file part of the URL without its extension, plus .jpg, under
			// the external storage root. An existing file of that name is reused with no network
			// access, so two images with the same file name share one cache entry.
			String fileName = FileUtils.getFileNameWithoutExtension(url.getFile());
			final File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName + ".jpg");
			if (file.exists()) {
				this.file = file;
				return BitmapFactory.decodeFile(file.getAbsolutePath());
			} else {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Connect timeout is 5 s. Only a 200 response is decoded and cached; any other
				// status or exception yields null.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == 200) {
					InputStream inputStream = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					// saveMyBitmap also sets file, which lets a later save go straight to the
					// gallery.
					saveMyBitmap(bitmap, fileName);
					return bitmap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This no-argument form builds the long-press sheet, with a title and the save item only,
	 * unlike the showDialog(String) calls that show the loading dialog.
	 */
	private void showDialog() {
		actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle(getResources().getString(R.string.navi_map_choose_str)).addSheetItem(getResources().getString(R.string.save_to_phone_str),
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						actionSheetDialog.dismiss();
						saveImageToGallery(WebActivity.this);
					}
				}).show();
	}

	private void sendToFriends() {
		Uri imageUri = Uri.parse(file.getAbsolutePath());
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		imageUris.add(imageUri);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		intent.putExtra("Kdescription", "sadfsdfsdf");
		intent.putExtra(Intent.EXTRA_STREAM, imageUris);
		startActivity(intent);
	}

	/**
	 * Points file at <external storage>/<bitName>.jpg before writing, then writes the bitmap as
	 * JPEG at quality 100. Errors while opening, flushing or closing are only printed.
	 */
	public void saveMyBitmap(Bitmap mBitmap, String bitName) {
		final File f = new File(Environment.getExternalStorageDirectory() + "/"
				+ bitName + ".jpg");
		file = f;
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no cached file yet, because the decode task is still running or failed, it fetches
	 * again through SaveImageAsyncTask, which calls back here once file is set. With a file, it
	 * inserts it into MediaStore under its base name and broadcasts a media scan for that path.
	 */
	public void saveImageToGallery(Context context) {
		if (file == null) {
			SaveImageAsyncTask saveImageAsyncTask = new SaveImageAsyncTask();
			if (!TextUtils.isEmpty(longPressImageUrl)) {
				saveImageAsyncTask.execute(longPressImageUrl);
			} else {
				ToastUtils.show(this, "图片保存失败！");
			}
		} else {
			try {
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
						file.getAbsolutePath(), FileUtils.getFileNameWithoutExtension(file.getAbsolutePath()), null);
				// 最后通知图库更新
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ file)));
				ToastUtils.show(this, "图片保存成功，保存路径：" + file.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this, "图片保存失败！");
			}
		}
	}
	/**
	 * getBitmap sets file only when a cached copy exists or a 200 download was written, so a null
	 * file here means the save failed.
	 */
	public class SaveImageAsyncTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			getBitmap(url);
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (file != null) {
				saveImageToGallery(WebActivity.this);
			} else {
				ToastUtils.show(WebActivity.this, "图片保存失败！");
			}
		}
	}

	/**
	 * Opens the decoded QR text as a VIEW intent; if no app handles it, the exception is printed
	 * and nothing else happens.
	 */
	public void goIntent() {
		if(result != null){
			Uri uri = Uri.parse(result.toString());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}
}

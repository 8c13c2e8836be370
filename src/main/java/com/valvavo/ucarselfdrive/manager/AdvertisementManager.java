/*
 * Caches the boot-screen advertisement details in preferences, refreshes them from the server and
 * downloads the advertisement media file in the background. The constructor loads the last saved
 * values into advertisementData. initAdvertisement posts a request, replaces that object on
 * success, saves it without a local path, tells the listener, and then starts a download when a
 * media URL is present. The download thread posts its result code to a Handler. On result 0 the
 * Handler notifies the listener and saves the data again, this time including the local save path.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.applibrary.http.HttpUtils;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;
import com.valvavo.ucarselfdrive.bean.AdvertisementData;
import com.valvavo.ucarselfdrive.bean.request.AdvertisementRequest;
import com.valvavo.ucarselfdrive.bean.response.AdvertisementResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 广告管理器
 */

public class AdvertisementManager {
	/**
	 * Created by the first getInstance call. The context passed then is kept for the life of the
	 * instance.
	 */
	private static AdvertisementManager instance;
	private Context mContext;
	/**
	 * Starts as the snapshot read from preferences and is replaced by each successful server
	 * response.
	 */
	private AdvertisementData advertisementData;

	private AdvertisementManager(Context context) {
		mContext = context;
		initAdInfo();
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static AdvertisementManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdvertisementManager(context);
		}
		return instance;
	}

	/**
	 * Writes each field under a fixed key. When shoudWaitDownload is false the stored local path
	 * is left as it was, so it can still point at an earlier file.
	 */
	private void saveAdInfo(AdvertisementData advertisementData, boolean shoudWaitDownload) {
		PreferencesUtils.putString(mContext,"IS_SHOW_AD",advertisementData.getIshowAd());
		PreferencesUtils.putString(mContext,"AD_TYPE",advertisementData.getAdtyp());
		PreferencesUtils.putString(mContext,"AD_TIME",advertisementData.getAdTime());
		PreferencesUtils.putString(mContext,"AD_EXPIRED_TIME",advertisementData.getExpiredTime());
		PreferencesUtils.putString(mContext,"AD_DETAIL_URL",advertisementData.getDetialUrl());
		PreferencesUtils.putString(mContext,"AD_DOWNLOAD_URL",advertisementData.getMediaDownloadUrl());
		if (shoudWaitDownload)
			PreferencesUtils.putString(mContext,"AD_LOCAL_SAVE_PATH",advertisementData.getLocalSavePath());
	}

	/**
	 * Every key defaults to an empty string, so on first launch each field is empty rather than
	 * null.
	 */
	private void initAdInfo() {
		advertisementData = new AdvertisementData();
		advertisementData.setShowAd(PreferencesUtils.getString(mContext,"IS_SHOW_AD", ""));
		advertisementData.setAdType(PreferencesUtils.getString(mContext,"AD_TYPE", ""));
		advertisementData.setAdTime(PreferencesUtils.getString(mContext,"AD_TIME", ""));
		advertisementData.setExpiredTime(PreferencesUtils.getString(mContext,"AD_EXPIRED_TIME", ""));
		advertisementData.setAdDetailUrl(PreferencesUtils.getString(mContext,"AD_DETAIL_URL", ""));
		advertisementData.setAdDownloadUrl(PreferencesUtils.getString(mContext,"AD_DOWNLOAD_URL", ""));
		advertisementData.setLocalSavePath(PreferencesUtils.getString(mContext,"AD_LOCAL_SAVE_PATH", ""));
	}

	public void initAdvertisement() {
		AdvertisementRequest advertisementRequest = new AdvertisementRequest();
		NetworkManager.instance().doPost(advertisementRequest, UrlConstants.GET_BOOT_SCREEN_URL, AdvertisementResponse.class, new ResultCallBack<AdvertisementResponse>() {
			@Override
			public void onDataReturn(AdvertisementResponse response) {
				// Both a successful status and non-null data are required. Otherwise nothing is
				// saved and no callback fires.
				if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
					advertisementData = response.getData();
					saveAdInfo(advertisementData,false);
					if (onAdvertisementDownloadListener != null) {
						onAdvertisementDownloadListener.onGetAdverstisementInfoGetSucess(advertisementData);
					}

					// Example: a URL ending in /media/ad.mp4 gives the file name ad.mp4 inside the
					// advertisement directory. A URL with no slash gives lastIndexOf -1, so
					// substring(0) keeps the whole string.
					String downUrl = response.getData().getMediaDownloadUrl();
					if (!Utils.isEmpty(downUrl)) {
						String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
						String filePath = getADDownloadPath(mContext) + fileName;
						// The path is set before the download starts so that the Handler's later
						// save includes it.
						advertisementData.setLocalSavePath(filePath);
						downLoad(downUrl, filePath);
					}
				}
			}
		});
	}

	/**
	 * Runs the blocking download off the calling thread and passes its integer result to the
	 * Handler as msg.what.
	 */
	private void downLoad(final String url, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = HttpUtils.downlaodFile(url, path);
				Message message = downLoadHandle.obtainMessage();
				message.what = result;
				downLoadHandle.sendMessage(message);
			}
		}).start();
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * manager. Non-zero results fall to default, so there is no save and no callback.
	 */
	private Handler downLoadHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 0 means the download finished successfully
				case 0:
					if (onAdvertisementDownloadListener != null) {
						onAdvertisementDownloadListener.onDownLoadSucess(advertisementData);
					}
					saveAdInfo(advertisementData,true);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The trailing slash lets a file name be appended directly.
	 */
	public static String getADDownloadPath(Context context) {
		return SystemUtils.getSavePath(context, "advertisement") + "/";
	}

	public void setOnAdvertisementDownloadListener(OnAdvertisementDownloadListener onAdvertisementDownloadListener) {
		this.onAdvertisementDownloadListener = onAdvertisementDownloadListener;
	}

	private OnAdvertisementDownloadListener onAdvertisementDownloadListener;

	public AdvertisementData getAdvertisementData() {
		return advertisementData;
	}

	/**
	 * onGetAdverstisementInfoGetSucess fires before the download starts, and onDownLoadSucess
	 * fires only after a download that returned 0.
	 */
	public interface OnAdvertisementDownloadListener {
		void onDownLoadSucess(AdvertisementData advertisementData);

		void onGetAdverstisementInfoGetSucess(AdvertisementData advertisementData);
	}
}

/*
 * Wraps MobclickAgent in a singleton that forwards custom events, page start and end tracking for
 * activities and fragments, and request-failure reports. init must run before instance() returns
 * anything, and the context given there is the one onEvent reports with. A flag set in the
 * constructor from BaseConstants.IS_TEST_MODE gates page tracking and error reports.
 * reportUrlRequestError appends the last known location to the message and sends it through
 * onEventValue under EVENT_NETWORK_ERROR.
 */
package com.android.applibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.utils.NetWorkUtils;
import com.android.applibrary.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟事件统计管理类
 */
public class UmengEventStatisticsManager {

	/**网络异常*/
	public static final String EVENT_NETWORK_ERROR = "0000000";
	
	/**是否开启友盟事件统计（控制所有SDK相关的事件，且依据是否为测试环境来确定统不统计）*/
	private static final boolean OPEN_UMENG_EVENT_STATISTICS = true;
	
	/**
	 * Static and written by the constructor, so it holds the context from the first init call
	 * only.
	 */
	private static Context mContext;
	private static UmengEventStatisticsManager umengEventStatisticsManager;
	private static boolean shoudUploadUmengMessage = true;
	
	private UmengEventStatisticsManager(Context context){
		this.mContext = context;	
		
		// With OPEN_UMENG_EVENT_STATISTICS true, test mode gives !true = false and page tracking
		// and error reports are skipped. Any other mode gives true.
		shoudUploadUmengMessage = BaseConstants.IS_TEST_MODE ? !OPEN_UMENG_EVENT_STATISTICS : OPEN_UMENG_EVENT_STATISTICS; 
	}
	
	/**
	 * 获取实例，未调用init时为null
	 */
	public static UmengEventStatisticsManager instance(){
		// Returns null until init has been called, so callers must check for null or call init
		// first.
		return umengEventStatisticsManager;
	}
	
	/**
	 * 初始化application模块
	 * @param context
	 */
	public static void init (Context context){
		// Only the first call creates the instance. Contexts passed to later calls are ignored.
		if (umengEventStatisticsManager == null){
			umengEventStatisticsManager = new UmengEventStatisticsManager(context);
		}
	}	
	
	/**
	 * 无参数统计
	 * @param key
	 */
	public void onEvent(String key){
		if(shoudUploadUmengMessage){
			
		}
		
		// An empty key sends nothing. Otherwise the event is reported with the context stored at
		// init, not a caller's context.
		if (!Utils.isEmpty(key)){
			MobclickAgent.onEvent(mContext, key);;
		}
	}	
	
	/**
	 * 带参数统计
	 * @param context
	 * @param key
	 * @param map
	 * @param dur
	 */
	public void onEventValue(Context context, String key, Map<String, String> map,
	        int dur){
		if(shoudUploadUmengMessage){
			
		}
		
		// Sends the map of attributes and the duration only when key is not empty; map and dur are
		// passed on unchanged.
		if (!Utils.isEmpty(key)){
			MobclickAgent.onEventValue(context, key, map, dur);	
		}
	}
	
	/**
	 * onActivityResume
	 * @param activity
	 */
	public void onActivityResume(Activity activity){
		if(shoudUploadUmengMessage){
			// The activity's full class name is the page name, so onActivityPause must end the
			// page under the same name.
			MobclickAgent.onPageStart(activity.getClass().getName()); // 统计页面
			MobclickAgent.onResume(activity);	
		}
	}
	
	/**
	 * onActivityPause
	 * @param activity
	 */
	public void onActivityPause(Activity activity){
		if(shoudUploadUmengMessage){
			MobclickAgent.onPageEnd(activity.getClass().getName());
			MobclickAgent.onPause(activity);
		}
	}
	
	/**
	 * onFragmentResume
	 * @param fragment
	 */
	public void onFragmentResume(Fragment fragment){
		if(shoudUploadUmengMessage){
			// Only the page name is tracked here, with no onResume call, because the session
			// follows the hosting activity.
			MobclickAgent.onPageStart(fragment.getClass().getName()); // 统计页面
		}
	}
	
	/**
	 * onFragmentPause
	 * @param fragment
	 */
	public void onFragmentPause(Fragment fragment){
		if(shoudUploadUmengMessage){
			MobclickAgent.onPageEnd(fragment.getClass().getName());
		}
	}
	
	/**
	 * 将请求失败事件上传到友盟
	 * 
	 * @param context
	 * @param url
	 * @param msg
	 */
	public void reportUrlRequestError(Context context, String url, String msg) {
		
		/**协议接口不统计*/
		if(url.contains("app_operator/getProtocolsByFirstTime")){
			
		/**如果为测试/调试版本*/
		}else if(!shoudUploadUmengMessage){
		
		/**如果网络不通*/
		}else if (!NetWorkUtils.isNetAvailable(context)) {

		}else if (LocationAndMapManager.instance() == null){
			
		}else{
			// Reached only when the url is not the protocol endpoint, the flag is set, the network
			// is up and LocationAndMapManager has been initialised. url must not be null, since
			// contains is called on it first.
			LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
			if(lastLocation != null){
				String gps = lastLocation.getGPS();
				String lastAddress = lastLocation.getLastAddress();
				if(!Utils.isEmpty(gps)){
					// Each piece is appended only when present, giving a message such as
					// "timeout----gps:<gps>----address:<address>".
					msg += "----gps:"+gps;
				}
				if(!Utils.isEmpty(lastAddress)){
					msg += "----address:"+lastAddress;
				}
			}
			
			// Only the path becomes the key. For a URL whose path is /api/order/list and a query
			// string, the key is /api/order/list. The message is the value, sent with duration 0.
			Uri uri = Uri.parse(url);
			String key = uri.getPath();
			Map<String , String> vals = new HashMap<String, String>();
			if (!Utils.isEmpty(key)) {
				vals.put(key, msg);
				onEventValue(context, EVENT_NETWORK_ERROR, vals, 0);
			}
		}
	}
}

/*
 * Static configuration lookups read mostly from app resources: boolean feature switches, strings
 * resolved by name, a cached app version, and operator id resolution with test-data overrides. All
 * accessors use the static mContext set by the constructor, so a BaseConstants instance must be
 * created with a Context before any of them is called. Data test mode combines hard-coded false
 * flag methods with the is_data_test_mode resource. The string key constants name preference or
 * config entries used by other code.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.android.applibrary.R;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;

/**
	 * 一些app共有的常量参数 
	 *
	 */
public class BaseConstants {
	/**
	 * 1024 * 125 = 128000; the field is non-final, so other code may reassign it.
	 */
	public static int NETWORKERROMESSAGESIZE = 1024 * 125;
	/**
	 * 运营商id获取
	 */
	public static final String OPERATOR_ID_KEY = "operator_id_key";

	/**
	 * 是否开放免押功能 
	 */
	public static final String IS_ALLOWED_FREE_DESPOSIT="is_allowed_free_desposit";
	/**
	 * saas id 配置key
	 * */
	public static final String SAAS_ID_KEY="saas_id";

	/**
	 * 是否应该上传车主身份证
	 */
	public static final String SHOULD_UPLOAD_HANDER_ID_CARD="should_upload_hander_id_card";

	public static final boolean SHOULD_VERIFY_TOKEN = true;
	/**
	 * Set only by the constructor; every static accessor depends on it being non-null.
	 */
	public static Context mContext;

	/**
	 * 模拟 测试数据
	 */
	public static final boolean IS_TEST_MODE = isIsTestMode();
	public static final boolean IS_TEST_DEV_MODE = isIsTestDevMode();
	public static final boolean IS_PRE_PRODUCT_MODE = isIsPreProductMode();

	public static final int DEFAULT_MAP_ZOOM = 16;

	public BaseConstants(Context context) {
		mContext = context;
	}

	/**
	 * Resolves a string resource by name at runtime, e.g. key "saas_id" looks up R.string.saas_id
	 * in the app package. An unknown name gives id 0, getString throws NotFoundException, and ""
	 * is returned.
	 */
	public static String getStringConfig(String key){
		String value = "";
		try {
			final String packname = mContext.getPackageName();
			int id = mContext.getResources().getIdentifier(key, "string", packname); 
			value = mContext.getResources().getString(id);
		}catch (Resources.NotFoundException e){
		}
		return value;
	}
		
		
	public static String getTopOperator(){
		String operatorId;
		// In data test mode the fixed literal below is the result; otherwise the OPERATOR_ID
		// string resource is used.
		if (isDataTestMode()) {
			operatorId = "1070";
			String defTestTopOperator = getTestDataTopOperator();
			if (Utils.isEmpty(operatorId)) {
				operatorId = defTestTopOperator;
			}
		}else {
			operatorId = getStringConfig("OPERATOR_ID");
		}
		return operatorId;
	}

	public static String getSaasId(){
		// getStringConfig already yields "" for a missing resource; this check also turns any
		// other empty value into "".
		String saasId = getStringConfig(SAAS_ID_KEY);
		
		if(Utils.isEmpty(saasId)){
			saasId = "";
		}
		return saasId;
	}
		
	/**
	 * Cache of the version name; an empty value means it has not been read yet.
	 */
	private static String appVersionCode = "";
	public static String getVersion() {
		String versionName = "";
		if (!Utils.isEmpty(appVersionCode)) {
			versionName = appVersionCode;
		}else {
			// On first success the version name is cached so later calls skip the PackageManager;
			// on failure the trace is printed, "" is returned, and the next call tries again.
			try {
				PackageManager manager = mContext.getPackageManager();
				PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
				versionName = info.versionName;
				appVersionCode = versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return versionName;
	}
	
	
		public static String getNetWorkType(){
			// Delegates to SystemUtils using the stored context.
			return SystemUtils.initNetworkState(mContext);
		}
		
		/**
		* 获取id
		* */ 
	public static String getOperatorId() {
		String operatorId;
			
		// The test branch is taken when data test mode holds and the XML test flag is set with a
		// non-empty test_data_operator_id resource; the result is then that resource value.
		if (isDataTestMode() && (isConfigXmlTestMode() && !Utils.isEmpty(getTestDataOperator()) || !Utils.isEmpty(""))) {
			String testOperatorId = "";
			String defTestOperator = getTestDataOperator();
			if (Utils.isEmpty(testOperatorId)) {
				testOperatorId = defTestOperator;
			}
			operatorId = testOperatorId;
		}else {
			// Normal path: an operator id saved in preferences under OPERATOR_ID_KEY wins,
			// otherwise the OPERATOR_ID string resource is used.
			operatorId = PreferencesUtils.getString(mContext, OPERATOR_ID_KEY);
			
			if (Utils.isEmpty(operatorId)) {
				//设置过运营商就用设置的，没有设置过就拿默认的
				operatorId = getStringConfig("OPERATOR_ID");
			}
		}
		return operatorId;
	}
	
	/*
	* 是否处于测试数据模式
	* */
	public static boolean isDataTestMode(){
		// Since IS_TEST_MODE and isProductEnvTestMode are both false, the result follows the
		// is_data_test_mode boolean resource.
		return IS_TEST_MODE || isConfigXmlTestMode() || isProductEnvTestMode();
	}

		public static boolean isConfigXmlTestMode(){
			return mContext.getResources().getBoolean(R.bool.is_data_test_mode);
		}
		
		public static String getTestDataTopOperator(){
			String testTopOperator = mContext.getResources().getString(R.string.test_data_top_operator_id);
			// The test top operator resource is kept only when it is non-empty and the XML test
			// flag is on; otherwise the OPERATOR_ID resource is returned.
			if (Utils.isEmpty(testTopOperator) || !isConfigXmlTestMode()) {
				testTopOperator = getStringConfig("OPERATOR_ID");
			}
			return testTopOperator;
		}
		
		public static String getTestDataOperator(){
			return mContext.getResources().getString(R.string.test_data_operator_id);
		}
		
		public static String getTestDataLat(){
			// lat starts empty, so the result is the test_data_lat resource when the XML test flag
			// is on, and "" otherwise.
			String lat= "";
			String defLat = "";
			if (isConfigXmlTestMode()) {
				defLat = mContext.getResources().getString(R.string.test_data_lat);
			}
			if (Utils.isEmpty(lat)) {
				lat = defLat;
			}
			return lat;
		}
		
		public static String getTestDataLon(){
			// Mirrors getTestDataLat, using the test_data_lon resource.
			String lon= "";
			String defLon = "";
			if (isConfigXmlTestMode()) {
				defLon = mContext.getResources().getString(R.string.test_data_lon);
			}
			if (Utils.isEmpty(lon)) {
				lon = defLon;
			}
			return lon;
		}
		
		public static int getMaxWalkDistance(){
			// Read from the max_walk_distance integer resource on each call, not cached.
			return mContext.getResources().getInteger(R.integer.max_walk_distance);
		}
		/**
		* 是否允许用支付宝登录
		* */
	public static boolean allowedUseAlipayZhimaLogin() {
		// Like the other feature switches below, this reads a boolean resource on every call, so
		// the value follows the resource set chosen for the build and device configuration.
		return mContext.getResources().getBoolean(R.bool.allowed_use_alipay_zhima_login);
	}
		
		/**
		* 是否应该在应用启动时请求用户实名认证状态
		* */
	public static boolean shouldCheckUseCertStatusOnApplunch() {
		return mContext.getResources().getBoolean(R.bool.should_check_use_cert_status_on_applunch);
	}

	/**
	 * 是否应该上传车主身份证
	 */
	public static boolean shouldUploadHanderIdCard(){
		return mContext.getResources().getBoolean(R.bool.should_upload_hander_id_card);
	}
	
	/**
	 * 是否显示分时号码牌（是否分时租赁）
	 */
	public static boolean shouldShowPartMarkerNumberFlag(){
		return mContext.getResources().getBoolean(R.bool.is_show_partset_marker_number_flag);
	}
	
	/**
	 * 是否显示拼车类型
	 */
	public static boolean shouldShowPartMarkerTypeFlag(){
		return mContext.getResources().getBoolean(R.bool.is_show_part_set_type_flag);
	}
	
	/**
	 * 是否可以预定次卡车辆
	 */
	public static boolean canBookPartSet(){
		return mContext.getResources().getBoolean(R.bool.is_can_booked_partset);
	}
	
	/**
	 * 是否支持微信支付
	 */
		public static boolean suportWeixinPay(){
		return mContext.getResources().getBoolean(R.bool.support_weixin_pay);
	}
		
		public static boolean supportAlipay(){
			return mContext.getResources().getBoolean(R.bool.support_alipay_pay);
		}
		
		public static boolean supportJDpay(){
			return mContext.getResources().getBoolean(R.bool.support_jd_pay);
		}
		public static boolean shareWeixinFriendOpen(){
		return mContext.getResources().getBoolean(R.bool.is_share_weixin_friend_open);
	}
	
	public static boolean shareWeixinCircleOpen(){
		return mContext.getResources().getBoolean(R.bool.is_share_weixin_circle_open);
	}

	public static boolean shareSinaWeboOpen(){
		return mContext.getResources().getBoolean(R.bool.is_share_sina_weibo_open);
	}
	
	public static boolean shareQQZoomOpen(){
		return mContext.getResources().getBoolean(R.bool.is_share_qq_zoom_open);
	}
	
	public static boolean isPreBookCarOpen(){
		return mContext.getResources().getBoolean(R.bool.is_pre_book_car_open);
	}
	
	public static boolean isBluetoothOpen(){
		return mContext.getResources().getBoolean(R.bool.is_bluetooth_open);
	}
		
		/**
		 * These key names are public and non-final, so any code can reassign them;
		 * IS_ALI_LOGIN_SHOW is the only final one among them.
		 */
		public static String PRE_BOOK_TAB_IS_OPEN = "pre_book_tab_is_open";
		
		public static String PAY_TYPE_OPEN_INFO = "pay_type_open_info";
		
		public static String SWITCH_RETURNCARBYCHARGING = "switch_returncar_bycharging";
		
		public static String SWITCH_SHOWSWEEPCHARGE = "switch_show_sweepCharge";
		public static String SWITCH_SHOWCHARGEPILE = "switch_show_chargePile";
		public static String SWITCH_SHOWABOUTUS = "switch_show_aboutUs";
		public static String SWITCH_SHOWREDEEM = "switch_show_redeem";
		public static String SWITCH_SHOWCHARGETAB = "switch_show_chargeTab";
		public static String SWITCH_SHOWCHARGEBRANCH = "swtich_show_chargeBranch";
		public static String SWITCH_SHOWCOMPONYTAB = "switch_show_componyTab";
		public static String SWITCH_SHOWCHPOLICY = "swtich_show_policy";
		public static String IS_SHOW_PARKING = "is_show_parking";
		public static final String IS_ALI_LOGIN_SHOW = "is_ali_login_show";
		public static String IS_JD_LOGIN_SHOW = "is_jd_login_show";
		public static String JD_FREE = "jd_free";
		public static String IS_UNION_PAY_LOGIN_SHOW = "is_union_pay_login_show";
		public static String IS_UNION_FREE_DESPOSIT = "is_union_free_desposit";
		public static String IS_UNION_PRE_AUTHOR_OPEN = "is_union_pre_author_open";
		public static String IS_TIME_OPEN = "is_time_open";
		public static String IS_COMPANY_TAB_OPEN = "is_company_tab_open";
		public static String TIME_INFO_URL = "time_info_url";
		public static String IS_LONG_RENT_OPEN = "is_long_rent_open";
		public static String IS_TEST_DRIVE_OPEN = "is_test_drive_open";
		public static String IS_RENT_FOR_SAIL_OPEN = "is_rent_for_sail_open";
		public static String RENT_FOR_SAIL_URL = "rent_for_sail_url";
		public static String WXPAY_APP_SECRET = "wxpay_app_secret";
		public static String WX_APP_ID = "weixin_app_id";
		public static String IS_DESPOSIT_OPEN = "is_desposit_open";
		public static String IS_DRIVE_EXPERIENCE_LIMIT_OPEN = "is_drive_experience_limit_open";
		public static String AGREEMENT_IS_SHOW = "agreement_is_show";
		public static String AGREEMENT_LAST_UPDATE = "agreement_last_update";

	/**
	 * Returns false, which fixes IS_TEST_MODE to false when the class initialises.
	 */
	public static boolean isIsTestMode() {
		return false;
	}

	public static boolean isIsPreProductMode() {
		return false;
	}

	public static boolean isIsTestDevMode() {
		return false;
	}

	public static boolean isProductEnvTestMode() {
		return false;
	}
}

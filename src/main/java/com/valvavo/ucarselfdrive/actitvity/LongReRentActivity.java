/*
 * Screen for extending a long-term rental by a chosen number of months. Once the views are bound,
 * it posts the current order id and user identity to load the extension start time and rules. It
 * then chains a second request for per-month discount info. The chosen month count is kept in
 * currentMonth: it is seeded from the minimum month, changed by the wheel picker, and sent with
 * the validation request when the user taps to continue. A passing validation opens
 * LongRentOrderSubmitActivity with the same request params. A registered submit listener closes
 * this screen when it fires.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LongRentReletInfo;
import com.android.applibrary.bean.LongRentReletInfoResponse;
import com.android.applibrary.bean.LongRentReletValidateInfo;
import com.android.applibrary.bean.LongRentReletValidateResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.pickerview.WhellViewTextSpecialSettings;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.RentMonthsDiscountInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongReGetReletOrderMsgParams;
import com.valvavo.ucarselfdrive.bean.request.LongReRentReletStartParams;
import com.valvavo.ucarselfdrive.bean.request.RentMonthsDiscountRequest;
import com.valvavo.ucarselfdrive.bean.response.RentMonthsDiscountResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 程序功能：　　　    长租续租下单页面
 */
public class LongReRentActivity extends BaseActivity {

	private ImageButton ibtitleleft ;
	private TextView mTitleTextView ;                   //标题
	private TextView tvLongRerentBegintime ;            //租期开始时间
	private RelativeLayout rlRerentTime ;               //续租的租期
	private TextView tvRentCarMonths ;                  //租车的月数
	private TextView tvRerentDes ;                      //租期规则描述
	private TextView tvGotoRerent ;                     //去续租按钮
	/**
	 * Holds the bare month number as a string, such as "3", without the month suffix. It is used
	 * both as the key into the discount map and as the months value sent for validation.
	 */
	private String currentMonth = "1";                  //默认的月数
	/**
	 * Assigned from every discount reply, even one that failed the success check, so the picker
	 * and the detail row read whatever arrived last.
	 */
	private RentMonthsDiscountResponse rentMonthsDiscountResponse ;
	/**
	 * Null until the first request returns data. The picker refuses to open while it is null or
	 * lacks a month range.
	 */
	private LongRentReletInfo longRentReletInfo;
	private TextView tvRentMonthAddDiscountInfo ;       //月份额外的折扣信息
	private LinearLayout llRentMonthAddDiscountInfo ;
	private ImageView ivRentMonthAddDiscountInfoUrl ;
	/**
	 * Only set from a successful discount reply. It decides whether the info icon is shown and
	 * whether tapping it does anything.
	 */
	private String rentMonthsAddDescriptionUrl ;        //额外价格说明
	private String rentMonthsAddDescriptionTitle ;

	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_long_rerent;
	}

	@Override
	public void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleTextView.setText("选择租期");
		ibtitleleft = (ImageButton)findViewById(R.id.ib_title_left);
		tvLongRerentBegintime = (TextView)findViewById(R.id.tv_long_rerent_begintime);
		rlRerentTime = (RelativeLayout)findViewById(R.id.rl_rerent_time);
		tvRentCarMonths = (TextView)findViewById(R.id.tv_rentcar_months);
		tvRerentDes = (TextView)findViewById(R.id.tv_rerent_des);
		tvGotoRerent = (TextView)findViewById(R.id.tv_goto_rerent);
		tvRentMonthAddDiscountInfo = (TextView)findViewById(R.id.tv_rent_month_add_discount_info);
		llRentMonthAddDiscountInfo = (LinearLayout)findViewById(R.id.ll_rent_month_add_discount_info);
		ivRentMonthAddDiscountInfoUrl = (ImageView)findViewById(R.id.iv_rent_month_add_discount_info_url);
		// Called only after every view is bound, because the network callbacks write into these
		// views.
		initData();
	}

	/**
	 * 获取续租的基本信息
	 */
	private void initData(){
		// The loading dialog is dismissed in both the data and the error callback.
		showDialog("");
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		LongReRentReletStartParams params = new LongReRentReletStartParams();
		// Without user info, phone and user id stay unset but the request is still sent.
		if(userInfo != null){
			params.setPhone(userInfo.getPhone());
			params.setUserId(userInfo.getUserId());
		}
		Order oder = OrderManager.instance().getOrder();
		params.setReletOrderId(oder.getOrderID());
		NetworkManager.instance().doPost(params, UrlConstants.LONG_RENT_RELETSTART_URL,
				LongRentReletInfoResponse.class, new ResultCallBack<LongRentReletInfoResponse>() {
					@Override
					public void onDataReturn(LongRentReletInfoResponse response) {
						dismissDialog();
						if(NetworkManager.instance().isSucess(response)){
							if(response.getData() != null){
								longRentReletInfo = response.getData();
								// The begin time arrives as a string, is parsed with Long.valueOf
								// and is formatted by TimeUtils for display.
								tvLongRerentBegintime.setText(TimeUtils.getTimeNoSecndsChina(Long.valueOf(
										response.getData().getReletBeginTime())));
								tvRerentDes.setText(response.getData().getReletDesc());
								// The discount request runs only after longRentReletInfo is
								// stored, so it can seed currentMonth from the minimum month.
								getRentMonthDiscountInfo();
							}
						}
					}
					@Override
					public void onError(VolleyError volleyError, String reason) {
						dismissDialog();
						super.onError(volleyError, reason);
					}
				});
	}

	/**
	 * 获取每个月的折扣信息
	 */
	private void getRentMonthDiscountInfo(){
		if(longRentReletInfo != null){
			// Replaces the default "1" with the server's minimum month, so the first label and the
			// first discount row match the start of the allowed range.
			currentMonth = longRentReletInfo.getMinMonth();
		}
		final RentMonthsDiscountRequest rentMonthsDiscountRequest = new RentMonthsDiscountRequest();
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		// Uses the login flag, not a null check as initData does, to decide whether identity
		// fields are sent.
		if(UserDataManager.instance().isLogin()){
			rentMonthsDiscountRequest.setUserId(userInfo.getUserId());
			rentMonthsDiscountRequest.setPhone(userInfo.getPhone());
		}
		Order oder = OrderManager.instance().getOrder();
		rentMonthsDiscountRequest.setReletOrderId(oder.getOrderID());
		// No onError override here, so a failure falls to ResultCallBack's default handling with
		// no dialog to dismiss.
		NetworkManager.instance().doPost(rentMonthsDiscountRequest, UrlConstants.LONG_RENT_MONTHS_PRICE_INFO_URL,
				RentMonthsDiscountResponse.class, new ResultCallBack<RentMonthsDiscountResponse>() {
			@Override
			public void onDataReturn(RentMonthsDiscountResponse rentMonthsDiscountResponse) {
				LongReRentActivity.this.rentMonthsDiscountResponse = rentMonthsDiscountResponse;
				if(NetworkManager.instance().isSucess(rentMonthsDiscountResponse) && rentMonthsDiscountResponse != null){
					rentMonthsAddDescriptionUrl = rentMonthsDiscountResponse.getUrl();
					rentMonthsAddDescriptionTitle = rentMonthsDiscountResponse.getTitle();
				}
				if(NetworkManager.instance().isSucess(rentMonthsDiscountResponse)) {
					if(rentMonthsDiscountResponse.getMonthDiscountInfoMap() != null){
						// The seeded month label and the detail row appear only once a discount
						// map exists.
						tvRentCarMonths.setText(currentMonth+"个月");
						setMonthDiscountViewInfo(rentMonthsDiscountResponse);
					}
				}
			}
		});
	}

	/**
	 * 设置月份折扣信息
	 */
	private void setMonthDiscountViewInfo(RentMonthsDiscountResponse rentMonthsDiscountResponse){
		if(!Utils.isEmpty(currentMonth)){
			// Looks up the map by the bare number key; for example, currentMonth "3" reads entry
			// "3".
			RentMonthsDiscountInfo.MonthDiscountInfo monthDiscountInfo = rentMonthsDiscountResponse.getMonthDiscountInfoMap().get(currentMonth);
			// A non-empty P3 text shows the extra discount row for the month; an empty one hides
			// the whole row.
			if(!Utils.isEmpty(monthDiscountInfo.getP3())){
				llRentMonthAddDiscountInfo.setVisibility(View.VISIBLE);
				tvRentMonthAddDiscountInfo.setText(monthDiscountInfo.getP3());
			}else{
				llRentMonthAddDiscountInfo.setVisibility(View.GONE);
			}
			// The info icon depends only on the description URL, not on the selected month.
			if(!Utils.isEmpty(rentMonthsAddDescriptionUrl)){
				ivRentMonthAddDiscountInfoUrl.setVisibility(View.VISIBLE);
			}else{
				ivRentMonthAddDiscountInfoUrl.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initListener() {
		//返回按钮
		ibtitleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		//选择时间
		rlRerentTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (longRentReletInfo == null
						|| Utils.isEmpty(longRentReletInfo.getMinMonth())
						|| Utils.isEmpty(longRentReletInfo.getMaxMonth())) {
					ToastUtils.show(LongReRentActivity.this,"该城市暂未开通长租业务");
					return;
				}
				ArrayList<String> timeList = new ArrayList<>();       //租期的时间
				final HashMap<String, String> rentTimeMap = new HashMap<>();
				// The range is inclusive on both ends; a minimum of "3" and a maximum of "5" list
				// 3, 4 and 5 months.
				for (int i = Integer.valueOf(longRentReletInfo.getMinMonth()); i <= Integer.valueOf(longRentReletInfo.getMaxMonth()); i++) {
					if(rentMonthsDiscountResponse != null && rentMonthsDiscountResponse.getMonthDiscountInfoMap() != null){
						RentMonthsDiscountInfo.MonthDiscountInfo monthDiscountInfo = rentMonthsDiscountResponse.getMonthDiscountInfoMap().get(String.valueOf(i));
						// P2 is appended to the month label when present; for example, month 4
						// with P2 "x" shows "4个月 x".
						String currentDisCountInfo = monthDiscountInfo.getP2();
						if(Utils.isEmpty(currentDisCountInfo)){
							currentDisCountInfo = i+"个月";
						}else {
							currentDisCountInfo = i+"个月 " + currentDisCountInfo;
						}
						timeList.add(currentDisCountInfo);
						// Maps each displayed label back to its plain "N个月" text, so onChoose can
						// recover the month whatever discount text was appended.
						rentTimeMap.put(currentDisCountInfo, i + "个月");
					}else{
						// Without discount data, each label is just the month text and maps to
						// itself.
						timeList.add(i + "个月");
						rentTimeMap.put(i + "个月", i + "个月");
					}
				}
				final CityPickForBDialog dialog = new CityPickForBDialog(LongReRentActivity.this,
						timeList, "租期");
				dialog.setWheelViewTextSpecialShow(new WhellViewTextSpecialSettings(true, " ",
						getResources().getColor(R.color.color_E0B368), " "));
				dialog.setListener(new CityPickForBDialog.InvoicePickListener() {
					@Override
					public void onChoose(String oper) {
						// The chosen display text is turned back into the plain month label
						// through rentTimeMap.
						String des = rentTimeMap.get(oper);
						tvRentCarMonths.setText(des);
						if(!Utils.isEmpty(des)){
							// Strips the two-character suffix to get the bare number; "4个月"
							// becomes "4".
							currentMonth = des.substring(0,des.length()-"个月".length());
						}
						if(rentMonthsDiscountResponse != null){
							setMonthDiscountViewInfo(rentMonthsDiscountResponse);
						}
					}
					@Override
					public void onDismiss(final Object object) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		//去续租
		tvGotoRerent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog("");
				UserInfo userInfo = UserDataManager.instance().getUserInfo();
				final LongReGetReletOrderMsgParams params = new LongReGetReletOrderMsgParams();
				if(userInfo != null){
					params.setPhone(userInfo.getPhone());
					params.setUserId(userInfo.getUserId());
				}
				Order oder = OrderManager.instance().getOrder();
				params.setReletOrderId(oder.getOrderID());
				// Sends whichever month is current: the seeded minimum, or the last one picked.
				params.setMonths(currentMonth);
				NetworkManager.instance().doPost(params, UrlConstants.LONG_RENT_CONFIRMRELETVALIDATE_URL,
						LongRentReletValidateResponse.class, new ResultCallBack<LongRentReletValidateResponse>() {
							@Override
							public void onDataReturn(LongRentReletValidateResponse response) {
								dismissDialog();
								if(NetworkManager.instance().isSucess(response)){
									if(response.getData() != null){
										LongRentReletValidateInfo data = response.getData();
										// When canReRent is false, nothing else happens and the
										// screen stays open.
										if(data.canReRent()){
											Intent intent = new Intent(LongReRentActivity.this,LongRentOrderSubmitActivity.class);
											// The same params object that was validated travels to
											// the submit screen, so its class must be Serializable
											// or Parcelable for putExtra to accept it.
											intent.putExtra("long_rerent_temp_params",params);
											startActivity(intent);
										}
									}
								}else{
									// On failure the message is matched against embedded codes.
									// "[-863]" opens a two-button notice with the code removed,
									// "[-843]" opens a notice with one button, and any other
									// message is toasted.
									if(response.getMessage().contains("[-863]")){
										CommonCustomerCenterNoticeDialog rentCarNoticeDialog = new CommonCustomerCenterNoticeDialog(LongReRentActivity.this,
												response.getMessage().replace("[-863]",""));
										rentCarNoticeDialog.setTitle("温馨提示");
										rentCarNoticeDialog.setLeftShow(true);
										rentCarNoticeDialog.setRightShow(true);
										rentCarNoticeDialog.setRightButton("继续",0);
										rentCarNoticeDialog.setLeftButton("取消续租",0);
										rentCarNoticeDialog.show();
										rentCarNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
											@Override
											public void onRightClick(String... values) {
												// Choosing to continue opens the submit screen with
												// the validated params despite the failed check.
												Intent intent = new Intent(LongReRentActivity.this, LongRentOrderSubmitActivity.class);
												intent.putExtra("long_rerent_temp_params",params);
												startActivity(intent);
												// This path closes the screen right away. The
												// success path above leaves it open until the submit
												// listener closes it.
												finish();
											}
										});
									}else if(response.getMessage().contains("[-843]")){
										CommonCustomerCenterNoticeDialog rentCarNoticeDialog = new CommonCustomerCenterNoticeDialog(LongReRentActivity.this,
												response.getMessage().replace("[-843]",""));
										rentCarNoticeDialog.setTitle("温馨提示");
										rentCarNoticeDialog.setLeftShow(true);
										rentCarNoticeDialog.setRightShow(false);
										rentCarNoticeDialog.setLeftButton("确定", 0);
										rentCarNoticeDialog.show();
									}else{
										ToastUtils.show(LongReRentActivity.this,response.getMessage());
									}
								}
							}

							@Override
							public void onError(VolleyError volleyError, String reason) {
								dismissDialog();
								super.onError(volleyError, reason);
							}
						});
			}
		});

		//额外价格描述
		ivRentMonthAddDiscountInfoUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the description page only when a URL arrived; the title comes from the
				// same discount reply.
				if(!Utils.isEmpty(rentMonthsAddDescriptionUrl)){
					Intent intent = new Intent(LongReRentActivity.this,WebActivity.class);
					intent.putExtra("TITLE",rentMonthsAddDescriptionTitle);
					// Passes a flag that hides the bottom line on the web screen.
					intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG",false);
					String path = rentMonthsAddDescriptionUrl;
					Uri uri = Uri.parse(path);
					intent.setData(uri);
					startActivity(intent);
				}
			}
		});

		//续租成功后的通知
		ListenerManager.instance().setOnLongRentSubmitListener(new OnLongRentSubmitListener() {
			@Override
			public void onLongRentSubmit() {
				if(!SystemUtils.isActivityDestory(LongReRentActivity.this)){
					finish();
				}
			}
		});
	}
}

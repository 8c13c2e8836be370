/*
 * Shows the deposit refund amount and lets the user pick the account that will receive the refund.
 * Everything on the screen comes from intent extras read in initView. The mode extra decides which
 * account buttons appear and which default description is shown. In mode 2 the Alipay button is
 * relabelled and reused for WeChat. A click starts an authorization chain in UserDataHelper: for
 * Alipay it fetches sign parameters, authorizes, then exchanges the auth code for a user id; for
 * WeChat it goes from code to access token to user info. The result is shown in a
 * RefundAcountDialog, and confirming it calls submitRefundRequest, which posts the account id
 * together with the refund reasons carried over from the intent.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.help.AuthResult;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AliPayUserInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SaveDepositRefundParams;
import com.valvavo.ucarselfdrive.bean.response.AlipayAuthResponse;
import com.valvavo.ucarselfdrive.bean.response.WeixinAccessTokenDataResponse;
import com.valvavo.ucarselfdrive.bean.response.WeixinUserInfoDataResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 退款方式
 *
 */

public class RefundWayActivity extends BaseActivity {
	private LinearLayout llRefundDespositByAli, llRefundDespositByWeixin;
	private TextView tvRefundDespositCount,tvRefundDespositDescription;
	private TextView mTitleTextView,tvPaytype;
	/**
	 * Both values come from intent extras. money is shown as it is, and a non-empty moreDetail
	 * replaces the mode's default description.
	 */
	private String money = "", moreDetail;
	private String mode = "";// 0 现金  1 支付宝  2微信转账 3支付宝+微信转账
	//退款申请的其他信息
	private String refundReasonIds, otherReason, commenReasons;
	private ImageView ivPaytype;
	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}
	public int setContentView() {
		return R.layout.acitivity_refund_way;
	}

	/**
	 * Must run before initListener, which uses the two account buttons and reads mode. Any missing
	 * extra stays null, and a missing or unknown mode falls into the last branch, which hides both
	 * buttons.
	 */
	public void initView() {
		mTitleTextView = (TextView) this.findViewById(R.id.tv_title);
		mTitleTextView.setText("退款方式");
		this.findViewById(R.id.title_under_line).setVisibility(View.GONE);

		//根据传过来的退款方式来决定按钮是否显示
		money = getIntent().getStringExtra("refund_count");//退款金额
		moreDetail = getIntent().getStringExtra("more_detail");//退款说明
		mode = getIntent().getStringExtra("mode");//退款方式
		refundReasonIds = getIntent().getStringExtra("refundReasonIds");
		otherReason = getIntent().getStringExtra("otherReason");
		commenReasons = getIntent().getStringExtra("commenReasons");
		tvRefundDespositCount = (TextView) findViewById(R.id.tv_refund_desposit_count);
		tvRefundDespositCount.setText(money);
		tvRefundDespositDescription = (TextView) findViewById(R.id.tv_refund_desposit_description);
		llRefundDespositByAli = (LinearLayout) findViewById(R.id.ll_refund_desposit_by_ali);
		llRefundDespositByWeixin = (LinearLayout) findViewById(R.id.ll_refund_desposit_by_weixin);
		ivPaytype = (ImageView) findViewById(R.id.iv_paytype);
		tvPaytype = (TextView) findViewById(R.id.tv_paytype);


		//支付宝和微信按钮的宽度为屏幕的一半
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParamAli = llRefundDespositByAli.getLayoutParams();
		ViewGroup.LayoutParams layoutParamWeixin = llRefundDespositByWeixin.getLayoutParams();
		// Each button gets half of the screen width left after 60dp of margins. For example, on a
		// 1080px screen where 60dp is 180px, each button is (1080 - 180) / 2 = 450px wide.
		layoutParamAli.width = (width - DisplayUtil.dip2px(this, 60)) / 2;
		layoutParamWeixin.width = (width - DisplayUtil.dip2px(this, 60)) / 2;
		llRefundDespositByAli.setLayoutParams(layoutParamAli);
		llRefundDespositByWeixin.setLayoutParams(layoutParamWeixin);

		//退款方式:0 现金   1阿里支付宝   2微信转账   3支付宝+微信转账
		if ("0".equals(mode)) {
			llRefundDespositByAli.setVisibility(View.GONE);
			llRefundDespositByWeixin.setVisibility(View.GONE);
			if (!Utils.isEmpty(moreDetail)) {
				tvRefundDespositDescription.setText(moreDetail);
			} else {
				tvRefundDespositDescription.setText("");
			}

		} else if ("1".equals(mode)) {//支付宝转账
			llRefundDespositByAli.setVisibility(View.VISIBLE);
			llRefundDespositByWeixin.setVisibility(View.GONE);
			if (!Utils.isEmpty(moreDetail)) {
				tvRefundDespositDescription.setText(moreDetail);
			} else {
				tvRefundDespositDescription.setText("请绑定您本人的支付宝账号，我们将在审核通过后退款到您的账户。");
			}
		} else if ("2".equals(mode)) {// 微信转账
			// Mode 2 shows only the Alipay container but swaps its icon and label to WeChat. Its
			// click listener checks mode and sends this case to payWX, so the button's label and
			// its action match.
			llRefundDespositByAli.setVisibility(View.VISIBLE);
			llRefundDespositByWeixin.setVisibility(View.GONE);
			ivPaytype.setImageResource(R.drawable.wallet_refund_wechat_icon);
			tvPaytype.setText("微信转账");

			if (!Utils.isEmpty(moreDetail)) {
				tvRefundDespositDescription.setText(moreDetail);
			} else {
				tvRefundDespositDescription.setText("请绑定您本人的微信账号，我们将在审核通过后退款到您的账户。");
			}
		} else if ("3".equals(mode)) {//支付宝+微信
			llRefundDespositByAli.setVisibility(View.VISIBLE);
			llRefundDespositByWeixin.setVisibility(View.VISIBLE);
			if (!Utils.isEmpty(moreDetail)) {
				tvRefundDespositDescription.setText(moreDetail);
			} else {
				tvRefundDespositDescription.setText("请绑定您本人的支付宝或者微信账号，我们将在审核通过退款到您的账户。");
			}
		} else {//无退款方式，用不显示
			llRefundDespositByAli.setVisibility(View.GONE);
			llRefundDespositByWeixin.setVisibility(View.GONE);
			if (!Utils.isEmpty(moreDetail)) {
				tvRefundDespositDescription.setText(moreDetail);
			} else {
				tvRefundDespositDescription.setText("");
			}
		}
	}

	/**
	 * 退款页面点击事件处理
	 *
	 */
	public void initListener() {
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The branch on mode is taken at click time: mode 2 goes to the WeChat flow and every
		// other mode goes to Alipay authorization.
		llRefundDespositByAli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("2".equals(mode)) {//微信方式
					payWX(v);
				} else {
					//支付宝方式
					UserDataHelper.instance(RefundWayActivity.this).
							lunchAlipayForAuth(
									RefundWayActivity.this,
									new UserDataHelper.OnAlipayUserInfoGetListener() {
										@Override
										public void onReqeustParmsGetStart() {
											showDialog("");
										}
										@Override
										public void onReqeustParmsGetSucess(String dataStr) {
											// Authorization is launched only when the parsed
											// response carries a non-empty info string. Otherwise
											// the click ends quietly once the progress dialog
											// closes.
											dismissDialog();
											AlipayAuthResponse response = (AlipayAuthResponse) NetworkManager.instance().loadJsonString(dataStr, AlipayAuthResponse.class);
											LogUtils.i("zhifubo", "dataStr = " + dataStr);
											if (response != null && !Utils.isEmpty(response.getInfoStr())) {
												UserDataHelper.instance(RefundWayActivity.this).aliPayAuthV2(RefundWayActivity.this, response.getInfoStr());
											}

										}
										@Override
										public void onReqeustParmsGetFaild() {
											dismissDialog();
										}
										@Override
										public void onUseInfoGetedSucess(AuthResult authResult) {
											LogUtils.i("zhifubo", "authResult received");
											// The auth result goes to getAliUserDataInfo, which
											// exchanges its auth code for the Alipay user id.
											getAliUserDataInfo(authResult);
										}
										@Override
										public void onUseInfoGetedFaild() {

										}
									}
							);
				}
			}
		});
		llRefundDespositByWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//微信方式
				payWX(v);
			}
		});
	}

	/**
	 * 进入微信验证页面
	 *
	 * @param v
	 */
	private void payWX(View v) {
		// The WeChat flow starts only when the key-intercept manager accepts a press on this view
		// id with the 1000 argument. Otherwise a toast saying the requests are too frequent is
		// shown.
		if (KeyDownInterceptManager.instance().canPress(v.getId(), 1000)) {
			UserDataHelper.instance(RefundWayActivity.this).lunchedWeixinForUserInfo(RefundWayActivity.this, new UserDataHelper.OnWeixinAccessTokenGetListener() {
						@Override
						public void onCodegetSucess(String code) {
							// First step: the authorization code is exchanged for an access token,
							// whose raw JSON arrives in onGetedSucessed below.
							UserDataHelper.instance(RefundWayActivity.this).getWeixinAccessTokenByCode(RefundWayActivity.this, code);
						}
						@Override
						public void onStart() {
							showDialog("");
						}

						@Override
						public void onGetedSucessed(String code) {
							LogUtils.i("weixin", "access token response received");
							if (!Utils.isEmpty(code)) {
								WeixinAccessTokenDataResponse response = (WeixinAccessTokenDataResponse)
										NetworkManager.instance().loadJsonString(code, WeixinAccessTokenDataResponse.class);
								// The user-info request needs both the token and the openid. If
								// parsing fails or either value is empty, the chain stops here.
								if (response != null && !Utils.isEmpty(response.getAccess_token()) && !Utils.isEmpty(response.getOpenid())) {
									UserDataHelper.instance(RefundWayActivity.this).getWeixinUserInfo(response.getAccess_token(), response.getOpenid(), new UserDataHelper.OnWeinxinUserInfoGetListener() {
										@Override
										public void onStart() {
											showDialog("");
										}
										@Override
										public void onGetedSucessed(String useinfo) {
											dismissDialog();
											LogUtils.i("weixin", "useinfo = " + useinfo);
											WeixinUserInfoDataResponse userinfo = (WeixinUserInfoDataResponse)
													NetworkManager.instance().loadJsonString(useinfo, WeixinUserInfoDataResponse.class);
											if (userinfo != null) {
												// Account type 2 marks WeChat. The openid becomes
												// the refund account id, and the nickname is shown
												// so the user can confirm it.
												RefundAcountDialog weixinDialog = new RefundAcountDialog(RefundWayActivity.this, 2,
														userinfo.getOpenid(), userinfo.getNickname());
												weixinDialog.show();
												weixinDialog.setOnDialogSureListener(
														new RefundAcountDialog.OnDialogSureListener() {
															@Override
															public void onSure(int acountType, String userId) {
																submitRefundRequest(String.valueOf(acountType), userId);
															}
															@Override
															public void onCancle() {

															}
														}
												);
											}
										}

										@Override
										public void onFaild() {
											dismissDialog();
										}
									});
								}
							}
							// Runs on every outcome of the token step, including when the
							// user-info request above has been started.
							dismissDialog();
						}

						@Override
						public void onFaild() {
							dismissDialog();
						}
					}
			);
		} else {
			ToastUtils.show(RefundWayActivity.this, "您的请求过于频繁！");
		}
	}

	/**
	 * 提交退款申请
	 * @param type 支付渠道，1支付宝2微信
	 * @param userId 用户的支付宝id或者微信的openid
	 */
	private void submitRefundRequest(String type, String userId) {
		// Builds the request from the signed-in user's id and phone plus the reasons kept from the
		// intent. The account id goes into the Alipay field for type "1" and the openid field for
		// "2"; any other type fills neither.
		SaveDepositRefundParams saveDepositRefundParams = new SaveDepositRefundParams();
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		saveDepositRefundParams.setUserId(userInfo.getUserId());
		saveDepositRefundParams.setPhone(userInfo.getPhone());
		saveDepositRefundParams.setRefundSource(type);
		if ("1".equals(type)) {
			saveDepositRefundParams.setAlipayuid(userId);
		} else if ("2".equals(type)) {
			saveDepositRefundParams.setOpenId(userId);
		}
		saveDepositRefundParams.setOtherReason(otherReason);
		saveDepositRefundParams.setRefundReasonIds(refundReasonIds);
		saveDepositRefundParams.setCommenReasons(commenReasons);
		showDialog("");
		NetworkManager.instance().doPost(saveDepositRefundParams, UrlConstants.DESPOSIT_RETNRUN_REQUEST_URL, BaseResponse.class,
				new ResultCallBack() {
					@Override
					public void onDataReturn(final BaseResponse response) {
						dismissDialog();
						//如果请求成功
						if (NetworkManager.instance().isSucess(response)) {
							if (ListenerManager.instance().getOnThirdReturnDespositListener() != null) {
								ListenerManager.instance().getOnThirdReturnDespositListener().onReturnSucess();
							}
							finish();
							ToastUtils.show(getApplicationContext(), getString(R.string.desposit_request_sucess_str));
						} else {
							// On failure a toast appears only when the server sent a non-empty
							// message; otherwise nothing is shown.
							if (response != null && !Utils.isEmpty(response.getMessage())) {
								ToastUtils.show(getApplicationContext(), "" + response.getMessage());
							}
						}
					}

				});
	}

	/**
	 * 根据授权码，请求支付宝用户的userid
	 */
	private void getAliUserDataInfo(AuthResult authResult) {
		// Does nothing, with no progress dialog and no message, when authorization gave no result
		// or an empty auth code.
		if (authResult != null && !Utils.isEmpty(authResult.getAuthCode())) {
			UserDataHelper.instance(RefundWayActivity.this).getAlipayUserInfoByAuthCode(
					authResult.getAuthCode(),
					new UserDataHelper.OnGetAliPayUserInfoByAuthCodeLisener() {

						@Override
						public void onRequestStart() {
							showDialog("");
						}

						@Override
						public void onResponse(AliPayUserInfo aliPayUserInfo) {
							dismissDialog();
							// Account type 1 marks Alipay. The Alipay user id becomes the refund
							// account id, and the nickname is shown so the user can confirm it.
							final RefundAcountDialog alipayDialog = new RefundAcountDialog(RefundWayActivity.this, 1,
									aliPayUserInfo.getAlipayUId(), aliPayUserInfo.getNickName());
							alipayDialog.show();
							alipayDialog.setOnDialogSureListener(new RefundAcountDialog.OnDialogSureListener() {
								@Override
								public void onSure(int acountType, String userId) {
									submitRefundRequest(String.valueOf(acountType), userId);
								}
								@Override
								public void onCancle() {

								}
							});
						}
						@Override
						public void onFaild() {
							dismissDialog();
						}
					});
		}
	}
}

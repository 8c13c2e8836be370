/*
 * Modal dialog for rating a trip, identified by orderId. Picking a star rating rounds it up to
 * whole stars and switches four toggleable tags between complaint wording (below five stars) and
 * praise wording (five stars); crossing between those two groups clears every tag. submit joins
 * the selected tag texts and any typed comment into one string. It posts that string with the
 * rating, the order id and the logged-in user's phone and id, showing a progress bar in place of
 * the submit button until a reply arrives. A successful reply shows a toast and closes the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitJudgeRequest;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class TripJudgeDialog extends CenterBaseDialog{

	private ImageView mIvCloseJudgePage;

	private View view;
	private String orderId;
	
	private RatingBar ratingBar;
	
	private LinearLayout llJudgeLayout;
	
	private TextView tvCurrentJudgeTotalInfo;//当前得分总结
	private EditText etJudgeInfoInput;
	private TextView tvJudgeItem_1_1;//评论项第一行第一列
	private TextView tvJudgeItem_1_2;//评论项第一行第二列
	private TextView tvJudgeItem_2_1;//评论项第二行第一列
	private TextView tvJudgeItem_2_2;//评论项第二行第二列

	private TextView tvSubmitJudge;
	private ProgressBar pbSumit;

	public TripJudgeDialog(Context context, String orderId) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.orderId = orderId;
		setCanceledOnTouchOutside(false);// touch other area can't cancel
		// This also blocks the back key, so the only ways out are the close icon and a successful
		// submission.
		setCancelable(false);
		initView();
	}

	private void initView() {

		view = View.inflate(context, R.layout.activity_trip_judge_dialog_layout, null);
		setContentView(view);

		ratingBar = (RatingBar) view.findViewById(R.id.rating_bar_image);
		llJudgeLayout = (LinearLayout) view.findViewById(R.id.ll_judge_layout);
		mIvCloseJudgePage = (ImageView) view.findViewById(R.id.iv_close_judge_dialog);
		tvCurrentJudgeTotalInfo = (TextView) view.findViewById(R.id.tv_current_judge_total_info);
		etJudgeInfoInput = (EditText) view.findViewById(R.id.et_judge_input);
		tvJudgeItem_1_1 = (TextView) view.findViewById(R.id.tv_judge_item_1_1);
		tvJudgeItem_1_2 = (TextView) view.findViewById(R.id.tv_judge_item_1_2);
		tvJudgeItem_2_1 = (TextView) view.findViewById(R.id.tv_judge_item_2_1);
		tvJudgeItem_2_2 = (TextView) view.findViewById(R.id.tv_judge_item_2_2);
		
		tvSubmitJudge = (TextView) view.findViewById(R.id.tv_judge_submit);
		pbSumit = (ProgressBar) view.findViewById(R.id.pb_judge_submit);
		
		initListner();

	}

	private void initListner() {
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The tag area appears on the first rating change and is never hidden again here.
				if(llJudgeLayout.getVisibility() == View.GONE)
					llJudgeLayout.setVisibility(View.VISIBLE);
				// Partial stars are rounded up, so 3.5 becomes 4.0. A whole value passed back in
				// is left unchanged by ceil.
				float curRating = (float) Math.ceil(rating);  
				ratingBar.setRating(curRating);
				
				if(curRating < 5){//选中的不是5分
					// Tags are cleared only when switching between the under-five and five-star
					// groups, so moving from 2 to 3 stars keeps the complaint tags already
					// selected.
					if(!isBadJudge){//判断前一次状态
						releaseCheckedStatus();
					}
					isBadJudge = true;
					tvCurrentJudgeTotalInfo.setText("指出不足");
					tvJudgeItem_1_1.setText("车辆脏");
					tvJudgeItem_1_2.setText("驾驶感差");
					tvJudgeItem_2_1.setText("车辆小");
					tvJudgeItem_2_2.setText("缺少必要物品");
				}else{//选中的是5分
					if(isBadJudge){//判断前一次状态
						releaseCheckedStatus();
					}
					isBadJudge = false;
					tvCurrentJudgeTotalInfo.setText("夸夸我吧");
					tvJudgeItem_1_1.setText("车辆整洁");
					tvJudgeItem_1_2.setText("畅快的驾驶感");
					tvJudgeItem_2_1.setText("大小刚好");
					tvJudgeItem_2_2.setText("方便快捷");
				}
				
			}
		});
		tvJudgeItem_1_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tag toggles its own selected state, and getSelectedJudge reads that state
				// at submit time.
				if(tvJudgeItem_1_1.isSelected()){
					tvJudgeItem_1_1.setSelected(false);
				}else{
					tvJudgeItem_1_1.setSelected(true);
				}
			}
		});
		tvJudgeItem_1_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tvJudgeItem_1_2.isSelected()){
					tvJudgeItem_1_2.setSelected(false);
				}else{
					tvJudgeItem_1_2.setSelected(true);
				}
			}
		});
		tvJudgeItem_2_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tvJudgeItem_2_1.isSelected()){
					tvJudgeItem_2_1.setSelected(false);
				}else{
					tvJudgeItem_2_1.setSelected(true);
				}
			}
		});
		tvJudgeItem_2_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tvJudgeItem_2_2.isSelected()){
					tvJudgeItem_2_2.setSelected(false);
				}else{
					tvJudgeItem_2_2.setSelected(true);
				}
			}
		});
		tvSubmitJudge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mIvCloseJudgePage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		etJudgeInfoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
			}
		});
	}
	
	private void releaseCheckedStatus(){
		tvJudgeItem_1_1.setSelected(false);
		
		tvJudgeItem_1_2.setSelected(false);
		
		tvJudgeItem_2_1.setSelected(false);
		
		tvJudgeItem_2_2.setSelected(false);
	}
	
	/**
	 * Starts false to match the five-star praise wording, and the rating listener compares against
	 * it to detect a change of group.
	 */
	private boolean isBadJudge = false;//默认是五分
	
	/**
	 * 获取选中的评价项
	 */
	private String getSelectedJudge(){
		// The first three tags get a full-width comma after them and the fourth a full-width
		// semicolon, followed by any typed text. With praise tags 1_1 and 2_2 selected and the
		// input "好", the result is "车辆整洁，方便快捷；好". With nothing selected and no text, the result is
		// an empty string.
		String judgetSelected = "";
		if(tvJudgeItem_1_1.isSelected()){
			judgetSelected = judgetSelected + tvJudgeItem_1_1.getText().toString() + "，";
		}
		if(tvJudgeItem_1_2.isSelected()){
			judgetSelected = judgetSelected + tvJudgeItem_1_2.getText().toString() + "，";
		}
		if(tvJudgeItem_2_1.isSelected()){
			judgetSelected = judgetSelected + tvJudgeItem_2_1.getText().toString() + "，";
		}
		if(tvJudgeItem_2_2.isSelected()){
			judgetSelected = judgetSelected + tvJudgeItem_2_2.getText().toString() + "；";
		}
		if(!TextUtils.isEmpty(etJudgeInfoInput.getText().toString())){
			judgetSelected = judgetSelected + etJudgeInfoInput.getText().toString();
		}
		return judgetSelected;
	}

	private void submit() {
		// Requires a logged-in user, because the returned UserInfo is used without a check.
		UserInfo userInfo = UserDataManager.instance().getUserInfo();
		SubmitJudgeRequest submitJudgeRequest = new SubmitJudgeRequest();
		submitJudgeRequest.setPhone(userInfo.getPhone());
		submitJudgeRequest.setUserId(userInfo.getUserId());
		// The float rating is sent as text, so four stars becomes "4.0".
		submitJudgeRequest.setGradeLevel(ratingBar.getRating()+"");
		submitJudgeRequest.setOrderId(orderId);
		submitJudgeRequest.setComment(getSelectedJudge());

		
		// The submit button stays hidden until a reply or an error restores it, so a second tap
		// cannot post again meanwhile.
		tvSubmitJudge.setVisibility(View.GONE);
		pbSumit.setVisibility(View.VISIBLE);
		/*
		 * 提交评价
		 */
		NetworkManager.instance().doPost(submitJudgeRequest, UrlConstants.ORDER_USER_COMMENT_URL,BaseResponse.class, new ResultCallBack() {

			@Override
			public void onDataReturn(BaseResponse t) {
				// The button is restored before the success check, so a rejected submission can be
				// retried; only success closes the dialog.
				tvSubmitJudge.setVisibility(View.VISIBLE);
				pbSumit.setVisibility(View.GONE);
				if (NetworkManager.instance().isSucess(t)) {
					ToastUtils.show(context, "提交评价成功");
					dismiss();
				}
			}
			
			@Override
			public void onError(VolleyError error, String msg) {
				// Network errors also restore the submit button and leave the dialog open for
				// another attempt.
				super.onError(error, msg);
				tvSubmitJudge.setVisibility(View.VISIBLE);
				pbSumit.setVisibility(View.GONE);
			}
		});
	}
}

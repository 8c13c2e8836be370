/*
 * A dialog that sums up a successful order from an ActivityOrderBean. It loads the car image from
 * P12, shows the billing-start text from the reserve info's P200_4, and adds one row per string in
 * the more-info list. With a null bean it dismisses itself during construction. Touching outside
 * does not close it, and the single button dismisses it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.RiskBaseDialog;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ActivityOrderBean;
import com.valvavo.ucarselfdrive.bean.ReserveInfoBean;

import java.util.List;

public class OrderForBSucInfoDialog extends RiskBaseDialog {
	private Context context;
	private TextView tv_know;
	private TextView tv_start_billing_str;
	private ImageView iv_car_image;
	private LayoutInflater inflater;
	private ActivityOrderBean activityOrderBean;
	private LinearLayout lin_start_billing_moreinfo;

	public OrderForBSucInfoDialog(Context context,ActivityOrderBean activityOrderBean) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.context = context;
		// Used in initView to inflate one row for each more-info string.
		inflater = LayoutInflater.from(context);
		setCanceledOnTouchOutside(false);
		this.activityOrderBean = activityOrderBean;
		initView();
		initListener();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.dialog_reserve_b_info_layout, null);
		setContentView(view);
		tv_know = (TextView) findViewById(R.id.tv_know);
		iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
		tv_start_billing_str = (TextView) findViewById(R.id.tv_start_billing_str);
		lin_start_billing_moreinfo = (LinearLayout) findViewById(R.id.lin_start_billing_moreinfo);
		if(activityOrderBean != null){
			// The image is loaded only when P12 is non-empty; otherwise the layout's own image
			// stays. icon_ev_car is used both while loading and on error.
			if(!Utils.isEmpty(activityOrderBean.getP12())){
				NetworkManager.instance().loadImageForFile(activityOrderBean.getP12(), iv_car_image, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
			}
			ReserveInfoBean reserveInfoBean = activityOrderBean.getReserveInfoBean();
			if (reserveInfoBean != null) {
				tv_start_billing_str.setText(reserveInfoBean.getP200_4());
			}
			List<String> moreList = activityOrderBean.getMoreInfoList();
			if(moreList != null) {
				// The container is cleared only when there are new lines to add, so an empty list
				// keeps the layout's original content.
				if(moreList.size() > 0) {
					lin_start_billing_moreinfo.removeAllViews();
				}
				for (String info : moreList) {
					// Inflated with a null parent, so the row's own layout_ attributes are dropped
					// and addView applies default layout params.
					LinearLayout moreView = (LinearLayout) inflater.inflate(R.layout.item_order_suc_info,null);
					TextView tv_order_more_info = (TextView) moreView.findViewById(R.id.tv_order_more_info);
					tv_order_more_info.setText(info);
					lin_start_billing_moreinfo.addView(moreView);
				}
			}
		}else{
			// This runs inside the constructor, before the dialog has ever been shown.
			dismiss();
		}
	}

	private void initListener() {
		tv_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}

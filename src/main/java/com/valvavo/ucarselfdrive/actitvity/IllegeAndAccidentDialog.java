/*
 * Dialog that shows a traffic-violation or accident notice with two buttons. "我知道了" dismisses it.
 * "去处理" calls the listener set by the caller and leaves the dialog open. Touching outside does not
 * close it. The view is built in the constructor.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

/**
 * 违章事故提示对话框
 * 
 */
public class IllegeAndAccidentDialog extends CenterBaseForBOrderDialog {

	private TextView tvIllegeInfo;// 违章信息
	private TextView tvToDeal;// 去处理
	private TextView tvIKnow;// 我知道了

	private String infoMessage;// 提示信息
	private SelectButtonListener selectButtonListener;// 点击按钮回调

	public IllegeAndAccidentDialog(Context context, String infoMessage){
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.infoMessage = infoMessage;
		// Touching outside the dialog does not close it, so one of the two buttons must be used.
		setCanceledOnTouchOutside(false);
		initView();

	}

	private void initView() {
		View view = View.inflate(context, R.layout.dialog_illege_and_accident_layout, null);
		tvIllegeInfo = (TextView) view.findViewById(R.id.tv_illege_info);
		tvToDeal = (TextView) view.findViewById(R.id.tv_to_deal);
		tvIKnow = (TextView) view.findViewById(R.id.tv_i_know);
		// An empty message leaves the text from the layout in place.
		if (!Utils.isEmpty(infoMessage)) {
			tvIllegeInfo.setText(infoMessage);
		}
		initViewListener();
		setContentView(view);
	}

	private void initViewListener() {
		tvIKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tvToDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  // With no listener set, the tap does nothing. Either way the dialog stays open until
			  // the caller dismisses it.
			  if(selectButtonListener!=null){
				  selectButtonListener.onsure();
			  }
			}
		});

	}
	public SelectButtonListener getSelectButtonListener() {
		return selectButtonListener;
	}

	public void setSelectButtonListener(SelectButtonListener selectButtonListener) {
		this.selectButtonListener = selectButtonListener;
	}

	public interface SelectButtonListener {
		public void onsure();
		
	}
}

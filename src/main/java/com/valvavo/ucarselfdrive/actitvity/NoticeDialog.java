/*
 * A centered dialog that shows a list of MainActivitysBean in an AutoSwitchView through an
 * AutoSwitchAdapter. The constructor stores the context and list, then builds the view and the
 * close listener, in that order, because initView inflates with the stored context. Touching
 * outside does not close it. The close button dismisses the dialog and then calls destory on the
 * switch view.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchView;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeDialog extends CenterBaseDialog {
	private ImageButton ibCloseNotice;
	private AutoSwitchView mAutoSwitchView;
	/**
	 * The constructor replaces this initial list with the list passed in.
	 */
	private List<MainActivitysBean> datas = new ArrayList<MainActivitysBean>();
	private AutoSwitchAdapter mAdapter;
	private Context context;

	public NoticeDialog(Context context, List<MainActivitysBean> datas, OnPageLoadListener mpageListener) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.context = context;
		this.datas = datas;
		setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}

	public interface OnPageLoadListener {
		public void onPageLoaded();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.dialog_notice_layout, null);
		setContentView(view);
		mAutoSwitchView = (AutoSwitchView) findViewById(R.id.loopswitch);
		mAdapter = new AutoSwitchAdapter(context, datas);
		mAutoSwitchView.setAdapter(mAdapter);
		// Refreshes the adapter right after attaching it, so the switch view shows the given items
		// at once.
		mAdapter.notifyDataSetChanged();
		ibCloseNotice = (ImageButton) findViewById(R.id.ib_close_button);
	}

	private void initListener() {
		ibCloseNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// Called after dismiss so the switch view stops once the dialog is gone.
				mAutoSwitchView.destory();
			}
		});
	}

}

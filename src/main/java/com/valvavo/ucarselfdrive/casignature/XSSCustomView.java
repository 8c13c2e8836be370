/*
 * Supplies the drawing surface for signature object 1, the custom signature object
 * CaSignatureManager builds. It takes the library's doodle view once in its constructor and places
 * it inside an app layout each time the dialog is shown. The OK, clear and back buttons map to the
 * library's confirm, dismiss and cancel.
 */
package com.valvavo.ucarselfdrive.casignature;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;

import com.android.applibrary.utils.ToastUtils;
import com.qingxiang.jmzc.R;

public class XSSCustomView extends BJCAAnySignAbsSingleInputApi{
	private View myView;
	private Context app;
	private View view;
	
	public XSSCustomView(Activity context,Object writeObj) throws Throwable {
		super(context,writeObj);
		this.app = context;
		myView = super.getDoodleView();
	}

	
	@Override
	public View getMySingleView() {
		// Stays null until showSignatureDialog has inflated the layout.
		return view;
	}

	@Override
	public void showSignatureDialog() throws Throwable{
		view = LayoutInflater.from(app).inflate(
				R.layout.ca_custom_sign_layout, null);
		LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.customsignview);
		// This one doodle view is reused across showings. OK and back detach it before handing
		// control back, so the next showing can add it to a newly inflated layout.
		myLayout.addView(myView);

		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty signature only shows a toast, and the dialog stays open.
				if(!isDrawn()){
					ToastUtils.show(app,"请签字",1);
				}else{
					myLayout.removeAllViewsInLayout();
					confirm();
				}
			}
		});

		view.findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		view.findViewById(R.id.itv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myLayout.removeAllViewsInLayout();
				cancel();
			}
		});
	}

}

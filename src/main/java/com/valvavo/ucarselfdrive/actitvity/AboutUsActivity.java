/*
 * Static About Us screen that shows a fixed content layout, titled from the about_us_str string
 * resource, with a back button in the title bar that simply finishes the activity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.qingxiang.jmzc.R;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity {
	private TextView mTitleTextView;

	@Override
	public int setTitleLayout() {
		
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		
		return R.layout.activity_about_us;
	}

	@Override
	public void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleTextView.setText(getString(R.string.about_us_str));
	}

	@Override
	public void initListener() {
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

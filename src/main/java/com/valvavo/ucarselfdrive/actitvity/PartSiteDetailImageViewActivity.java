/*
 * Full-screen pager of the image URLs from the "image_urls" extra, with one ImageDetailFragment
 * per URL. It starts at "image_index" and shows a "current of total" indicator unless
 * "extra_show_indecate" is false. The current page is saved under "STATE_POSITION" and read back
 * in onCreate, and tapping any image closes the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.utils.ScreenUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.fragment.ImageDetailFragment;
import com.valvavo.ucarselfdrive.utils.HackyViewPager;

import java.util.ArrayList;

public class PartSiteDetailImageViewActivity extends BaseActivity {

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private boolean showIndicator = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {//系统重启恢复原数据
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
		}
	}

	@Override
	public int setTitleLayout() {
		return 0;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_partsite_image_view_pager;
	}


	@Override
	public void initView() {
		String url = getIntent().getStringExtra("title");
		pagerPosition = getIntent().getIntExtra("image_index", 0);
		showIndicator = getIntent().getBooleanExtra("extra_show_indecate",true);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		mPager = (HackyViewPager) findViewById(R.id.pager);
		// Pager height is set to the screen width times rate, so with rate 1.0 the pager is
		// square, e.g. 1080 by 1080 pixels on a 1080-pixel-wide screen.
		ViewGroup.LayoutParams layoutParams = mPager.getLayoutParams();
		int width = ScreenUtils.getScreenWidth(this);
		float rate = 1.0F;
		layoutParams.height = (int) (width * rate);
		mPager.setLayoutParams(layoutParams);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		if(!showIndicator){
			indicator.setVisibility(View.GONE);
		}
		// Indicator shows the 1-based position and the page count, e.g. image_index 0 with three
		// URLs gives 1 and 3; onPageSelected keeps it current afterwards.
		CharSequence text = getString(R.string.viewpager_indicator, pagerPosition + 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setCurrentItem(pagerPosition);

	}

	@Override
	public void initListener() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Ignores both arguments and always passes false and 0 to the base implementation.
	 */
	@Override
	public void setSystemBarBackgroudThemeColor(boolean isIconColorBlackStyle, int backgroundColorResId){
		super.setSystemBarBackgroudThemeColor(false,0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible page under the same key that onCreate reads when the activity is
		// recreated.
		outState.putInt("STATE_POSITION", mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A missing "image_urls" extra leaves fileList null, which gives an empty pager here
			// instead of an exception.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			ImageDetailFragment im = ImageDetailFragment.init();
			return im.newInstance(im, url, R.drawable.white_background_defaut_image,true,0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

	}
}

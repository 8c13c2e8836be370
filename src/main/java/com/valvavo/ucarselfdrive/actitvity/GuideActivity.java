/*
 * Shows a first-launch guide: a full-screen background image plus a swipeable pager of guide
 * images, both supplied by GuideManager. The start button appears when the pager reaches its last
 * page and hides again when the user drags on any earlier page. Tapping it runs onGuideFinish.
 * That closes the screen, clears the guide flag in GuideManager, records in Settings that the
 * guide was shown, and then notifies any listener registered with GuideManager. The back key is
 * swallowed, so the start button is the only way out.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.ui.view.CustomeViewPager;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.valvavo.ucarselfdrive.settings.Settings;

public class GuideActivity extends BaseActivity
{

	private RelativeLayout rlGuide;

	private ImageView imageView;
	
	private CustomeViewPager guideViewPage;
	
	private TextView ibStartUseApp;
	

	@Override
	public int setTitleLayout()
	{
		return 0;
	}

	@Override
	public int setContentView()
	{
		return R.layout.activity_guide;
	}

	@Override
	public void initView()
	{
		imageView = (ImageView) findViewById(R.id.iv_guide_image);
		rlGuide = (RelativeLayout) findViewById(R.id.rl_vp_guide);
		guideViewPage = (CustomeViewPager) findViewById(R.id.vp_guide);
		ibStartUseApp = (TextView) findViewById(R.id.ib_start_use_app);
		// GuideManager supplies a drawable resource id. The decoded bitmap is handed to ImageUtils
		// together with the screen width and height, so it is fitted to the full screen.
		Bitmap b = BitmapFactory.decodeResource(getResources(),GuideManager.instance().getImage());
		ImageUtils.setBestBitmap(b, imageView, ScreenUtils.getScreenWidth(this),ScreenUtils.getScreenHeight(this));
	}

	@Override
	public void initListener()
	{
		// The pager gets both the surrounding layout and the image list. The page callbacks below
		// depend on it knowing how many pages there are.
		guideViewPage.setLayout(rlGuide, GuideManager.instance().getGuideImages());
		guideViewPage.setOnCustomPageChangeListener(new CustomeViewPager.OnCustomPageChangeListener() {
			
			@Override
			public void onPageSelected(int position, int maxPosition) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, int maxPosition) {
				// Example with maxPosition 4: on position 3 the button is shown. On positions 0 to
				// 2 it is hidden only once positionOffsetPixels is above 0, so it stays as it was
				// until the user actually drags.
				if (position==maxPosition-1) {
					ibStartUseApp.setVisibility(View.VISIBLE);
				}else {
					if (positionOffsetPixels>0) {
						ibStartUseApp.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state, int maxPosition) {
				
			}
		});
		ibStartUseApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGuideFinish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void initView1()
	{

	}

	public void initListener1()
	{

	}

	/**
	 * 操作结束
	 */
	private void onGuideFinish()
	{
		// Finishing first and then overriding the transition lets the guide fade out while the
		// next screen stays in place. The flag and settings updates below still run, because
		// finish() does not return early.
		finish();
		overridePendingTransition(R.anim.activity_stay, R.anim.alpha_out);
		GuideManager.instance().setFirstGuide(false);
		Settings.instance().setAppFirstLunchGuideSetting(true);
		if(GuideManager.instance().getGuideFinishedListener() != null)
		{
			GuideManager.instance().getGuideFinishedListener().onGuideFinishedListener();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back presses on ACTION_DOWN are consumed, so the guide cannot be skipped with the back
		// key. Other keys, and back on ACTION_UP, reach the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

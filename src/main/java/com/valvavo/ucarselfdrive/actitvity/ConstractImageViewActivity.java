/*
 * Full-width image gallery that pages through image URLs passed in the intent. An indicator shows
 * the 1-based page number and the page count. initView reads the title, starting index and URLs,
 * and builds a FragmentStatePagerAdapter that creates one ImageDetailFragment per URL. It then
 * selects the starting page. initListener keeps the indicator in step with page changes and wires
 * the back button. The current page is saved under "STATE_POSITION".
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.fragment.ImageDetailFragment;
import com.valvavo.ucarselfdrive.utils.HackyViewPager;

import java.util.ArrayList;

public class ConstractImageViewActivity extends BaseActivity {

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private ImageView ivBack;
    private TextView tvContractTitleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the page stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }
    }

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_constract_image_view_pager;
    }

    @Override
    public void initView() {

        String title = getIntent().getStringExtra("title");
        // Starting page from the intent, defaulting to 0 when absent.
        pagerPosition = getIntent().getIntExtra("image_index", 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        mPager = (HackyViewPager) findViewById(R.id.pager);

        //设置固定全屏宽度，高度根据屏幕宽度进行放缩
        ViewGroup.LayoutParams layoutParams = mPager.getLayoutParams();
        // Height is set to the screen width, which makes the pager area square.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 1f);
        mPager.setLayoutParams(layoutParams);


        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);


        mPager.setAdapter(mAdapter);


        indicator = (TextView) findViewById(R.id.indicator);
        ivBack = (ImageView) findViewById(R.id.ib_title_left);
        tvContractTitleName = (TextView) findViewById(R.id.tv_title);
        // Default title, replaced when the intent supplies a non-empty one.
        tvContractTitleName.setText("详情");
        if (!Utils.isEmpty(title)) {
            tvContractTitleName.setText(title);
        }


        // Indicator arguments are 1-based: image_index 2 with 5 URLs gives 3 and 5. With no URLs,
        // the count is 0.
        CharSequence text = getString(R.string.viewpager_indicator, pagerPosition + 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        mPager.setCurrentItem(pagerPosition);
    }


    @Override
    public void initListener() {

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                CharSequence text = getString(R.string.viewpager_indicator, pos + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the visible page under the same key that onCreate reads.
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
            // A null URL list gives an empty pager instead of failing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            // Each page gets a new fragment showing one URL, with a white default image as its
            // placeholder.
            ImageDetailFragment im = ImageDetailFragment.init();
            return im.newInstance(im, url, R.drawable.white_background_defaut_image, false, 0, null);
        }

    }
}

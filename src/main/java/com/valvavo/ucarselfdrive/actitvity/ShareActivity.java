/*
 * Share screen that only sets its title bar text to a fixed string after its title and content
 * layouts are supplied; it registers no listeners and has no other behaviour.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.qingxiang.jmzc.R;

public class ShareActivity extends BaseActivity {
    private TextView mTitleTextView;
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        mTitleTextView=(TextView)findViewById(R.id.tv_title);
        mTitleTextView.setText("分享");
    }

    @Override
    public void initListener() {

    }
}

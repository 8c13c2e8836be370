/*
 * Declares a BaseActivity that returns 0 for both layouts and does nothing in initView or
 * initListener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import com.android.applibrary.base.BaseActivity;

public class PushMessageActivity extends BaseActivity {

    @Override
    public int setTitleLayout() {
        return 0;
    }

    @Override
    public int setContentView() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}

/*
 * Loads a web page in place of the time-share business when operator info exists and says that
 * business is not open. The URL is the base URL, then the operator's time path, then
 * "?operatorId=" and the operator id; for base B, path P and id 7 it is "BP?operatorId=7".
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.ui.view.CustomWebView;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 分时业务未开通时展示网页
 */
public class TimeFragment extends BaseFragment {

    private CustomWebView mWebpageWebView;
    private String webWebUrl;

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.time_close_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
        return view;
    }

    @Override
    public void initViews(View view) {
        mWebpageWebView = (CustomWebView) view.findViewById(R.id.wv_webpage);

        // If operator info is missing or the business is open, nothing is loaded and the web view
        // stays blank.
        if (UserDataHelper.instance(getActivity()).getOperatorInfo() != null && !UserDataHelper.instance(getActivity()).getOperatorInfo().isTimeOpen()) {
            webWebUrl = UrlConstants.getBaseUrl() + UserDataHelper.instance(getActivity()).getOperatorInfo().getTimeUrl()
                    + "?operatorId=" + UserDataHelper.instance(getActivity()).getOperatorInfo().getOperatorId();
            mWebpageWebView.loadUrl(webWebUrl.toString());
        }
    }


    @Override
    public void initListener() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

/*
 * Shows an operator-provided web page in a WebView. loadUrl builds and loads the page at start-up
 * when the stored operator info has the rent-for-sale flag. loadUrl adds the operator id, a fixed
 * type, a night-mode flag, a time stamp and, when a user is logged in, the user id. The login and
 * logout listeners call loadUrl again, so the page reloads with or without the user id. Link taps
 * are intercepted: links marked jump=1 open in WebActivity, and all others load in place.
 * initViews must run before initListener, which needs the WebView.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.ui.view.CustomWebView;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLogoutListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

/**
 * 租售同权fragment
 */
public class RentForSailFragment extends BaseFragment {

    private CustomWebView mWebpageWebView;
    private String webWebUrl;
    private LinearLayout linMainView;
    private StringBuilder urlStringBuilder;

    @Override
    public View onCreateView() {
        // Inflates against the activity's container to get layout parameters but does not attach
        // the view, leaving that to the caller of onCreateView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rent_for_sail_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
        return view;
    }

    @Override
    public void initViews(View view) {
        mWebpageWebView = (CustomWebView) view.findViewById(R.id.wv_webpage);
        linMainView = (LinearLayout) view.findViewById(R.id.lin_main_view);
        //加载租售同权页面
        if (UserDataHelper.instance(getActivity()).getOperatorInfo() != null && UserDataHelper.instance(getActivity()).getOperatorInfo().isRentForSail()) {//租售同权
            loadUrl();
        }

        //去掉tab的制定外观处理
        if (UserDataHelper.instance(getActivity()).getOperatorInfo() != null && UserDataHelper.instance(getActivity()).getOperatorInfo().isOnlyOneTab()) {
            // In single-tab mode the content gets a top padding taken from an integer resource,
            // read as dp and converted to pixels.
            linMainView.setPadding(0, DisplayUtil.dip2px(getActivity(), getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)), 0, 0);//去除导航
        }
    }

    /**
     * 拼接并加载租售同权页面地址
     */
    private void loadUrl() {
        // For operator id 7 and logged-in user 42 the result reads
        // <rentForSailUrl>?operatorId=7&type=0&isNight=…&ts=<current millis>&userId=42.
        webWebUrl = UserDataHelper.instance(getActivity()).getOperatorInfo().getRentForSailUrl() + "?operatorId="
                + UserDataHelper.instance(getActivity()).getOperatorInfo().getOperatorId() + "&type=0";
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // If the night bits are undefined, neither case matches and no isNight parameter is added.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_NO:
                webWebUrl += "&isNight=1";
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                webWebUrl += "&isNight=0";
                break;
        }
        urlStringBuilder = new StringBuilder(webWebUrl);
        // The millisecond time stamp makes each built URL different, including the reloads
        // triggered by login and logout.
        urlStringBuilder.append("&ts=" + System.currentTimeMillis());
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            urlStringBuilder.append("&userId=").append(userInfo.getUserId());
        }
        mWebpageWebView.loadUrl(urlStringBuilder.toString());
    }

    @Override
    public void initListener() {
        mWebpageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);

                if ("1".equals(uri.getQueryParameter("jump"))) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("TITLE", "车辆详情");
                    intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    intent.setData(uri);
                    startActivity(intent);

                } else {
                    //如果是参数是1则跳转，或在当前页面打开
                    mWebpageWebView.loadUrl(url);
                }

                return true;
            }
        });

        //注册登录成功监听
        ListenerManager.instance().registOnLoginSucessListeners(new OnLoginSucessListener() {
            @Override
            public void onLoginSucess() {
                //加载租售同权页面
                loadUrl();
            }
        });

        //注册登出监听
        ListenerManager.instance().registOnLogoutListeners(new OnLogoutListener() {
            @Override
            public void onLogout() {
                // loadUrl checks isLogin again, so the reloaded URL carries a userId only if a
                // user is still logged in.
                loadUrl();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment also closes any soft keyboard open for its view.
        if (hidden) {
            Utils.closeKeyboard(getActivity(), getView());
        }
    }

}

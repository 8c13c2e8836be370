/*
 * Base fragment that sets up the wait dialogs and status bar colour in onCreate, then hands view
 * building to subclasses: onCreateView delegates to the no-argument onCreateView, and
 * onViewCreated calls initViews with that view before initListener. In onCreate it also registers
 * a listener on the shared NetworkManager, so a network error or failed return closes the plain
 * wait dialog. onResume and onPause report the fragment to the statistics manager. Permission
 * results with request code 52011 are passed on to PermissionsManager.
 */
package com.android.applibrary.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.R;
import com.android.applibrary.anthonycr.grant.PermissionsManager;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.StatusBarUtil;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.PrograssMessageWaitDialog;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.utils.LogUtils;

public abstract class BaseFragment extends Fragment {
    private WaitDialog waitDialog;
    private PrograssMessageWaitDialog prograssMessageWaitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("view_height", "height = onCreate");

        waitDialog = new WaitDialog(getActivity());
        prograssMessageWaitDialog = new PrograssMessageWaitDialog(getActivity());
        // Only the night bits of uiMode are kept. A light configuration asks for dark status bar
        // text, a night configuration asks for light text, and an undefined mode leaves the status
        // bar alone; both calls pass 0, so no colour resource is looked up.
        int uiMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                setSystemBarBackgroudThemeColor(true, 0);
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                setSystemBarBackgroudThemeColor(false, 0);
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        // Both callbacks close only waitDialog, so a message dialog opened by showMessageDialog
        // stays up after a network failure.
        NetworkManager.instance().setOnNetworkErrorListener(new NetworkManager.OnNetworkErrorListener() {
            @Override
            public void onNetWorkError(RequestSettings requestSettings) {
                dismissDialog();
            }

            @Override
            public void onReturnFaild() {
                dismissDialog();
            }
        });

    }

    /**
     * @param textDark        状态栏字体颜色,true:使用暗字体，false：使用亮字体前提颜色不能设置黑色，否则看不见字
     * @param backgroundColor 状态栏背影颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setSystemBarBackgroudThemeColor(boolean textDark, int backgroundColor) {
        // Because of the short-circuit &&, the dark-theme call runs only when this boolean
        // resource is true, and a colour is then set only if StatusBarUtil.setStatusBarDarkTheme
        // returns false.
        boolean statusBar = getResources().getBoolean(R.bool.window_light_statusBar);//布局中设置状态栏是否使用xml定义的颜色,如果为true,则不使用xml，需要手动设置状态栏的颜色
        if (statusBar && !StatusBarUtil.setStatusBarDarkTheme(getActivity(), textDark))//设置状态栏字体颜色
        {
            // backgroundColor is a colour resource id resolved through getResources().getColor; 0
            // skips that lookup and passes 0 straight to setStatusBarColor.
            if (backgroundColor != 0) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(backgroundColor));
            } else {
                //使用默认颜色
                StatusBarUtil.setStatusBarColor(getActivity(), 0);//设置状态栏颜色
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater, container and saved state are not passed on, so subclasses build their
        // root view without them.
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        // Returning false means this listener does not consume the touch, so the view keeps its
        // normal touch handling.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume reports onFragmentResume and onPause reports onFragmentPause to the statistics manager.
        UmengEventStatisticsManager.instance().onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventStatisticsManager.instance().onFragmentPause(this);
    }

    public abstract View onCreateView();

    public abstract void initViews(View view);

    public abstract void initListener();

    public void showDialog(String message) {
        // Recreates waitDialog if it has been cleared to null before showing it.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getActivity());
        }
        waitDialog.show();
    }

    public void showMessageDialog(String message) {
        if (prograssMessageWaitDialog == null) {
            prograssMessageWaitDialog = new PrograssMessageWaitDialog(getActivity());
        }
        prograssMessageWaitDialog.showDialog(message);
    }

    public void cancelDialog() {
        waitDialog.cancel();
    }

    public void dismissDialog() {
        // Dismisses only when the dialog exists and is showing, so repeated calls such as those
        // from the network listener do nothing extra.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void dismissMessageDialog() {
        if (prograssMessageWaitDialog != null && prograssMessageWaitDialog.isShowing()) {
            prograssMessageWaitDialog.dissMissDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 52011 is forwarded with the permission and grant arrays; any other
        // code stops after the superclass call.
        if (requestCode == 52011) {
            PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        }
    }
}

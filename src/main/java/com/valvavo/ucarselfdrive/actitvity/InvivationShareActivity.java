/*
 * Shows a web page about invitation rewards and lets the user share an invitation. initView builds
 * the page URL from the operator id and the current user's id and invite code, adds a night-mode
 * flag, enables JavaScript on the WebView and loads the page; with no user data the activity
 * closes instead. initListener wires up the back button and the share text. Tapping the share text
 * opens a ShareDialog and passes it, with an invite ShareConfig, to UserDataHelper, whose
 * callbacks show a progress dialog when a channel is chosen and hide it when the share config
 * arrives or fails.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.ui.view.ShareDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class InvivationShareActivity extends BaseActivity {
    private ImageButton mBackImageButton;
    private TextView mTitleTextView;
    private TextView tvShareInvivationNumber;

    public int setTitleLayout(){
        return R.layout.base_title;
    }
    @Override
    public int setContentView() {
        return R.layout.activity_invivation_share_layout;
    }

    private WebView wvMainPage;
    @Override
    public void initView() {
        mTitleTextView= (TextView) findViewById(R.id.tv_title);
        mBackImageButton= (ImageButton) findViewById(R.id.ib_title_left);
        mTitleTextView.setText(R.string.invitation_share_bonuses_str);
        wvMainPage= (WebView) findViewById(R.id.wv_main_page);
        tvShareInvivationNumber= (TextView) findViewById(R.id.tv_share_invivation_number);
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            if (userInfo != null) {
                // The query string is appended directly to REGIST_INVITATION_URL and its values
                // are not escaped here, so that constant must already end where a parameter can
                // begin. For operator 7, user 42 and code AB, the tail is
                // operatorId=7&userId=42&inviteCode=AB.
                String url= UrlConstants.REGIST_INVITATION_URL+"operatorId="+ UserDataHelper.instance(this).getOperatorInfo().getOperatorId()+"&userId="+userInfo.getUserId()+ "&inviteCode="+userInfo.getInviteCode();
                // Masking uiMode keeps only the night bits, so the switch sees UI_MODE_NIGHT_NO,
                // UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED.
                int nightModeFlags =
                        getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                // Only the two definite modes append isNight, with 1 for NIGHT_NO and 0 for
                // NIGHT_YES. When the mode is UI_MODE_NIGHT_UNDEFINED, no case matches and the URL
                // is loaded without the parameter.
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        url = url+"&isNight="+1;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        url = url+"&isNight="+0;
                        break;

                }
                WebSettings webSettings = wvMainPage.getSettings();
                // setMixedContentMode exists only from API 21 on, hence the version guard.
                if (Build.VERSION.SDK_INT >= 21) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                // JavaScript is enabled before loadUrl so that the page's scripts run from the
                // first load.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                wvMainPage.loadUrl(url);
            }else{
                // Without user data no URL can be built, so the screen closes rather than leaving
                // the WebView blank.
                finish();
            }
    }


    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvShareInvivationNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap and shown before the config exists;
                // UserDataHelper receives it afterwards to act on the chosen channel.
                final ShareDialog shareDialog =new ShareDialog(InvivationShareActivity.this);
                shareDialog.show();
                ShareConfig shareConfig=new ShareConfig();
                shareConfig.setShareType("invite");
                shareConfig.setShareParams("type=invite");
                shareConfig.setType("1");
                // The leading '&' lets this string follow parameters that are already in a query
                // string.
                shareConfig.setParmsString("&operatorId="+UserDataHelper.instance(InvivationShareActivity.this).getOperatorInfo().getOperatorId());
                shareConfig.setNeedTakeParams(true);
                shareConfig.setSharerUrl(UrlConstants.SHARERECORD_DETAIL_URL);
                UserDataHelper.instance(InvivationShareActivity.this).setShareTypeChoosedListener(InvivationShareActivity.this, shareDialog, shareConfig, new UserDataHelper.OnGetShareConfigListner() {
                    @Override
                    public void onShareChanleChoosed() {
                        // The progress dialog has an empty message and stays up until either of
                        // the two callbacks below dismisses it.
                        showDialog("");
                    }

                    @Override
                    public void onGetShareConfigSucess() {
                        dismissDialog();
                    }

                    @Override
                    public void onGetShareConfigFaild() {
                        dismissDialog();
                    }
                });
            }
        });

    }
}

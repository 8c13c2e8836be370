/*
 * Screen for redeeming exchange codes in two modes, normal (currentType 0) and command
 * (currentType 1), chosen with two tabs and an animated underline cursor. initView wires the
 * views, positions the cursor once layout has run, then starts two independent loads: a POST for
 * the per-mode background image URLs and a WebView load of the rules page. Tab clicks swap the
 * text styling, hint, cursor and background using the URLs cached by that POST. The redeem button
 * posts the trimmed code with an activity type that mirrors currentType, and on success clears the
 * field and shows the server's message.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ReDeemParams;
import com.valvavo.ucarselfdrive.bean.response.ReDeemImgsResponse;
import com.valvavo.ucarselfdrive.bean.response.ReDeemResponse;
import com.valvavo.ucarselfdrive.bean.response.RedeemImgBean;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

/**
 * 兑换码
 */
public class RedeemActivity extends BaseActivity implements View.OnClickListener {

    private EditText edRedeemCood;
    private WebView wvWebpage;
    private TextView btnRedeem;

    private ImageButton mBack;
    private TextView mTitle, tvTitleRight;
    private TextView txNomalRedeem, txWordRedeem;
    private View vCursor;

    /**
     * currentType is 0 for the normal tab and 1 for the command tab; it drives the tab styling,
     * the cursor direction, the hint text and the activityType sent to the server. moveRanges
     * stays 0 until the posted runnable in initView measures the screen, so a tab switch before
     * then animates no distance.
     */
    private int moveRanges, currentType = 0;
    private ImageView iv_background;
    /**
     * Both URLs stay empty strings until the background-image response arrives, and are then read
     * on every tab switch.
     */
    private String nomalUrl = "";
    private String commondUrl = "";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_redeem;
    }

    @Override
    public void initView() {
        edRedeemCood = (EditText) findViewById(R.id.ed_redeem_cood);
        wvWebpage = (WebView) findViewById(R.id.wv_webpage);
        btnRedeem = (TextView) findViewById(R.id.btn_redeem);
        mBack = (ImageButton) findViewById(R.id.ib_title_left);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.redeem_cood_str);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setText("我的兑换码");
        tvTitleRight.setVisibility(View.VISIBLE);
        txNomalRedeem = (TextView) findViewById(R.id.tx_nomal_redeem);
        txWordRedeem = (TextView) findViewById(R.id.tx_word_redeem);
        vCursor = findViewById(R.id.v_cursor);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        // A color value of 0 is fully transparent, so the page loaded by goRedeemRole shows over
        // whatever lies behind the WebView.
        wvWebpage.setBackgroundColor(0);
        // Posted so it runs after layout, when the cursor has a measured width.
        vCursor.post(new Runnable() {
            @Override
            public void run() {
                int width = vCursor.getMeasuredWidth();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenW = dm.widthPixels;// 获取分辨率宽度
                // Centres the cursor under the first quarter of the screen. Example: screenW 1080
                // and width 60 give x = 270 - 30 = 240, and moveRanges = 540 moves its centre to
                // 810, under the third quarter where the second tab is expected.
                vCursor.setX(screenW / 4 - width / 2);
                moveRanges = screenW / 2;
            }
        });
        getRedeemBackImg();
        goRedeemRole();
    }

    private void getRedeemBackImg() {
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        // User fields are only sent when a user is stored; otherwise the request goes out with the
        // bare base params.
        if (UserDataManager.instance().getUserInfo() != null) {
            baseRequestParams.setPhone(UserDataManager.instance().getUserInfo().getPhone());
            baseRequestParams.setUserId(UserDataManager.instance().getUserInfo().getUserId());
        }
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.APP_EXCHANGE_CODEIMGPATH_URL, ReDeemImgsResponse.class, new ResultCallBack<ReDeemImgsResponse>() {

            @Override
            public void onDataReturn(ReDeemImgsResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    ArrayList<RedeemImgBean> imgList = response.getData();
                    if (imgList != null && !imgList.isEmpty()) {
                        // Each entry is sorted by isNomal; if the server sends several of one
                        // kind, the last one wins. Only the normal image is shown right away, with
                        // cdkey_normal as placeholder and error image; the command URL is only
                        // cached for a later switch to tab 1.
                        for (RedeemImgBean redeemImgBean : imgList) {
                            if (redeemImgBean.isNomal()) {
                                nomalUrl = redeemImgBean.getImageUrl();
                                NetworkManager.instance().loadImageForFile(nomalUrl, iv_background, R.drawable.cdkey_normal, R.drawable.cdkey_normal, ImageCutType.ORIGINAL);
                            } else {
                                commondUrl = redeemImgBean.getImageUrl();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        btnRedeem.setOnClickListener(this);
        txNomalRedeem.setOnClickListener(this);
        txWordRedeem.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                Intent intent = new Intent(RedeemActivity.this, MyRedeemActivity.class);
                startActivity(intent);
                break;
            case R.id.tx_nomal_redeem:
                // The guard makes a repeat tap on the active tab do nothing, so the cursor
                // animation never replays from the wrong side.
                if (currentType != 0) {
                    currentType = 0;
                    txNomalRedeem.setTextColor(ContextCompat.getColor(RedeemActivity.this, R.color.black_theme));
                    TextPaint tp = txNomalRedeem.getPaint();
                    tp.setFakeBoldText(true);
                    txWordRedeem.setTextColor(ContextCompat.getColor(RedeemActivity.this, R.color.middle_gray_color));
                    TextPaint tp1 = txWordRedeem.getPaint();
                    tp1.setFakeBoldText(false);
                    cursorAnim();
                    edRedeemCood.setHint("请输入普通兑换码");
                    // Shows the cached normal image, falling back to the cdkey_normal drawable as
                    // placeholder and error image.
                    NetworkManager.instance().loadImageForFile(nomalUrl, iv_background, R.drawable.cdkey_normal, R.drawable.cdkey_normal, ImageCutType.ORIGINAL);
                }
                break;
            case R.id.tx_word_redeem:
                if (1 != currentType) {
                    currentType = 1;
                    txNomalRedeem.setTextColor(ContextCompat.getColor(RedeemActivity.this, R.color.middle_gray_color));
                    txWordRedeem.setTextColor(ContextCompat.getColor(RedeemActivity.this, R.color.black_theme));
                    TextPaint tp = txWordRedeem.getPaint();
                    tp.setFakeBoldText(true);
                    TextPaint tp1 = txNomalRedeem.getPaint();
                    tp1.setFakeBoldText(false);
                    cursorAnim();
                    edRedeemCood.setHint("请输入口令兑换码");
                    // Same as the normal tab but with the cached command URL and the cdkey_command
                    // drawable.
                    NetworkManager.instance().loadImageForFile(commondUrl, iv_background, R.drawable.cdkey_command, R.drawable.cdkey_command, ImageCutType.ORIGINAL);
                }
                break;
            case R.id.btn_redeem:
                goRedeem();
                break;
        }
    }

    /**
     * Must run after currentType is updated, since the direction is chosen from the new value. The
     * animation only shifts the drawn cursor by moveRanges pixels: its real x stays at the value
     * set in initView. setFillAfter keeps the shifted drawing, so tab 1 animates from offset 0 to
     * moveRanges and tab 0 animates back from moveRanges to 0.
     */
    public void cursorAnim() {
        Animation animation;
        if (currentType == 0) {
            animation = new TranslateAnimation(moveRanges, 0, 0, 0);
        } else {
            animation = new TranslateAnimation(0, moveRanges, 0, 0);
        }
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        vCursor.startAnimation(animation);
    }

    private void goRedeem() {
        String exchangeCode = edRedeemCood.getText().toString().trim();
        // A code that is empty or only whitespace is rejected locally with a toast, and no request
        // is sent.
        if (TextUtils.isEmpty(exchangeCode)) {
            ToastUtils.show(this, getResources().getString(R.string.redeem_cood_null_infostr));
        } else {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            ReDeemParams reDeemParams = new ReDeemParams();
            reDeemParams.setUserId(userInfo.getUserId());
            reDeemParams.setPhone(userInfo.getPhone());
            reDeemParams.setExchangeCode(exchangeCode);
            // activityType is sent as a string, "0" or "1", matching currentType at the moment of
            // the tap.
            if (currentType == 0) {
                reDeemParams.setActivityType("0");
            } else {
                reDeemParams.setActivityType("1");
            }
            NetworkManager.instance().doPost(reDeemParams, UrlConstants.APP_USEEXCCODE_URL, ReDeemResponse.class, new ResultCallBack<ReDeemResponse>() {
                @Override
                public void onDataReturn(ReDeemResponse response) {
                    if (NetworkManager.instance().isSucess(response)) {
                        String result = response.getData();
                        edRedeemCood.setText("");
                        // currentType is read when the response arrives, so the reset hint matches
                        // the tab active then, not necessarily the one the code was sent from.
                        if (currentType == 0) {
                            edRedeemCood.setHint("请输入普通兑换码");
                        } else {
                            edRedeemCood.setHint("请输入口令兑换码");
                        }
                        // The success toast shows the data string from the server as is; a failed
                        // response leaves the field and hint untouched.
                        ToastUtils.show(RedeemActivity.this, result);

                    }
                }
            });
        }
    }

    private void goRedeemRole() {
        StringBuilder url = new StringBuilder();
        // The URL is the rules base plus the operator id appended directly, followed by an isNight
        // query parameter.
        url.append(UrlConstants.APP_EXCHANGERULE_URL).append(BaseConstants.getOperatorId());
        // Masking uiMode keeps only the night-mode bits, leaving values such as UI_MODE_NIGHT_NO,
        // UI_MODE_NIGHT_YES or undefined.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO: // 白天模式
                // Night mode off sends isNight=1 and night mode on sends isNight=0; an undefined
                // mode appends no parameter at all.
                url.append("&isNight=").append("1");
                break;
            case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
                url.append("&isNight=").append("0");
                break;

            default:
                break;
        }
        wvWebpage.loadUrl(url.toString());
    }
}

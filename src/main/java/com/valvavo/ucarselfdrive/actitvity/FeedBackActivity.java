/*
 * Shows a two-tab feedback screen: one tab holds a text field for writing feedback, with a submit
 * button in the title bar, and the other holds an XListView of the user's earlier feedback, loaded
 * ten entries per page. A tab click, a "feedbackStatus" extra of "1" and a successful submit all
 * switch tabs the same way: they set currentType, recolour the two tab labels, slide the cursor
 * image with cursorAnim and swap which views are visible. initView finds every view before calling
 * initListen, because the cursor geometry needs the measured tab label. currentPage is shared by
 * load-more, getTripList and its callbacks.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.FeedBackAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.FeedBackParams;
import com.valvavo.ucarselfdrive.bean.request.FeedBackRequest;
import com.valvavo.ucarselfdrive.bean.response.FeedBackResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.ContainsEmojiEditText;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 描述：意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    private TextView mTitleTextView;

    private TextView mTvTitleSave;

    private ContainsEmojiEditText mEtFeedBack;

    /**
     * The two tab labels; the selected one is coloured theme_color and the other black_gray_color.
     */
    private TextView tx_feedback_input,tx_feedback_myinputs;

    private ImageView cursor;
    /**
     * Pixel distance the cursor slides between the two tabs, computed once in initListen and used
     * by every cursorAnim call.
     */
    private int moveRanges;

    private XListView xlist_feedback_my;
    private FeedBackAdapter feedBackAdapter;

    /**
     * 0 means the write tab and 1 means the my-feedback list tab; the click handlers compare
     * against it, so tapping the tab that is already selected does nothing.
     */
    private int currentType = 0;
    /**
     * 1-based page number for the list, raised by onLoadMore and lowered again when a page fails
     * or comes back empty.
     */
    private int currentPage = 1;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(getString(R.string.feed_back_str));

        mTvTitleSave = (TextView) findViewById(R.id.tv_title_right);
        mTvTitleSave.setVisibility(View.VISIBLE);
        mTvTitleSave.setText(R.string.submit_str);
        mTvTitleSave.setTextColor(getResources().getColor(R.color.theme_color));

        mEtFeedBack = (ContainsEmojiEditText) findViewById(R.id.et_feed_back);

        cursor = (ImageView)findViewById(R.id.cursor);
        tx_feedback_input = (TextView)findViewById(R.id.tx_feedback_input);
        tx_feedback_myinputs = (TextView)findViewById(R.id.tx_feedback_myinputs);
        xlist_feedback_my = (XListView)findViewById(R.id.xlist_feedback_my);
        //adapter
        feedBackAdapter = new FeedBackAdapter(this);
        xlist_feedback_my.setAdapter(feedBackAdapter);
        // Only load-more paging is used, which is why onRefresh in initListen is left empty.
        xlist_feedback_my.setPullRefreshEnable(false);
        xlist_feedback_my.setPullLoadEnable(true);
        initListen();
    }

    /**
     * 获得我的反馈列表
     */
    public void getTripList(final int page) {
        // The request takes the phone and user id from the current UserInfo, read again on every
        // call.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        FeedBackParams feedBackParams = new FeedBackParams();
        feedBackParams.setPhone(userInfo.getPhone());
        feedBackParams.setUserId(userInfo.getUserId());
        // Pages hold 10 entries, and both values are sent as strings, so page 3 is sent as "3".
        feedBackParams.setPageSize("10");
        feedBackParams.setPageNum(""+page);
        // The blocking dialog appears only while the list is still empty; later pages rely on the
        // XListView footer instead.
        if (feedBackAdapter.getCount() == 0) {
            showDialog("");
        }
        NetworkManager.instance().doPost(feedBackParams, UrlConstants.APP_FEEDBACKS_URL, FeedBackResponse.class, new ResultCallBack<FeedBackResponse>() {
            @Override
            public void onDataReturn(FeedBackResponse response) {
                dismissDialog();
                xlist_feedback_my.stopLoadMore();
                // Unless the response succeeds with a non-null list, nothing changes beyond
                // stopping the load-more indicator.
                if (NetworkManager.instance().isSucess(response) && response.getData().getList()!=null) {
                    // An empty page rolls the counter back, so if page 3 comes back empty the next
                    // load-more asks for page 3 again instead of page 4.
                    if(response.getData().getList().isEmpty()){
                        currentPage--;
                    }
                    // Page 1 replaces the adapter contents, so reopening the tab or submitting
                    // again does not duplicate rows; later pages are appended.
                    if(page == 1){
                        feedBackAdapter.addSonListBeforeClean(response.getData().getList());
                    }else{
                        feedBackAdapter.addSonList(response.getData().getList());
                    }
                    feedBackAdapter.notifyDataSetChanged();
                    // getLeftStatus is called only when MessageManager has an unread-count
                    // listener registered.
                    if(MessageManager.instance().getOnUnReadMessageCountListener() != null){
                        MessageManager.instance().getLeftStatus();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String message) {
                super.onError(volleyError, message);
                // Errors stop the refresh and load-more indicators and undo the currentPage
                // increment from onLoadMore.
                xlist_feedback_my.stopRefresh();
                xlist_feedback_my.stopLoadMore();
                if (page > 1) {
                    currentPage--;
                }
            }
        });
    }


    private void initListen() {

        // Measuring with UNSPECIFIED specs gives the label's natural text width before layout has
        // run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tx_feedback_input.measure(w, h);
        int width = tx_feedback_input.getMeasuredWidth();

        //屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // With screenW 1080 and width 200, offset is (540-200)/2 = 170, so the cursor starts at x
        // 170, centred in the left half, and moveRanges is 170*2+200 = 540, half the screen.
        int offset = ((screenW/2) - width)/2;

        cursor.setX(((screenW/2) - width)/2);

        moveRanges = offset * 2 + width;

        // The cursor is made as wide as the first tab label; the cast expects the cursor's parent
        // to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        lp.width = width;
        cursor.setLayoutParams(lp);

        // A feedbackStatus extra of "1" opens the screen on the list tab and loads page 1 at once;
        // any other value, or no extra, keeps the write tab.
        if(getIntent().hasExtra("feedbackStatus")){
            String feedbackStatus = getIntent().getStringExtra("feedbackStatus");
            if("1".equals(feedbackStatus)) {
                tx_feedback_input.setTextColor(ContextCompat.getColor(this, R.color.black_gray_color));
                tx_feedback_myinputs.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                currentType = 1;
                cursorAnim(1);
                mEtFeedBack.setVisibility(View.GONE);
                xlist_feedback_my.setVisibility(View.VISIBLE);
                mTvTitleSave.setVisibility(View.GONE);
                currentPage = 1;
                getTripList(currentPage);
            }
        }


        tx_feedback_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(0 != currentType){
                    tx_feedback_input.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.theme_color));
                    tx_feedback_myinputs.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.black_gray_color));

                    currentType = 0;
                    cursorAnim(0);

                    mEtFeedBack.setVisibility(View.VISIBLE);
                    xlist_feedback_my.setVisibility(View.GONE);
                    mTvTitleSave.setVisibility(View.VISIBLE);

                    //隐藏键盘
                    View input_v = FeedBackActivity.this.getWindow().peekDecorView();
                    if (input_v != null && input_v.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) FeedBackActivity.this.getSystemService(FeedBackActivity.this.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });

        tx_feedback_myinputs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 != currentType){
                    tx_feedback_input.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.black_gray_color));
                    tx_feedback_myinputs.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.theme_color));
                    currentType = 1;
                    cursorAnim(1);
                    mEtFeedBack.setVisibility(View.GONE);
                    xlist_feedback_my.setVisibility(View.VISIBLE);
                    mTvTitleSave.setVisibility(View.GONE);
                    currentPage = 1;
                    getTripList(currentPage);
                }
            }
        });

        xlist_feedback_my.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The counter is advanced before the request; onError and an empty result undo it.
                currentPage++;
                getTripList(currentPage);
            }
        });

    }

    /**
     * 动画
     * @param curItem 当前页面
     */
    public void cursorAnim(int curItem) {
        Animation animation;
        // TranslateAnimation values are pixel offsets from the cursor's laid-out X, so tab 0
        // slides from moveRanges back to 0 and tab 1 slides from 0 to moveRanges; each run begins
        // at its own fixed start offset, not where the cursor currently appears.
        if(curItem == 0){
            animation = new TranslateAnimation(moveRanges,0,0,0);
        }else{
            animation = new TranslateAnimation(0,moveRanges,0,0);
        }

        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }


    @Override
    public void initListener() {
        // The title bar's right-hand text acts as the submit button; it is hidden while the list
        // tab is shown.
        mTvTitleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedBack();
            }
        });

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submitFeedBack() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        String feedBackIdea = mEtFeedBack.getText().toString() ;

        // Only an empty string is rejected; text made only of spaces passes and is sent as typed.
        if (TextUtils.isEmpty(feedBackIdea)) {
            ToastUtils.show(this, "请写下您的意见");
        } else {
            FeedBackRequest feedBackRequest = new FeedBackRequest();
            feedBackRequest.setPhone(userInfo.getPhone());
            feedBackRequest.setUserId(userInfo.getUserId());
            feedBackRequest.setIdea(feedBackIdea);
            feedBackRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
            // The dialog is shown before the post and dismissed in onDataReturn.
            showDialog("");
            NetworkManager.instance().doPost(feedBackRequest, UrlConstants.FEED_BACK_URL, BaseResponse.class, new ResultCallBack() {
                @Override
                public void onDataReturn(BaseResponse response) {
                    // On success the form is cleared and the page switches to the list tab so the
                    // new entry shows on page 1. The dialog is dismissed for every response.
                    dismissDialog();
                    if (NetworkManager.instance().isSucess(response)) {
                        ToastUtils.show(FeedBackActivity.this, "感谢您反馈的意见，我们会尽快处理！");
                        mEtFeedBack.setText("");

                        tx_feedback_input.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.black_gray_color));
                        tx_feedback_myinputs.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.theme_color));
                        currentType = 1;
                        cursorAnim(1);
                        mEtFeedBack.setVisibility(View.GONE);
                        xlist_feedback_my.setVisibility(View.VISIBLE);
                        mTvTitleSave.setVisibility(View.GONE);
                        currentPage = 1;
                        getTripList(currentPage);
                    }

                }
            });
        }
    }

}

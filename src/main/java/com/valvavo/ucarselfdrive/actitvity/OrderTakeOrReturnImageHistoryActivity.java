/*
 * Shows the pickup and return photos of one order, fetched once using the order id from the
 * starting intent plus the current user's phone and id. The response holds two photo lists:
 * maintianImages belongs to the first tab (tx_feedback_input) and userImages to the second
 * (tx_feedback_myinputs). The tab bar with its sliding cursor is made visible only when both lists
 * have entries. Each photo group becomes an inflated row with a type label, plate number and
 * thumbnail grid. Tapping a thumbnail opens the full-size viewer on that group's URLs.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.AutoFitGridView;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.UserCarImageItemAdapter;
import com.valvavo.ucarselfdrive.bean.UseCarImageData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UseCarImageRequest;
import com.valvavo.ucarselfdrive.bean.request.UseCarImageResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

/**
 * 车辆取还照片界面
 */
public class OrderTakeOrReturnImageHistoryActivity extends BaseActivity {

    private TextView mTitleTextView;
    private ImageButton mBackImageButton;
    private LinearLayout llImageShowContain;
    private LinearLayout ll_tab;
    private ImageView cursor;
    private int[] widthArgs;
    /**
     * Pixel distance the tab cursor slides between the two tabs, set in initListen; with integer
     * division it comes out at about half the screen width.
     */
    private int moveRanges;
    private TextView[] txArgs;
    private TextView tx_feedback_input, tx_feedback_myinputs;
    private String orderId = "";
    private int currentPage = 1;
    /**
     * Photo groups kept from the last successful response so the tab clicks can re-render either
     * list without another request.
     */
    private ArrayList<UseCarImageData.OrderImageInfo> userImages;
    private ArrayList<UseCarImageData.OrderImageInfo> maintianImages;
    /**
     * Selected tab: 0 means the first tab and maintianImages, 1 means the second tab and
     * userImages; 0 matches the cursor's starting position.
     */
    private int currentType = 0;
    private LinearLayout llImageJumpDes;
    private TextView tvImageJumpDes;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_order_take_or_return_image_history_layout;
    }

    @Override
    public void initView() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText("车辆取还照片");
        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
        llImageShowContain = (LinearLayout) findViewById(R.id.ll_image_show_contain);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        llImageJumpDes = (LinearLayout) findViewById(R.id.ll_image_jump_des);
        tvImageJumpDes = (TextView) findViewById(R.id.tv_image_jump_des);
        cursor = (ImageView) findViewById(R.id.cursor);
        tx_feedback_input = (TextView) findViewById(R.id.tx_feedback_input);
        tx_feedback_myinputs = (TextView) findViewById(R.id.tx_feedback_myinputs);
        // getPictureData only sends its request when Utils.isEmpty reports this id as not empty.
        orderId = getIntent().getStringExtra("order_id");
        getPictureData();
    }

    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderTakeOrReturnImageHistoryActivity.this.finish();
            }
        });

        initListen();
    }

    private void getPictureData() {
        if (!Utils.isEmpty(orderId)) {
            UseCarImageRequest useCarImageRequest = new UseCarImageRequest();
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            useCarImageRequest.setPhone(userInfo.getPhone());
            useCarImageRequest.setUserId(userInfo.getUserId());
            useCarImageRequest.setOrderId(orderId);
            showDialog("");
            // The loading dialog shown just above is dismissed in the callback before any checks,
            // so it closes even when the response is a failure.
            NetworkManager.instance().doPost(useCarImageRequest, UrlConstants.ORDER_ALL_PHOTO_URL, UseCarImageResponse.class, new ResultCallBack<UseCarImageResponse>() {
                @Override
                public void onDataReturn(UseCarImageResponse response) {
                    dismissDialog();
                    // On a failed response or null data nothing is rendered and both cached lists
                    // keep their previous values.
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        userImages = response.getData().getUserImages();
                        maintianImages = response.getData().getMaintianImages();
                        // The three checks below pick what to render: only maintianImages
                        // non-empty hides the tabs and shows it; only userImages non-empty hides
                        // the tabs and shows it; both non-empty shows the tabs and starts on
                        // maintianImages to match currentType 0; both empty leaves the container
                        // blank.
                        if (userImages == null || userImages.isEmpty()) {
                            ll_tab.setVisibility(View.GONE);
                            if (maintianImages != null && !maintianImages.isEmpty()) {
                                setViewData(maintianImages);
                            }
                        }

                        if (maintianImages == null || maintianImages.isEmpty()) {
                            ll_tab.setVisibility(View.GONE);
                            if (userImages != null && !userImages.isEmpty()) {
                                setViewData(userImages);
                            }
                        }

                        if (userImages != null && !userImages.isEmpty() && maintianImages != null && !maintianImages.isEmpty()) {
                            ll_tab.setVisibility(View.VISIBLE);
                            setViewData(maintianImages);
                        }

                        // The extra notice needs userImages to be non-null, even if empty, plus
                        // non-empty force-show text; otherwise the notice keeps its layout
                        // visibility.
                        if (userImages != null && !Utils.isEmpty(response.getData().getForceShowInfo())) {
                            llImageJumpDes.setVisibility(View.VISIBLE);
                            tvImageJumpDes.setText(response.getData().getForceShowInfo());
                        }

                    }
                }
            });
        }
    }


    private void setViewData(ArrayList<UseCarImageData.OrderImageInfo> list) {
        addView(list);
    }

    /**
     * Rebuilds the photo container from scratch, one row per group, so switching tabs replaces
     * rather than appends rows.
     */
    private void addView(ArrayList<UseCarImageData.OrderImageInfo> userImages) {
        llImageShowContain.removeAllViews();
        for (final UseCarImageData.OrderImageInfo orderImageInfo : userImages) {
            // The row is inflated before the image check, so a group with a null or empty image
            // list is inflated and then dropped without being added.
            LinearLayout useCarImageView = (LinearLayout) View.inflate(this, R.layout.use_car_image_show_item_layout, null);
            if (orderImageInfo.getImages() == null || orderImageInfo.getImages().isEmpty()) {
                continue;
            }
            llImageShowContain.addView(useCarImageView);
            String imageType = orderImageInfo.getImageType();
            String carPlateNumber = orderImageInfo.getPlateNumber();
            ArrayList<UseCarImageData.OrderImageInfo.ImageInfoDetail> images = orderImageInfo.getImages();
            TextView tvImageType = (TextView) useCarImageView.findViewById(R.id.tv_image_type);
            TextView tvCarPlateNumber = (TextView) useCarImageView.findViewById(R.id.tv_car_plate_number);
            AutoFitGridView useCarImageGridView = (AutoFitGridView) useCarImageView.findViewById(R.id.gv_image);
            // The listener captures this group's orderImageInfo, so each grid opens its own URL
            // list; the tapped grid position becomes the viewer's starting index.
            useCarImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showOriginPics(position, orderImageInfo.getUrls());
                }
            });
            // Empty type or plate text leaves whatever the item layout shows by default.
            if (!TextUtils.isEmpty(imageType)) {
                tvImageType.setText(imageType);
            }
            if (!TextUtils.isEmpty(carPlateNumber)) {
                tvCarPlateNumber.setText(carPlateNumber);
            }
            setImageViewData(useCarImageGridView, images);
        }
    }


    /**
     * Passes the start index under "image_index" and the URL list under "image_urls" to the
     * full-size viewer.
     */
    public void showOriginPics(int position, ArrayList<String> datas) {
        Intent intent = new Intent(this, PartSiteDetailImageViewActivity.class);
        intent.putExtra("image_index", position);
        intent.putStringArrayListExtra("image_urls", datas);
        startActivity(intent);
    }


    private void setImageViewData(AutoFitGridView autoFitGridView, ArrayList<UseCarImageData.OrderImageInfo.ImageInfoDetail> images) {
        // Each grid gets its own adapter, so one group's images never mix with another's.
        UserCarImageItemAdapter userCarImageItemAdapter = new UserCarImageItemAdapter(this);
        userCarImageItemAdapter.addSonList(images);
        autoFitGridView.setAdapter(userCarImageItemAdapter);
    }

    private void resetView() {
    }

    private void initListen() {
        txArgs = new TextView[]{tx_feedback_input, tx_feedback_myinputs};

        // 获取控件的宽度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tx_feedback_input.measure(w, h);
        int width = tx_feedback_input.getMeasuredWidth();
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        OrderTakeOrReturnImageHistoryActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // Example with screenW 1080 and a 200 px label: offset = (540 - 200) / 2 = 170, the gap
        // that centres the label in its half of the screen.
        int offset = (int) ((screenW / 2 - width) / 2);
        // 设置动画开始时的位置
        cursor.setX((screenW / 2 - width / 2) / 2);
        // 滑动的最大距离
        moveRanges = offset * 2 + width;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        lp.width = width / 2;
        cursor.setLayoutParams(lp);
        // A "feedbackStatus" extra of "1" preselects the second tab: colours, currentType and the
        // cursor slide all switch to it.
        if (getIntent().hasExtra("feedbackStatus")) {
            String feedbackStatus = getIntent().getStringExtra("feedbackStatus");
            if ("1".equals(feedbackStatus)) {
                if (widthArgs == null) {
                    widthArgs = new int[]{tx_feedback_input.getWidth(), tx_feedback_myinputs.getWidth()};
                }
                tx_feedback_input.setTextColor(ContextCompat.getColor(this, R.color.black_gray_color));
                tx_feedback_myinputs.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                currentType = 1;
                cursorAnim(1);
                currentPage = 1;
            }
        }

        tx_feedback_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning when the tab is already selected keeps the animation start in step
                // with the cursor, since cursorAnim(0) always starts from moveRanges and
                // cursorAnim(1) from 0.
                if (0 == currentType) {
                    return;
                }
                if (widthArgs == null) {
                    widthArgs = new int[]{tx_feedback_input.getWidth(), tx_feedback_myinputs.getWidth()};
                }
                tx_feedback_input.setTextColor(ContextCompat.getColor(OrderTakeOrReturnImageHistoryActivity.this, R.color.theme_color));
                tx_feedback_myinputs.setTextColor(ContextCompat.getColor(OrderTakeOrReturnImageHistoryActivity.this, R.color.black_gray_color));
                currentType = 0;
                cursorAnim(0);
                setViewData(maintianImages);
            }
        });

        tx_feedback_myinputs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == currentType) {
                    return;
                }
                if (widthArgs == null) {
                    widthArgs = new int[]{tx_feedback_input.getWidth(), tx_feedback_myinputs.getWidth()};
                }
                tx_feedback_input.setTextColor(ContextCompat.getColor(OrderTakeOrReturnImageHistoryActivity.this, R.color.black_gray_color));
                tx_feedback_myinputs.setTextColor(ContextCompat.getColor(OrderTakeOrReturnImageHistoryActivity.this, R.color.theme_color));
                currentType = 1;
                cursorAnim(1);
                currentPage = 1;
                setViewData(userImages);
            }
        });
    }

    /**
     * 指示器动画
     *
     * @param curItem
     */
    public void cursorAnim(int curItem) {
        // TranslateAnimation offsets are relative to the X set in initListen and do not move the
        // view, so fillAfter is what keeps the cursor drawn at the end point; tab 0 slides from
        // moveRanges back to 0, tab 1 from 0 out to moveRanges, over 300 ms.
        Animation animation;
        if (curItem == 0) {
            animation = new TranslateAnimation(moveRanges, 0, 0, 0);
        } else {
            animation = new TranslateAnimation(0, moveRanges, 0, 0);
        }
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }
}

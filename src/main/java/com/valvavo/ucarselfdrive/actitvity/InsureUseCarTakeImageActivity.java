/*
 * Lists the vehicle photos of an order for the user to confirm, and sends that confirmation. The
 * order id comes from the launching intent's "orderId" extra. It is sent, with the current user's
 * phone and id, in both the fetch request and the confirm request. Each fetched group becomes an
 * inflated section with a title, a plate number and an image grid, and tapping an image opens the
 * full-size viewer at that position. After a successful confirm, the registered insure listener is
 * notified and the screen closes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.AutoFitGridView;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.UserCarImageItemAdapter;
import com.valvavo.ucarselfdrive.bean.UseCarImageData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ConfirmImageRequest;
import com.valvavo.ucarselfdrive.bean.request.UseCarImageRequest;
import com.valvavo.ucarselfdrive.bean.request.UseCarImageResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

/**
 * 确认用车照片
 */

public class InsureUseCarTakeImageActivity extends BaseActivity {

    private String orderId;

    private LinearLayout llImageShowContain;
    private TextView tvInsureImage;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_insureusecar_takeimage;
    }

    @Override
    public void initView() {
        // It is read before getData runs, since both requests need it; a missing extra leaves it
        // null.
        orderId = getIntent().getStringExtra("orderId");
        llImageShowContain = (LinearLayout) findViewById(R.id.ll_image_show_contain);
        tvInsureImage = (TextView) findViewById(R.id.tv_insure_image);
        // The fetch starts from initView, so the photos load each time the screen is created.
        getData();
    }

    private void getData() {
        UseCarImageRequest useCarImageRequest = new UseCarImageRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        useCarImageRequest.setPhone(userInfo.getPhone());
        useCarImageRequest.setUserId(userInfo.getUserId());
        useCarImageRequest.setOrderId(orderId);
        showDialog("");
        NetworkManager.instance().doPost(useCarImageRequest, UrlConstants.NEED_CONFIRM_PHOTO_URL, UseCarImageResponse.class, new ResultCallBack<UseCarImageResponse>() {
            @Override
            public void onDataReturn(UseCarImageResponse useCarImageResponse) {
                dismissDialog();
                // Only the list from getMaintianImages is used. A failed response, missing data or
                // a null list leaves the container empty, with no message shown.
                if (NetworkManager.instance().isSucess(useCarImageResponse) && useCarImageResponse.getData() != null) {
                    ArrayList<UseCarImageData.OrderImageInfo> userImages = useCarImageResponse.getData().getMaintianImages();
                    if (userImages != null) {
                        setViewData(userImages);
                    }
                }
            }
        });
    }

    private void setViewData(ArrayList<UseCarImageData.OrderImageInfo> userImages) {
        addView(userImages);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvInsureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmImages();
            }
        });
    }

    /**
     * Unlike the fetch, this request shows no progress dialog.
     */
    private void confirmImages() {
        ConfirmImageRequest confirmImageRequest = new ConfirmImageRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        confirmImageRequest.setPhone(userInfo.getPhone());
        confirmImageRequest.setUserId(userInfo.getUserId());
        confirmImageRequest.setOrderId(orderId);
        NetworkManager.instance().doPost(confirmImageRequest, UrlConstants.CONFIRM_USE_CAR_IMAGE_URL, BaseResponse.class, new ResultCallBack() {
            @Override
            public void onDataReturn(BaseResponse baseResponse) {
                // The screen closes only when the request succeeds and an insure listener is
                // registered. With no listener, the confirmation is still sent, but the user stays
                // on this screen.
                if (NetworkManager.instance().isSucess(baseResponse) && ListenerManager.instance().getInsureTakePhotoListener() != null) {
                    ListenerManager.instance().getInsureTakePhotoListener().insure();
                    finish();
                }
            }
        });

    }

    private void addView(ArrayList<UseCarImageData.OrderImageInfo> userImages) {
        // Sections are appended to the container in list order; the container is not cleared
        // first, so each call adds to what is already shown.
        for (final UseCarImageData.OrderImageInfo orderImageInfo : userImages) {
            LinearLayout useCarImageView = (LinearLayout) View.inflate(this, R.layout.use_car_image_show_item_layout, null);
            // A group with a null or empty image list is skipped: its view is inflated but never
            // attached, so no empty section appears.
            if (orderImageInfo.getImages() != null && !orderImageInfo.getImages().isEmpty()) {
                llImageShowContain.addView(useCarImageView);
                String imageType = orderImageInfo.getImageType();
                String carPlateNumber = orderImageInfo.getPlateNumber();
                ArrayList<UseCarImageData.OrderImageInfo.ImageInfoDetail> images = orderImageInfo.getImages();
                TextView tvImageType = (TextView) useCarImageView.findViewById(R.id.tv_image_type);
                TextView tvCarPlateNumber = (TextView) useCarImageView.findViewById(R.id.tv_car_plate_number);
                AutoFitGridView useCarImageGridView = (AutoFitGridView) useCarImageView.findViewById(R.id.gv_image);
                // The click position indexes the grid built from getImages, but the viewer
                // receives the getUrls list, so both lists must match in order and length. For
                // example, tapping the third cell passes 2, and the viewer opens at the third URL.
                useCarImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转到图片显示
                        showOriginPics(position, orderImageInfo.getUrls());
                    }
                });
                // An empty title or plate value leaves the layout's default text in place.
                if (!TextUtils.isEmpty(imageType)) {
                    tvImageType.setText(imageType);
                }
                if (!TextUtils.isEmpty(carPlateNumber)) {
                    tvCarPlateNumber.setText(carPlateNumber);
                }
                setImageViewData(useCarImageGridView, images);
            }
        }
    }

    /**
     * Passes the start index and the URL list under the extras image_index and image_urls.
     */
    public void showOriginPics(int position, ArrayList<String> datas) {
        Intent intent = new Intent(this, PartSiteDetailImageViewActivity.class);
        intent.putExtra("image_index", position);
        intent.putStringArrayListExtra("image_urls", datas);
        startActivity(intent);
    }

    private void setImageViewData(AutoFitGridView autoFitGridView, ArrayList<UseCarImageData.OrderImageInfo.ImageInfoDetail> images) {
        // Each section gets a fresh adapter that holds only its own group's images.
        UserCarImageItemAdapter userCarImageItemAdapter = new UserCarImageItemAdapter(this);
        userCarImageItemAdapter.addSonList(images);
        autoFitGridView.setAdapter(userCarImageItemAdapter);
    }
}

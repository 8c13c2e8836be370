/*
 * Lets a signed-in user ask for a new station: the area comes from a city picker preset to the
 * last known city and district, and a free-text detail can be typed in. The title-bar submit
 * button builds a BuildStationRequest with the user id and phone from UserDataManager and posts
 * it, showing a loading dialog until the reply arrives. On a successful reply the screen shows a
 * toast and closes. setStationAddress offers another way to fill the area: it opens
 * SearchAddressActivity and takes the chosen POI's address back through a listener registered on
 * LibListenerManager.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.pickerview.view.CityPickDialog;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.BuildStationRequest;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 建点申请.
 */

public class RushUsBuildStationActivity extends BaseActivity {
    /**
     * Title-bar right text, set up as the submit button.
     */
    private TextView rightTv;
    /**
     * Holds the chosen area; its text is the only required input for submission.
     */
    public TextView tvChooseAddress;
    public EditText etAddressPut;
    public TextView tvSubmit;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {

        return R.layout.activity_rush_us_build_station;
    }

    @Override
    public void initView() {
        TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.rush_us_build_station_str);
        rightTv= (TextView) findViewById(R.id.tv_title_right);
        rightTv.setText(R.string.submit_str);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.theme_color));
        tvChooseAddress= (TextView) findViewById(R.id.tv_choose_area);
        etAddressPut= (EditText) findViewById(R.id.et_build_station_address);
        tvSubmit=findViewById(R.id.tv_submit);
    }

    @Override
    public void initListener() {
        tvChooseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed and focus cleared so the text field is not left in edit
                // state while the picker is shown.
                Utils.closeKeyboard(RushUsBuildStationActivity.this, etAddressPut);
                etAddressPut.clearFocus();
                CityPickDialog cityPickDialog = new CityPickDialog(RushUsBuildStationActivity.this);
                cityPickDialog.show();
                // Presets the picker to the last known city and district after it is shown.
                setSelection(cityPickDialog);
                cityPickDialog.setListener(new CityPickDialog.CityPickListener() {
                    @Override
                    public void onChoose(String city) {
                        tvChooseAddress.setText(city);
                    }

                    @Override
                    public void onDismiss(Object object) {
                        // The picker is only closed here, on its own dismiss callback; a chosen
                        // city is written straight into tvChooseAddress.
                        cityPickDialog.dismiss();
                    }
                });
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBuilderAddressInfo();
            }
        });

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setStationAddress(){
        // The listener must be registered before SearchAddressActivity starts, so the selection it
        // reports is received.
        LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {

            @Override
            public void onPoiSelected(PoiInfo poiInfo, int value) {
                // Only accepts POIs with both a title and an address, and only for choose type 3,
                // the same value passed as poi_choose_type_key below.
                if(!TextUtils.isEmpty(poiInfo.getPoiTitle())&&
                        !TextUtils.isEmpty(poiInfo.getPoiAddress())&&
                        value == 3) {
                   tvChooseAddress.setText(poiInfo.getPoiAddress());
                }
            }
        });
        Intent mIntent = new Intent(this, SearchAddressActivity.class);
        mIntent.putExtra("should_Show_Common_Address", false);
        // The type 3 here is what makes onPoiSelected above accept the result.
        mIntent.putExtra("poi_choose_type_key", 3);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setSelection(CityPickDialog cityPickDialog){
        // Uses the location manager's cached last position, not a fresh fix.
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        String lastCity = lastLocation.getLastCity();
        String lastDistrict = lastLocation.getLastDistrict();
        cityPickDialog.setCurrentCity(lastCity,lastDistrict);
    }

    /**
     * 保存建点信息
     */
    private void saveBuilderAddressInfo() {
        BuildStationRequest buildStationRequest = new BuildStationRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        String buildAddress = tvChooseAddress.getText().toString();
        String addressDetail = etAddressPut.getText().toString();
        // Only the area is checked; an empty detail text is still sent as the enclosure.
        if (TextUtils.isEmpty(buildAddress)) {
            ToastUtils.show(RushUsBuildStationActivity.this, "请输选择地址");
            return;
        } else {
            // userInfo from UserDataManager must be non-null, as its id and phone are read
            // directly.
            buildStationRequest.setUserId(userInfo.getUserId());
            buildStationRequest.setPhone(userInfo.getPhone());
            buildStationRequest.setBuildingAddress(buildAddress);
            buildStationRequest.setEnclosure(addressDetail);
            // Loading dialog stays up until onDataReturn dismisses it.
            showDialog("");

            NetworkManager.instance().doPost(buildStationRequest, UrlConstants.BUILDE_STATION_URL,
                    BaseResponse.class, new ResultCallBack<BaseResponse>() {
                        @Override
                        public void onDataReturn(BaseResponse baseResponse) {
                            dismissDialog();
                            // On a reply that isSucess rejects, nothing is shown here and the
                            // screen stays open for another try.
                            if (NetworkManager.instance().isSucess(baseResponse)) {
                                ToastUtils.show(getApplicationContext(), "信息提交成功");
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key presses are passed to the base activity unchanged.
        return super.onKeyDown(keyCode, event);
    }
}

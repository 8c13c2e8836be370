/*
 * The main screen's charging dialog. It shows the charging state, the remaining battery and the
 * time until full, and offers buttons to keep charging, stop charging, get help when the gun
 * cannot be pulled out, or open the scanner after an abnormal end. Each of the three constructors
 * selects a mode (a ChargingInfo, an ending flag, or a third-party message) and then calls
 * initView. initView fills in the values, updateChargeInfo picks the texts and which buttons are
 * visible, and setListener wires the buttons. setListener also registers with ChargeManager for
 * electricity and state updates, which redraw the dialog only while it is showing. endCharge holds
 * isEndingCharge true while its request is running.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.UnablePullChargerGanInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.response.EndChargeReponse;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.ChargeManager.OnChargeDataUpdate;
import com.valvavo.ucarselfdrive.manager.ChargeManager.OnElectricChangedListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.zbar.lib.CaptureActivity;

/**
 * 主界面结束充电的弹单
 */
public class ChargingStatusDialog extends CenterBaseDialog {
    // 充电状态
    private TextView tvChargingStatus;
    // 充电描述状态
    private TextView tvChargeStateDescription;
    // 有可能出现的线
    private View splitLineView;
    // 右上角缩小按钮
    private ImageButton ibChargeDialogZoomIn;
    // 出现有解绑帮助界面
    private TextView tvCanNotUninsetGan;
    // 确定
    private TextView tvOK;
    //结束充电
    private TextView tvEndCharge;
    // 剩余电量
    private TextView tvChargeElecticLeft;
    // 充满时间
    private TextView tvChargeFullTimeLeft;

    // 是否结束充电了
    private boolean isEndingCharge = false;
    // 是否是第三方充电
    private boolean isThirdCharger = false;
    // 第三方充电消息提示
    private String thirdChargerMessage = "";
    // 充电信息
    private ChargingInfo chargingInfo;

    /**
     * The battery and full-time values come from chargingInfo, and later electricity updates are
     * written back into it. The other constructors leave it null, so the electricity listener
     * ignores their updates.
     */
    public ChargingStatusDialog(Context context, ChargingInfo chargingInfo) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.chargingInfo = chargingInfo;
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * A true flag selects the "ended" layout whatever ChargeManager reports, and the battery value
     * is taken from the current order.
     */
    public ChargingStatusDialog(Context context,boolean isEndingCharge) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        this.isEndingCharge = isEndingCharge;
        initView();
    }

    /**
     * The message becomes the description text. The third-party branch in updateChargeInfo comes
     * before the ChargeManager state checks, so those checks are not used for this mode.
     */
    public ChargingStatusDialog(Context context,boolean isThridCharing,String message) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        this.isThirdCharger = isThridCharing;
        thirdChargerMessage = message;
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View view = View.inflate(context, R.layout.charger_status_info_layout, null);
        setContentView(view);
        tvChargingStatus = (TextView) view.findViewById(R.id.tv_charging_status);
        splitLineView = view.findViewById(R.id.view_spit_line);
        tvOK = (TextView) view.findViewById(R.id.tv_ok);
        tvCanNotUninsetGan = (TextView) view.findViewById(R.id.tv_can_not_uninset_gan);
        tvChargeStateDescription = (TextView) view.findViewById(R.id.tv_charge_state_description);
        // From here the views are found through the dialog's own findViewById. This works because
        // setContentView has already attached the layout.
        tvEndCharge = (TextView) findViewById(R.id.tv_end_charge);
        tvChargeElecticLeft = (TextView) findViewById(R.id.tv_charge_electirc_left);
        tvChargeFullTimeLeft = (TextView) findViewById(R.id.tv_charge_full_left_time);
        String chargeLeftElectric = "";
        String chargeFullTimeLeft = "";
        // Battery source: chargingInfo when it was given. Otherwise the current order's battery
        // percentage is used, with an empty full-time value. With neither, both texts stay empty.
        if (chargingInfo != null) {
            chargeLeftElectric = chargingInfo.getChargeLeftElectric();
            chargeFullTimeLeft = chargingInfo.getChargeFullTimeLeft();
        } else {
            if (OrderManager.instance().getOrder() != null) {
                chargeLeftElectric = OrderManager.instance().getOrder().getBatteryPercentage();
                chargeFullTimeLeft = "";
            }
        }
        tvChargeElecticLeft.setText(chargeLeftElectric);
        tvChargeFullTimeLeft.setText(chargeFullTimeLeft);
        ibChargeDialogZoomIn = (ImageButton) findViewById(R.id.ib_charge_dialog_zoom_in);

        if (isEndingCharge) {
            Order order = OrderManager.instance().getOrder();
            if (order != null) {
                // In ending mode the order's battery value replaces whatever was set above. The +
                // "" turns it into a String.
                tvChargeElecticLeft.setText(order.getBatteryPercentage() + "");
            }
        }
        updateChargeInfo();
        setListener();
    }

    /**
     * 更新充电信息
     */
    private void updateChargeInfo() {
        // The branch order sets the priority: the ending flag, then the third-party flag, then
        // ChargeManager's in-charging, abnormal-end and requesting states. For example, a dialog
        // built with isEndingCharge true shows the ended text even while ChargeManager reports
        // charging. If no branch matches, the views keep their layout defaults, or the settings
        // from the previous call when this is rerun.
        if (isEndingCharge) {
            tvChargingStatus.setText("结束充电");
            tvCanNotUninsetGan.setVisibility(View.VISIBLE);
            tvChargeStateDescription.setText("【结束成功】充电已结束，拔下充电枪后车辆才能打火");
            tvOK.setVisibility(View.VISIBLE);
            tvOK.setText(R.string.yes_i_know_str);
            splitLineView.setVisibility(View.GONE);
            tvEndCharge.setVisibility(View.GONE);
            tvCanNotUninsetGan.setVisibility(View.VISIBLE);
        } else if (isThirdCharger){
            tvChargingStatus.setText("剩余电量");
            tvChargeStateDescription.setText(thirdChargerMessage + "");
            tvOK.setVisibility(View.VISIBLE);
            tvOK.setText(R.string.yes_i_know_str);
            splitLineView.setVisibility(View.GONE);
            tvEndCharge.setVisibility(View.GONE);
            tvCanNotUninsetGan.setVisibility(View.GONE);
        }else if (ChargeManager.instance().isInCharging()) {//正在充电
            tvChargingStatus.setText("充电中...");
            tvChargeStateDescription.setText("请勿直接拔充电枪， 先点击「停止充电」按钮结束充电");
            tvOK.setText("继续充电");
            tvOK.setVisibility(View.VISIBLE);
            splitLineView.setVisibility(View.VISIBLE);
            tvEndCharge.setVisibility(View.VISIBLE);
            tvCanNotUninsetGan.setVisibility(View.GONE);

        } else if (ChargeManager.instance().isChargeEndException()) {//充电异常
            tvChargingStatus.setText("异常结束");
            tvChargeStateDescription.setText("请求超时，充电已结束，如果不能拔枪，请尝试在充电桩上手动结束充电");
            tvOK.setVisibility(View.VISIBLE);
            tvOK.setText(R.string.yes_i_know_str);
            splitLineView.setVisibility(View.GONE);
            tvEndCharge.setVisibility(View.GONE);
            tvCanNotUninsetGan.setVisibility(View.VISIBLE);
            tvEndCharge.setText("继续充电");
        } else if (ChargeManager.instance().isChargeRequesting()) {
            tvChargingStatus.setText("充电请求中...");
            tvChargeStateDescription.setText("充电请求中，请耐心等待");
            tvOK.setVisibility(View.VISIBLE);
            tvOK.setText(R.string.yes_i_know_str);
            splitLineView.setVisibility(View.GONE);
            tvEndCharge.setVisibility(View.GONE);
            tvCanNotUninsetGan.setVisibility(View.GONE);
        }
    }

    /**
     * 设置界面操作
     */
    private void setListener() {
        // The end button acts on ChargeManager's state at the moment of the tap. While charging,
        // it stops the charge through endCharge. After an abnormal end, it clears the return-car
        // flag and opens CaptureActivity. In any other state it does nothing.
        tvEndCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChargeManager.instance().isInCharging()) {
                    endCharge();
                } else if (ChargeManager.instance().isChargeEndException()) {
                    ChargeManager.instance().setIsChargingReturnCar(false);
                    final Intent intent = new Intent(getOwnerActivity(), CaptureActivity.class);
                    // The intent is built before the permission check so that the granted callback
                    // can reuse it. The scanner opens directly when the camera permission is
                    // already held.
                    if (!PermissionsChecker.instance().hasCameraPermission(getOwnerActivity())){
                        PermissionsChecker.instance().requestCameraPermission(getOwnerActivity(), new PermissionsResult(){
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                getOwnerActivity().startActivity(intent);
                                getOwnerActivity().overridePendingTransition(R.anim.activity_bottom_to_top,R.anim.activity_stay);
                            }
                        },true);
                    }else {
                        getOwnerActivity().startActivity(intent);
                        getOwnerActivity().overridePendingTransition(R.anim.activity_bottom_to_top,R.anim.activity_stay);
                    }
                }
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 无法拔枪时打开帮助页面
        tvCanNotUninsetGan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The owner activity's dialog is shown and closed around the request only when the
                // owner is a BaseActivity. WebActivity opens only for a non-empty URL, with the
                // title passed as the TITLE extra and the URL as the intent data.
                ChargeManager.instance().reqeustUnablePullChargerInfo(new ChargeManager.UnablePullChargeGanInfoListener() {

                    @Override
                    public void onStartRequest() {
                        if (getOwnerActivity() != null && getOwnerActivity() instanceof BaseActivity) {
                            ((BaseActivity) getOwnerActivity()).showDialog("");
                        }
                    }

                    @Override
                    public void onEndRequest(UnablePullChargerGanInfo unablePullChargerGanInfo) {
                        if (getOwnerActivity() != null && getOwnerActivity() instanceof BaseActivity) {
                            ((BaseActivity) getOwnerActivity()).dismissDialog();
                        }
                        if (unablePullChargerGanInfo != null && !TextUtils.isEmpty(unablePullChargerGanInfo.getUrl())) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("TITLE", "无法拔枪");
                            String path = unablePullChargerGanInfo.getUrl();
                            Uri uri = Uri.parse(path);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });
        // The zoom button only dismisses the dialog, and this does not change the charging state.
        ibChargeDialogZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A reading is stored only when chargingInfo exists and the value is non-empty, so an
        // empty update never replaces the last value. The text view is redrawn only while the
        // dialog is showing.
        ChargeManager.instance().setOnElectricChangedListener(new OnElectricChangedListener() {

            @Override
            public void onElectricChanged(String electricLeft) {
                if (chargingInfo != null) {
                    if (!Utils.isEmpty(electricLeft)) {
                        chargingInfo.setChargeLeftElectric(electricLeft);
                        if (isShowing() && chargingInfo != null) {
                            tvChargeElecticLeft.setText(chargingInfo.getChargeLeftElectric());
                        }
                    }
                }
            }
        });
        // State changes rerun updateChargeInfo only while the dialog is visible. The
        // request-to-success callback is intentionally a no-op here.
        ChargeManager.instance().registOnChargeDateUpdate(new OnChargeDataUpdate() {
            @Override
            public void onChargeDataUpdated() {
                if (ChargingStatusDialog.this.isShowing()) {
                    updateChargeInfo();
                }
            }

            @Override
            public void onChargeFromRequestToSucess() {

            }
        });
    }

    /**
     * 结束充电
     */
    private void endCharge() {
        // The owner's dialog is shown only when the context is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showDialog("");
        }
        // While this is true, any redraw triggered by onChargeDataUpdated picks the ended layout.
        isEndingCharge = true;
        ChargeManager.instance().endCharge(new ChargeManager.ChargeListener<EndChargeReponse>() {
            @Override
            public void onDataReturn(EndChargeReponse reponse) {
                // The flag is reset on both paths. The dialog closes only on a successful
                // response; otherwise it stays open and its next redraw follows ChargeManager's
                // state.
                isEndingCharge = false;
                if (NetworkManager.instance().isSucess(reponse)) {
                    ChargingStatusDialog.this.dismiss();
                }
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissDialog();
                }
            }

            @Override
            public void onError(String error) {
                // An error only resets the flag and closes the owner's dialog; this dialog stays
                // open.
                isEndingCharge = false;
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissDialog();
                }
            }
        });
    }
}

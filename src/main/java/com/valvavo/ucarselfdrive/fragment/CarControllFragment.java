/*
 * Runs the in-use order panel around the order held by OrderManager, in three flows. Setup
 * (initViews, then setDatas) draws the car and order data once, and upDataUseCarDrivingInfo
 * redraws the detail block from each use-car update that onResume or ListenerManager delivers. The
 * light, unlock and lock buttons go through CarOperatorHelp; four in-progress flags and the
 * blinking-icon runnables let only one car command run at a time. Returning a car branches on
 * whether it has a device: a device car goes through an in-area check, any other car through a
 * server can-return check. Either path ends in the charging choice, the photo screen, the site
 * picker (answered through the type-10 site listener) or the confirmation page. The instalment and
 * re-rent notices sit in a container of the hosting activity, and tags keyed by their layout ids
 * record whether each one is attached.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LongRentReletValidateResponse;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.PlaySoundHelp;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.SpannableStringParams;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ChargingDecriptionDialog;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.CommonCustomerCenterNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.LongReRentActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarReturnSureDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentWaitForPayActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeActivity;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarNotInAreaDialog;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarSureActivity;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarTypeDialog;
import com.valvavo.ucarselfdrive.actitvity.RiskDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortRentFailedDialog;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.actitvity.TeacherHelpActivity;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarTypeEnum;
import com.valvavo.ucarselfdrive.bean.LongRentHasInstallMent2PayInfo;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.ShortAndLongRentNodeBean;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CarInAreaRequest;
import com.valvavo.ucarselfdrive.bean.request.LongReRentReletStartParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineGetNodeParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineSelectNodeParams;
import com.valvavo.ucarselfdrive.bean.response.CanBackCarResponse;
import com.valvavo.ucarselfdrive.bean.response.CloseDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.FindCarResponse;
import com.valvavo.ucarselfdrive.bean.response.JustmentReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.response.NoMochineNodesResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnReRentSucListener;
import com.valvavo.ucarselfdrive.manager.OnTeacherGuideCompeletedListener;
import com.valvavo.ucarselfdrive.manager.OnUseCarInfoUpdataListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.ReturnCarFaildListener;
import com.valvavo.ucarselfdrive.manager.TakePhotoFinishListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

/**
 * Shows the in-use order panel: car and order details, the car controls (light, unlock, lock), the
 * return-car flows and the instalment and re-rent notices. Those two notices are added into the
 * hosting activity's layout, not this fragment's, so they are attached and detached by hand here
 * and taken out again in onDestroy, as is the site-choice listener.
 */
public class CarControllFragment extends BaseFragment {
    /**
     * Delays clearing an in-progress flag by 1500 ms after a Bluetooth light, lock or unlock
     * succeeds, so canDoOtherCarOperation keeps refusing a new command for that window.
     */
    private Handler handler = new Handler();//延时重置车辆操作状态

    //布局对象
    private View view;
    private ImageView iVCarInfoPanleSlideLine;
    private TextView tvDriveTimeLable;
    private TextView tvDriveTime;
    private TextView tvDriveDistanceLable;
    private TextView tvDriveDistance;
    private TextView tvDriveCost;
    private TextView tvCostLable;//实时消耗和消耗金额Label
    private TextView tvOverTime;
    private TextView tvOverDistance;
    private TextView tvTvRentCarBeiginTimeLable;
    private TextView tvRentCarEndTimeLable;
    private TextView tvRentCarOutTimeLable;
    private TextView tvRentCarOutDistanceLable;
    private TextView tvSpicalDays;
    private TextView tvSpicalStartTime;
    private TextView tvSpicalStartDay;
    private TextView tvSpicalEndTime;
    private TextView tvSpicalEndDay;
    private TextView tvSpicalDrvieTotalTime;
    private TextView tvSpicalDrvieDays;
    private TextView mTvCompanyLimted;//定点限制取车的Lebel
    private RelativeLayout relNomachine;//还车网点布局
    private TextView tvNavi;//导航
    private TextView tvReturnCarTitle;//标题
    private LinearLayout llBlueToothIconLayout;//蓝牙显示钥匙
    private LinearLayout llLongRentCarLayout;//长租订单还车布局
    private LinearLayout llNomalReturnCarLayoutParent;//普通还车布局
    private TextView tvLongRentOrderReturnCar;//长租订单还车
    private TextView tvLongRentOrderReturnCarPayNotice;//提示一次支付还剩最后一次订单或者分期支付
    private TextView tvNomochineLimitKmLable;//套餐限制或者租期限制
    /**********************************************************************/
    private ShortAndLongRentNodeBean shortAndLongRentNodeBean;//选择站点返回的信息
    /**
     * Navigation target parsed from the site's GPS text. It stays null until a site is known, and
     * until then the navigation click does nothing.
     */
    private LatLng endLatLng = null;//导航终点
    private LinearLayout linBottomControl;//电动车下部的控制车的view
    private LinearLayout linCarLight;//点灯
    private LinearLayout linOpenDoor;//开门
    private LinearLayout linCarLock;//上锁
    private LinearLayout linCarcontrollPanleReturnCar;//订单信息界面中的还车按钮
    private ImageView ivCarLightLl;//点灯Icon
    private ImageView ivCarCarUnlock;//开门icon
    private ImageView ivCarCarLock;//上锁icon
    /**
     * These four flags are set by the start callbacks of CarOperatorHelp or by justmentCarInArea,
     * and cleared by their result or failure callbacks. While any of them is true,
     * canDoOtherCarOperation returns false and no new car command starts.
     */
    private boolean isInDoubleLighting = false;//是否正在双闪
    private boolean isInLockingCar = false;//是否正在上锁
    private boolean isInOpenningCar = false;//是否正在开锁
    private boolean isInJustment = false;//是否正在调整中
    /**********************************************************************/
    private ViewGroup viewGroupMainActivity;//activity中承载分期和再租提示的布局
    private LinearLayout useCarOrderInfoView;//包含使用明细，订单信息
    private RelativeLayout llOverTime;//超时时间的布局
    private RelativeLayout llOverDistance;//超距离的布局
    private RelativeLayout rlCarAndOrderInfoLayout;//包含车辆信息和用车明细的布局
    private RelativeLayout rlUseCarInfoSpecialOrderInfo;//在细化车辆明细一层，如果是短租类型，限制公里数等信息
    private RelativeLayout rlHasmachineInKm;//有机器里程布局
    private RelativeLayout rlHasmachineCost;//有机器消费布局
    private RelativeLayout rlShortNomochineBeginKm;//短租类型没机器开始公里数
    private RelativeLayout rlNomochineLimitKm;//无机器限制公里
    private RelativeLayout rlInstalMentPayInfo;//分期提示
    private RelativeLayout rlRerentInfo;//再租一次的提示
    private LinearLayout llHandleUndlerLineWarn;//还车提示通知
    private TextView tvReturnNode;//还车站点
    private TextView tvReturnNodeAddress;//还车地址
    private TextView tvShortNomochineBeginKm;
    private TextView tvNomochineLimitKm;
    /**
     * Inflated without a parent in initViews and kept for the fragment's whole life, so the same
     * instance is added to and removed from viewGroupMainActivity as the instalment state changes.
     */
    private View rentCarInstalmentLayout;//该布局是要显示到activity的布局中的
    /**
     * Same single-instance rule as the instalment notice; upDataUseCarDrivingInfo attaches it and
     * removeRentCarView detaches it.
     */
    private View rentCarReRentLayout;//该布局是要显示到activity的布局中的
    private View viewCarInfoUseCarInfoSplitLine;//车辆明细内部分割线
    private View vCarControlBtnSplitLine1;//点灯，开锁等按钮的分割线
    private View vCarControlBtnSplitLine2;//点灯，开锁等按钮的分割线
    private LinearLayout linPopInfo;//风险图标文案
    /**********************************************************************/
    private TextView tvUseCarStatus;//订单行程状态显示，比如超时，正在使用中等状态
    private TextView tvNoMachineInfo;//不带机器是要显示这行信息

    private TextView tvPopInfo;//风险图标弹窗
    private TextView tvRiskStatus;//风险状态
    private TextView tvCarPlate;//车牌号
    private TextView tvCarType;//车辆型号
    private TextView tvChargeElectriceInfo;//充电提示
    private TextView tvDistanceLeftValue;//剩余里程
    private TextView tvCarNotSupportDCCharger;//不支持直流充电提示
    private TextView tvPayInstallmentInfo;//分期支付提示
    private ImageView ivRiskProtect;//风险保障
    private ImageView ivBatteryLeverIcon;
    private LinearLayout linBattery;//电池电量显示布局

    /**
     * True while the detail block is collapsed. performAnim flips it before animating, and
     * upDataUseCarDrivingInfo attaches or shows the re-rent notice only while it is true.
     */
    private boolean isHided = true;//默认是隐藏了详细信息的
    /**
     * Measured height of the detail block, taken at the end of initViews and after each refresh.
     * performAnim animates between zero and this value, so a stale value gives a clipped or padded
     * block.
     */
    private int useCarInfoViewHeight;//用车详情的高度
    private ImageView ivIconEvCar;

    /**
     * riskWidth is the popup width in pixels (140 dp, converted on each click). ivRiskWidth is the
     * risk icon width, cached on the first click that finds it non-zero. Both feed the popup's
     * left margin.
     */
    private int riskWidth = 0;
    private int ivRiskWidth = 0;
    
    /**
     * Hides the risk popup and re-enables its icon disMissTime milliseconds (3000) after the popup
     * is shown.
     */
    private Handler disMissHandler = new Handler();
    private int disMissTime = 3000;
    /**
     * Driving-risk id from the latest refresh. The popup and the risk detail page open only while
     * it is non-empty.
     */
    private String riskId = "";
    /**
     * End time from the latest non-empty refresh value. Both re-rent flows need it non-empty,
     * goToReRent parses its date digits, and a successful re-rent sets it to null.
     */
    private String orderEndTime = "";
    /**
     * Week-time text of the order end from the latest refresh; goToReRent sends it as the "time"
     * extra.
     */
    private String orderPickTime = "";
    /**
     * City id copied from the order in setDatas and passed to the re-rent calendar as
     * city_operator_id.
     */
    private String cityOperatorId = "";
    /**
     * Kept in a field so that onDestroy can remove this same instance from ListenerManager's list
     * of site listeners.
     */
    private OnPartsetChoosedListener partsetChoosedListener;

    /**
     * 长期租车能否再续租
     */
    private void goToLongReRent() {
        // Shows the progress dialog, then posts the user's phone and id (left unset when no user
        // is stored) with the current order's id as the relet order id. Every callback path
        // dismisses the dialog first. It expects OrderManager to hold an order.
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LongReRentReletStartParams requestParams = new LongReRentReletStartParams();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        Order oder = OrderManager.instance().getOrder();
        requestParams.setReletOrderId(oder.getOrderID());
        NetworkManager.instance().doPost(requestParams, UrlConstants.LONG_RENT_RELETVALIDATE_URL, LongRentReletValidateResponse.class, new ResultCallBack<LongRentReletValidateResponse>() {
            @Override
            public void onDataReturn(LongRentReletValidateResponse response) {
                CarControllFragment.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    // Opens the long re-rent screen only when the server accepted the request, a
                    // refresh has stored an end time and the returned data reports canReRent. Any
                    // other success shows nothing.
                    if (!Utils.isEmpty(orderEndTime)&&response.getData().canReRent()) {
                        Intent intent = new Intent(getActivity(), LongReRentActivity.class);
                        getActivity().startActivity(intent);
                    }
                } else {//再续租提示
                    // A failure whose message contains the marker [-843] or [-844] gets a dialog
                    // with the full message; any other message becomes a toast. A null response
                    // shows nothing.
                    if (response != null) {
                        if (response.getMessage().contains("[-843]") || response.getMessage().contains("[-844]")) {
                            LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(getActivity(), "温馨提示", response.getMessage());
                            longRentInfoDialog.show();
                        } else {
                            ToastUtils.show(getActivity(), response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                CarControllFragment.this.dismissDialog();
                super.onError(volleyError, error);
            }
        });
    }

    /**
     * Return entry for cars with a device; both the panel's return button and the long-rent
     * confirmation reach it. With GPS off it hands over to UserDataHelper's location and operator
     * check instead of acting. Otherwise it runs the in-area check only when
     * KeyDownInterceptManager allows a press for the panel return button's id.
     */
    private void justHasMachineInArea() {
        if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
            UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(), true);
        } else if (KeyDownInterceptManager.instance().canPress(linCarcontrollPanleReturnCar.getId())) {
            justmentCarInArea();
        }
    }

    /**
     * 能否再租一次
     */
    private void goToReRent() {
        // Validates a re-rent for test-drive and short-rent orders against the fixed-price
        // endpoint, with the same user and order fields as the other requests. On success, with a
        // stored end time, it opens the month calendar seeded with that end time.
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        NoMochineSelectNodeParams requestParams = new NoMochineSelectNodeParams();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        Order oder = OrderManager.instance().getOrder();
        requestParams.setOrderId(oder.getOrderID());
        NetworkManager.instance().doPost(requestParams, UrlConstants.FIXED_PRICE_B_NEW_RELETVALIDATE_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {
            @Override
            public void onDataReturn(BaseResponse response) {
                CarControllFragment.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    if (!Utils.isEmpty(orderEndTime)) {//再租一次
                        // Seeds the shared calendar selection objects. Both days are then
                        // overwritten with the same date parsed from orderEndTime, so the calendar
                        // opens with start and stop on the order's end day.
                        Constants.startDay = new DayTimeEntity(0, 0, 0, 0, false, "", "");
                        Constants.stopDay = new DayTimeEntity(-1, -1, -1, -1, false, "", "");
                        // Removing the dashes and the midnight suffix leaves eight digits in
                        // yyyyMMdd order, read as one number N = year*10000 + month*100 + day. N %
                        // 10000 is the MMdd part, so dividing it by 100 gives the month and taking
                        // % 100 gives the day; N / 10000 gives the year. A time part other than
                        // 00:00:00 is not stripped, which leaves non-digits for parseLong.
                        long starttime = Long.parseLong(orderEndTime.replace("-", "").replace("00:00:00", "").trim());
                        long endtime = Long.parseLong(orderEndTime.replace("-", "").replace("00:00:00", "").trim());
                        Constants.startDay.setDay((int) ((int) (starttime % 10000) % 100 % 100));
                        Constants.startDay.setMonth(((int) (starttime % 10000)) / 100);
                        Constants.startDay.setYear((int) (starttime / 10000));
                        Constants.stopDay.setDay((int) ((int) (endtime % 10000) % 100 % 100));
                        Constants.stopDay.setMonth((int) (endtime % 10000) / 100);
                        Constants.stopDay.setYear((int) (endtime / 10000));
                        Intent intent = new Intent(getActivity(), MonthTimeActivity.class);
                        // BEGIN_TIME and END_TIME both carry the current end time, and isReRent
                        // marks the calendar as a renewal rather than a new booking.
                        intent.putExtra("city_operator_id", cityOperatorId);
                        intent.putExtra("BEGIN_TIME", orderEndTime);
                        intent.putExtra("END_TIME", orderEndTime);
                        intent.putExtra("time", orderPickTime);
                        intent.putExtra("isReRent", true);//是否是续租
                        getActivity().startActivity(intent);
                    }
                } else {
                    if (response != null) {
                        if (response.getMessage().contains("[-843]") || response.getMessage().contains("[-844]")) {
                            LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(getActivity(), "温馨提示", response.getMessage());
                            longRentInfoDialog.show();
                        } else {
                            ToastUtils.show(getActivity(), response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                CarControllFragment.this.dismissDialog();
                super.onError(volleyError, error);
            }
        });
    }

    /**
     * 选择还车站点
     */
    private void selectRail(final NodeBean nodeBean) {
        // Posts the chosen site id for the current order. Only on success does the panel show the
        // site name, its address and the navigation link, so a failed request leaves the previous
        // site and target in place.
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        NoMochineSelectNodeParams requestParams = new NoMochineSelectNodeParams();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        Order oder = OrderManager.instance().getOrder();
        requestParams.setOrderId(oder.getOrderID());
        requestParams.setRailId(nodeBean.getId());
        NetworkManager.instance().doPost(requestParams, UrlConstants.SELECTEDORDERENDRAIL_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {
            @Override
            public void onDataReturn(BaseResponse response) {
                CarControllFragment.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    tvReturnNodeAddress.setVisibility(View.VISIBLE);
                    tvNavi.setVisibility(View.VISIBLE);
                    tvReturnNode.setText(nodeBean.getPartsetName());
                    tvReturnNodeAddress.setText(nodeBean.getPartAddress());
                    // Copies the id, P3_3, name and address into slots P1 to P4 of a new bean. It
                    // replaces any site set earlier, including one taken from the order's
                    // getRmap() in setDatas.
                    shortAndLongRentNodeBean = new ShortAndLongRentNodeBean();
                    shortAndLongRentNodeBean.setP1(nodeBean.getId());
                    shortAndLongRentNodeBean.setP2(nodeBean.getP3_3());
                    shortAndLongRentNodeBean.setP3(nodeBean.getPartsetName());
                    shortAndLongRentNodeBean.setP4(nodeBean.getPartAddress());
                    // The GPS text is split at its first comma: the part after the comma becomes
                    // the latitude and the part before it the longitude, so "1.5,2.5" gives
                    // LatLng(2.5, 1.5). A comma must be present.
                    endLatLng = new LatLng(Double.parseDouble(shortAndLongRentNodeBean.getNodeGps().substring(shortAndLongRentNodeBean.getNodeGps().indexOf(",") + 1, shortAndLongRentNodeBean.getNodeGps().length())), Double.parseDouble(shortAndLongRentNodeBean.getNodeGps().substring(0, shortAndLongRentNodeBean.getNodeGps().indexOf(","))));
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                CarControllFragment.this.dismissDialog();
                super.onError(volleyError, error);
            }
        });
    }

    /**
     * 判断是否能还车 ，针对短租月租类型，不带机器用的
     */
    private void jumpShortAndLongCarCanReturn() {
        // Return path for orders without a car device. The server decides whether the car can be
        // returned now, and only canBackCar "1" moves on to the confirmation page; any other value
        // on success shows nothing.
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        NoMochineGetNodeParams requestParams = new NoMochineGetNodeParams();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        Order oder = OrderManager.instance().getOrder();
        requestParams.setOrderId(oder.getOrderID());
        NetworkManager.instance().doPost(requestParams, UrlConstants.CANBACKCAR4NOSYSTYPE_URL, CanBackCarResponse.class, new ResultCallBack<CanBackCarResponse>() {
            @Override
            public void onDataReturn(CanBackCarResponse response) {
                CarControllFragment.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    String canBackCar = response.getData().getCanBackCar();
                    if ("1".equals(canBackCar)) {//还车
                        // Home pick-up orders confirm first, since someone will come to collect
                        // the car. Both branches end in doReturnCarWithNoMachine.
                        if (oder.isToHomePickCar()) {
                            ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "确认还车", "您已预约上门取车服务，还车后将由取车人员上门取车。是否确认还车？");
                            shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    doReturnCarWithNoMachine();
                                }
                            });
                            shortRentFailedDialog.show();
                        } else {
                            doReturnCarWithNoMachine();
                        }
                    }
                } else if (response != null && response.getMessage() != null) {//失败
                    if (response.getMessage().contains("[-822]")) {//非网点内还车提示
                        ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "知道了", response.getMessage(), false);
                        shortRentFailedDialog.show();
                    } else if (response.getMessage().contains("[-821]")) {//选择网点去还车
                        ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "去选择", response.getMessage());
                        shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                getReturnCarRailList();
                            }
                        });
                        shortRentFailedDialog.show();
                    } else {
                        ToastUtils.show(getActivity(), response.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                CarControllFragment.this.dismissDialog();
                super.onError(volleyError, error);
            }
        });
    }

    @Override
    public View onCreateView() {
        view = View.inflate(getActivity(), R.layout.activity_car_controll, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: first the first-use guide check, then a redraw from the last
        // use-car info OrderManager holds, if any, so values that changed while another screen was
        // in front show at once.
        showTeacher();
        
        if(OrderManager.instance().getCurrentUseCarInfo()!=null){
            upDataUseCarDrivingInfo(OrderManager.instance().getCurrentUseCarInfo());
        }
    }

    @Override
    public void initViews(View view) {
        // Both notice layouts are inflated on their own, not into this fragment, because they are
        // later added to the activity container found two lines down. That container id must exist
        // in the hosting activity's content view.
        rentCarInstalmentLayout = View.inflate(getActivity(), R.layout.rent_car_instalment_pay_info_layout, null);
        rentCarReRentLayout = View.inflate(getActivity(), R.layout.rent_car_rerent_layout, null);
        viewGroupMainActivity = (ViewGroup) getActivity().findViewById(android.R.id.content).findViewById(R.id.ll_middle_bottom_icon_layout);
        rlCarAndOrderInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_car_and_order_info_layout);
        iVCarInfoPanleSlideLine = (ImageView) view.findViewById(R.id.iv_car_info_panle_slide_line);
        tvCarPlate = (TextView) view.findViewById(R.id.tv_car_number);
        ivRiskProtect = (ImageView) view.findViewById(R.id.iv_risk_protect);
        tvPopInfo = (TextView) view.findViewById(R.id.tv_pop_info);
        linPopInfo = (LinearLayout) view.findViewById(R.id.lin_pop_info);
        tvRiskStatus = (TextView) view.findViewById(R.id.tv_risk_status);
        tvCarType = (TextView) view.findViewById(R.id.tv_car_type);
        tvUseCarStatus = (TextView) view.findViewById(R.id.tv_use_car_status);
        tvChargeElectriceInfo = (TextView) view.findViewById(R.id.tv_charge_electric_info);
        tvDistanceLeftValue = (TextView) view.findViewById(R.id.tv_distance_left_value);
        ivBatteryLeverIcon = (ImageView) view.findViewById(R.id.iv_battery_lever_icon);
        linBattery = (LinearLayout) view.findViewById(R.id.lin_battery);
        relNomachine = (RelativeLayout) view.findViewById(R.id.rel_nomachine);
        rlHasmachineInKm = (RelativeLayout) view.findViewById(R.id.rl_hasmachine_in_km);
        rlHasmachineCost = (RelativeLayout) view.findViewById(R.id.rl_hasmachine_cost);
        rlShortNomochineBeginKm = (RelativeLayout) view.findViewById(R.id.rl_short_nomochine_begin_km);
        rlNomochineLimitKm = (RelativeLayout) view.findViewById(R.id.rl_nomochine_limit_km);
        tvShortNomochineBeginKm = (TextView) view.findViewById(R.id.tv_short_nomochine_begin_km);
        tvNomochineLimitKm = (TextView) view.findViewById(R.id.tv_nomochine_limit_km);
        tvNomochineLimitKmLable = (TextView) view.findViewById(R.id.tv_nomochine_limit_km_lable);
        tvCarNotSupportDCCharger = (TextView) view.findViewById(R.id.tv_not_support_dc_charge);
        llBlueToothIconLayout = (LinearLayout) view.findViewById(R.id.ll_bluetooth_icon_show_layout);
        tvReturnNode = (TextView) view.findViewById(R.id.tv_return_node);
        tvReturnNodeAddress = (TextView) view.findViewById(R.id.tv_return_node_address);
        tvNavi = (TextView) view.findViewById(R.id.tv_navi);
        tvReturnCarTitle = (TextView) view.findViewById(R.id.tv_return_car_title);
        mTvCompanyLimted = (TextView) view.findViewById(R.id.tv_car_company_limted);
        rlInstalMentPayInfo = (RelativeLayout) rentCarInstalmentLayout.findViewById(R.id.rl_instalment_pay_info);
        tvPayInstallmentInfo = (TextView) rentCarInstalmentLayout.findViewById(R.id.tv_pay_installment_info);
        rlRerentInfo = (RelativeLayout) rentCarReRentLayout.findViewById(R.id.rl_rerent_info);
        //蓝牙点灯等
        ivCarLightLl = (ImageView) view.findViewById(R.id.iv_car_light);
        ivCarCarUnlock = (ImageView) view.findViewById(R.id.iv_car_unlock);
        ivCarCarLock = (ImageView) view.findViewById(R.id.iv_car_lock);
        ivIconEvCar = (ImageView) view.findViewById(R.id.iv_car_icon);
        linBottomControl = (LinearLayout) view.findViewById(R.id.lin_bottom_control);
        tvNoMachineInfo = (TextView) view.findViewById(R.id.tv_no_machine_info);
        linCarLight = (LinearLayout) view.findViewById(R.id.lin_car_light);
        linOpenDoor = (LinearLayout) view.findViewById(R.id.lin_open_door);
        linCarLock = (LinearLayout) view.findViewById(R.id.lin_car_lock);
        linCarcontrollPanleReturnCar = (LinearLayout) view.findViewById(R.id.lin_carcontroll_panle_return_car);
        llLongRentCarLayout = (LinearLayout) view.findViewById(R.id.ll_long_rent_car_order_return_car);
        llNomalReturnCarLayoutParent = (LinearLayout) view.findViewById(R.id.ll_nomal_return_car_layout_parent);
        tvLongRentOrderReturnCar = (TextView) view.findViewById(R.id.tv_long_rent_car);
        tvLongRentOrderReturnCarPayNotice = (TextView) view.findViewById(R.id.tv_long_rent_car_return_car_pay_notice);
        // initUseCarInfoView reads the current order, and setDatas writes into nearly every view
        // found above, so both must run after all the lookups.
        initUseCarInfoView(view);
        setDatas();//必须放在所有对象初始化之后
        // Registers the instalment listener and, for long-rent orders, asks for the latest
        // instalment info. The answer arrives later through that listener.
        getInstalmentPayInfo();//拉取最新的分期支付信息
        
        if(OrderManager.instance().getCurrentUseCarInfo()!=null){
            upDataUseCarDrivingInfo(OrderManager.instance().getCurrentUseCarInfo());
        }
        // Measured last, after the refresh has filled the detail block, so that performAnim
        // animates to the block's full height.
        useCarInfoViewHeight = ScreenUtils.getViewHeight(getActivity(), useCarOrderInfoView);
    }

    /**
     * 初始化用车明细/车辆明细Layout
     */
    private void initUseCarInfoView(View view) {
        useCarOrderInfoView = (LinearLayout) view.findViewById(R.id.ll_car_order_info);//用车明细VIew
        rlUseCarInfoSpecialOrderInfo = (RelativeLayout) useCarOrderInfoView.findViewById(R.id.rl_use_car_info_special_order_info);//在细化车辆明细一层，如果是短租类型，限制公里数等信息
        llHandleUndlerLineWarn = (LinearLayout) view.findViewById(R.id.ll_handle_undler_line_notice);//订单下线处理中通知title布局
        tvDriveTimeLable = (TextView) useCarOrderInfoView.findViewById(R.id.tv_user_car_drive_time_lable);
        tvDriveTime = (TextView) useCarOrderInfoView.findViewById(R.id.tv_use_car_drive_time);
        tvDriveDistanceLable = (TextView) useCarOrderInfoView.findViewById(R.id.tv_dirver_distance_lable);
        tvTvRentCarBeiginTimeLable = (TextView) useCarOrderInfoView.findViewById(R.id.tv_rent_car_begin_time_lable);//租车开始时间
        tvRentCarEndTimeLable = (TextView) useCarOrderInfoView.findViewById(R.id.tv_rent_car_end_time_lable);//租车结束时间
        tvRentCarOutTimeLable = (TextView) useCarOrderInfoView.findViewById(R.id.tv_rent_car_out_time_lable);//租车出时长
        tvRentCarOutDistanceLable = (TextView) useCarOrderInfoView.findViewById(R.id.tv_rent_car_out_distance_lable);//租车出距离
        vCarControlBtnSplitLine1 = (View) view.findViewById(R.id.v_car_control_btn_split_line1);
        vCarControlBtnSplitLine2 = (View) view.findViewById(R.id.v_car_control_btn_split_line2);
        tvDriveDistance = (TextView) useCarOrderInfoView.findViewById(R.id.tv_use_car_drive_distance);
        tvDriveCost = (TextView) useCarOrderInfoView.findViewById(R.id.tv_use_car_cost_money);
        viewCarInfoUseCarInfoSplitLine = (View) view.findViewById(R.id.view_car_info_use_car_info_split_line);
        tvSpicalStartDay = (TextView) useCarOrderInfoView.findViewById(R.id.tv_start_day);
        tvSpicalStartTime = (TextView) useCarOrderInfoView.findViewById(R.id.tv_start_time);
        tvSpicalDays = (TextView) useCarOrderInfoView.findViewById(R.id.tv_days);
        tvSpicalEndDay = (TextView) useCarOrderInfoView.findViewById(R.id.tv_end_day);
        tvSpicalEndTime = (TextView) useCarOrderInfoView.findViewById(R.id.tv_end_time);
        tvSpicalDrvieTotalTime = (TextView) useCarOrderInfoView.findViewById(R.id.tv_use_car_drive_time);
        tvSpicalDrvieDays = (TextView) useCarOrderInfoView.findViewById(R.id.tv_drive_days);
        tvCostLable = (TextView) useCarOrderInfoView.findViewById(R.id.tv_cost_lable);//实时消耗布局的lable
        //超时超距离的布局
        llOverTime = (RelativeLayout) useCarOrderInfoView.findViewById(R.id.ll_over_time);//实时消耗超时
        llOverDistance = (RelativeLayout) useCarOrderInfoView.findViewById(R.id.ll_over_distance);//实时消耗 ，超公里数
        tvOverTime = (TextView) useCarOrderInfoView.findViewById(R.id.tv_over_time);
        tvOverDistance = (TextView) useCarOrderInfoView.findViewById(R.id.tv_over_distance);
        //如果是短租用车明细显示限制公里数等
        if (OrderManager.instance().getOrder() != null && (OrderManager.instance().getOrder().isSpecialOffer() || OrderManager.instance().getOrder().isLongRentOrder()) || OrderManager.instance().getOrder().isAOrder() || OrderManager.instance().getOrder().isShortRentOrder() || OrderManager.instance().getOrder().isTestDriveOrder()) {
            rlUseCarInfoSpecialOrderInfo.setVisibility(View.VISIBLE);
        } else {
            rlUseCarInfoSpecialOrderInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the panel once, at view setup, from the order held by OrderManager; later changes
     * arrive through upDataUseCarDrivingInfo. With no order, nothing is set and the layout
     * defaults stay.
     */
    private void setDatas() {
        Order order = OrderManager.instance().getOrder();
        if (order != null) {
            cityOperatorId = order.getOrderCityId();
            tvCarPlate.setText(order.getPlateNum());
            //上门取车显示还车地点，否则显示还车网点
            if(order.isToHomePickCar()){
                tvReturnCarTitle.setText("还车地点");
            }else{
                tvReturnCarTitle.setText("还车网点");
            }
            //非分时订单才处理还车站点显示
            if (!order.isTimeShareOrder()) {
                if (order.isTestDriveOrder() || order.isShortRentOrder() || order.isLongRentOrder()) {
                    relNomachine.setVisibility(View.VISIBLE);
                    //套餐类型的里程和时长标签
                    if (order.isShortRentOrder() || order.isTestDriveOrder() || order.isLongRentOrder()) {
                        tvNomochineLimitKmLable.setText("套餐限制里程");
                        tvRentCarOutTimeLable.setText("套餐外时长");
                    }
                    // Long-rent overrides the package labels set just above. A long-rent order
                    // without a device hides the control strip, a long-rent order with a device
                    // leaves it as laid out, and the other two types show it.
                    if (order.isLongRentOrder()) {
                        tvNomochineLimitKmLable.setText("租期限制里程");
                        tvRentCarOutTimeLable.setText(R.string.rent_out_of_time_lable_str);
                        if (!order.hasCarMachine()) {
                            linBottomControl.setVisibility(View.GONE);
                        }
                    } else {
                        linBottomControl.setVisibility(View.VISIBLE);
                    }
                    // A site already stored on the order is shown and becomes the navigation
                    // target, using the same comma split as selectRail.
                    if (order.getRmap() != null) {
                        shortAndLongRentNodeBean = order.getRmap();
                        tvReturnNodeAddress.setVisibility(View.VISIBLE);
                        tvNavi.setVisibility(View.VISIBLE);
                        tvReturnNode.setText(order.getRmap().getNodeName());
                        tvReturnNodeAddress.setText(order.getRmap().getNodeAddress());
                        endLatLng = new LatLng(Double.parseDouble(order.getRmap().getNodeGps().substring(order.getRmap().getNodeGps().indexOf(",") + 1, order.getRmap().getNodeGps().length())), Double.parseDouble(order.getRmap().getNodeGps().substring(0, order.getRmap().getNodeGps().indexOf(","))));
                    }
                } else {
                    relNomachine.setVisibility(View.GONE);
                }
            }
            // With a device, the battery, light, unlock and lock controls and the measured-km and
            // cost rows are shown. Without one they are hidden, and the no-device note and the
            // start-km and limit-km rows take their place.
            if (order.hasCarMachine()) {
                linBattery.setVisibility(View.VISIBLE);
                linCarLight.setVisibility(View.VISIBLE);
                linOpenDoor.setVisibility(View.VISIBLE);
                linCarLock.setVisibility(View.VISIBLE);
                tvNoMachineInfo.setVisibility(View.GONE);
                setBattery(order.getBatteryPercentage());
                rlShortNomochineBeginKm.setVisibility(View.GONE);
                rlHasmachineInKm.setVisibility(View.VISIBLE);
                rlHasmachineCost.setVisibility(View.VISIBLE);
                rlNomochineLimitKm.setVisibility(View.GONE);
            } else {
                linCarLight.setVisibility(View.GONE);
                linOpenDoor.setVisibility(View.GONE);
                linCarLock.setVisibility(View.GONE);
                tvNoMachineInfo.setVisibility(View.VISIBLE);
                linBattery.setVisibility(View.GONE);
                rlNomochineLimitKm.setVisibility(View.VISIBLE);
                rlShortNomochineBeginKm.setVisibility(View.VISIBLE);
                rlHasmachineInKm.setVisibility(View.GONE);
                rlHasmachineCost.setVisibility(View.GONE);
            }

            // An empty remaining range shows a placeholder string instead.
            tvDistanceLeftValue.setText(TextUtils.isEmpty(order.getLeftKm()) ? getActivity().getResources().getString(R.string.text_view_place_hole_2) : order.getLeftKm());
            if (!Utils.isEmpty(order.getCarImgUrl())) {
                NetworkManager.instance().loadImageForFile(order.getCarImgUrl(), ivIconEvCar, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
            }
            // The car found for the order supplies the model line, the Bluetooth icon and the
            // company-car limit. With no car found, these keep their layout defaults.
            Car car = OrderManager.instance().getCarByOrder(order);
            if (car != null) {
                //车系
                String carNameAndTrpeStr = (Utils.isEmpty(car.getSystemCarTypeName()) ? getActivity().getResources().getString(R.string.text_view_place_hole_4) : car.getSystemCarTypeName()) + " " + (Utils.isEmpty(car.getCarTypeName()) ? getActivity().getResources().getString(R.string.text_view_place_hole_4) : car.getCarTypeName());
                // Electric cars and cars of unknown motor type show the series and model names,
                // each replaced by a placeholder when empty. Fuel cars use the brand and model
                // text from getPertCarInfo instead. A seat count, when present, is appended
                // through a format string.
                if (car.getCarMotorType() == CarTypeEnum.PUREELETRIC || car.getCarMotorType() == CarTypeEnum.NONE) {
                    //纯电动
                } else {//油车
                    carNameAndTrpeStr = car.getPertCarInfo().getCarBrandAndModel();
                }
                String carNameAndTrpeStrAndSiteNumber = carNameAndTrpeStr;
                if (Utils.isEmpty(car.getCarSeatNum())) {

                } else {
                    carNameAndTrpeStrAndSiteNumber = carNameAndTrpeStr + String.format(getResources().getString(R.string.car_seat_number_1), car.getCarSeatNum());
                }
                tvCarType.setText(carNameAndTrpeStrAndSiteNumber);
                if (car.supportBluetooth()) {
                    llBlueToothIconLayout.setVisibility(View.VISIBLE);
                } else {
                    llBlueToothIconLayout.setVisibility(View.GONE);
                }
                //是否是定点车辆
                if (car.isCompanyCar()) {
                    mTvCompanyLimted.setVisibility(View.VISIBLE);
                    // Company cars show one of two limit texts: site type "0" uses the fixed text
                    // here, and any other value uses the string resource.
                    if ("0".equals(OrderManager.instance().getOrder().getComanyOrderPartSiteType())) {
                        mTvCompanyLimted.setText("限当前网点取还");
                    } else {
                        mTvCompanyLimted.setText(R.string.company_car_limted_return_str);
                    }

                } else {
                    mTvCompanyLimted.setVisibility(View.GONE);
                }
            }
            // The risk icon is made INVISIBLE rather than GONE, so it keeps its space in the row.
            // The popup is hidden along with it.
            if (order.hasBuyRiskOfDriving()) {//是否购买了风险 保障险
                ivRiskProtect.setVisibility(View.VISIBLE);
            } else {
                ivRiskProtect.setVisibility(View.INVISIBLE);
                linPopInfo.setVisibility(View.GONE);
            }

            // setOrderStatusDisplay also calls setChargerLimtInfo, which runs once more at the end
            // of this method.
            setOrderStatusDisplay(order);
            if (ChargeManager.instance().isInCharging()) {
                tvChargeElectriceInfo.setVisibility(View.VISIBLE);
            }

            /**
             * 长期租车才显示还车其他操作
             */
            if (order.isLongRentOrder()) {
                llLongRentCarLayout.setVisibility(View.VISIBLE);
                llNomalReturnCarLayoutParent.setVisibility(View.GONE);
                vCarControlBtnSplitLine1.setVisibility(View.VISIBLE);
                vCarControlBtnSplitLine2.setVisibility(View.VISIBLE);
            } else {
                vCarControlBtnSplitLine1.setVisibility(View.GONE);
                vCarControlBtnSplitLine2.setVisibility(View.GONE);
            }
            // The long-rent return button starts enabled from the order's canBackCar. Later
            // refreshes update both the order flag and the button.
            if (order.canBackCar()) {
                tvLongRentOrderReturnCar.setEnabled(true);
            } else {
                tvLongRentOrderReturnCar.setEnabled(false);
            }
            setChargerLimtInfo();
        }
    }

    /**
     * 显示新手引导
     */
    private void showTeacher() {
        //第一次显示队列
        if (!PreferencesUtils.getBoolean(getActivity(), "main_activity_car_useing_fragment")) {
            // Runs only while the preference under this key reads false. It starts the guide with
            // one tip passed as the guide_info extra. It then registers a completion listener
            // that, for this same key, passes 1 to the use-car-success listener if one is
            // registered.
            Intent intent = new Intent(getActivity(), TeacherHelpActivity.class);
            //第一次进入框子响应的显示队列
            ArrayList<TeacherResouseInfo> teacherResouseInfos = new ArrayList<>();
            //提示框
            TeacherResouseInfo teacherResouseInfoPart = new TeacherResouseInfo("main_activity_car_useing_fragment", "main_acitvity_limted_part_helper");
            teacherResouseInfoPart.setLayoutAlginInfo(false, false, false, false, true);
            teacherResouseInfoPart.setLayoutMargeInfo(DisplayUtil.dip2px(getActivity(), 4), 0, 0, DisplayUtil.dip2px(getActivity(), 0));
            teacherResouseInfoPart.setPivotXInfo(1, 0.5f);
            teacherResouseInfoPart.setPivotYInfo(1, 1.0f);
            teacherResouseInfos.add(teacherResouseInfoPart);
            //将图片数组传过去
            intent.putExtra("guide_info", teacherResouseInfos);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

            ListenerManager.instance().setOnTeacherGuideCompeletedListener(new OnTeacherGuideCompeletedListener() {
                @Override
                public void onTeacherGuideCompeleted(String type) {
                    if (type.equals("main_activity_car_useing_fragment")) {
                        if (ListenerManager.instance().getNoticeUseCarSuccessAfterTeacher() != null) {
                            //引导结束后通知用车成功
                            ListenerManager.instance().getNoticeUseCarSuccessAfterTeacher().onUseCarSucessAfterTeacher(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取最新的分期支付信息
     */
    private void getInstalmentPayInfo() {
        // The listener is set before the request so that no answer can arrive unheard. It ignores
        // answers once the activity is destroyed, and it ignores null info. Orders that are not
        // long-rent register the listener but send no request.
        Order order = OrderManager.instance().getOrder();
        OrderManager.instance().setOnLongRentInstalmentInfoGetListener(new OrderManager.OnLongRentInstalmentInfoGetListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetInfoSucess(LongRentHasInstallMent2PayInfo longRentHasInstallMent2PayInfo) {
                if (!SystemUtils.isActivityDestory(getActivity())) {
                    if (longRentHasInstallMent2PayInfo != null) {
                        setInstalmentPayinfoView(longRentHasInstallMent2PayInfo);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
        if (order != null && order.isLongRentOrder()) {
            OrderManager.instance().getLongRentHasInstalMent2PayInfo(order.getOrderID());
        }
    }

    //设置分期支付的提示view，并且要使之进去根layout或者更新里面的文字
    private void setInstalmentPayinfoView(LongRentHasInstallMent2PayInfo longRentHasInstallMent2PayInfo) {
        OrderManager.instance().getUseCarInfo();
        // With instalments due, the return notice says so, the text depends on whether a payment
        // is overdue, and the notice is attached to the activity container once. Without
        // instalments, the notice text says payment is finished and the view is hidden and
        // detached.
        if (longRentHasInstallMent2PayInfo.hasInstalment()) {//有分期
            tvLongRentOrderReturnCarPayNotice.setText(R.string.long_rent_car_return_car_pay_in_instalment_notice_str);
            String instalmentInfo;
            // 判断分期支付是否超时
            if (longRentHasInstallMent2PayInfo.hasInstallmentOverTime()) { //分期超时
                instalmentInfo = String.format(getActivity().getResources().getString(R.string.rent_car_instalment_pay_over_time_str), longRentHasInstallMent2PayInfo.getOverTime());
            } else {
                instalmentInfo = String.format(getActivity().getResources().getString(R.string.rent_car_instalment_pay_time_str), longRentHasInstallMent2PayInfo.getInstallmentIndex(), longRentHasInstallMent2PayInfo.getInstallmentPayData());
            }
            SpannableStringParams timeSpannableStringParams = new SpannableStringParams();
            // Bolds the last four characters whatever the text; for a 30-character text the span
            // runs from 26 to 30.
            timeSpannableStringParams.setStartIndex(instalmentInfo.length() - 4);
            timeSpannableStringParams.setEndIndex(instalmentInfo.length());
            timeSpannableStringParams.setBlob(true);
            if (longRentHasInstallMent2PayInfo.hasInstallmentOverTime()) {
                // When a payment is overdue, the characters from index 3 up to the first
                // full-width comma are also coloured, and both spans go to
                // Utils.getDiffColorString together.
                SpannableStringParams timeOverTimeSpannableStringParams = new SpannableStringParams();
                timeOverTimeSpannableStringParams.setStartIndex(3);
                int intIndex = instalmentInfo.indexOf("，");
                timeOverTimeSpannableStringParams.setEndIndex(intIndex);
                timeOverTimeSpannableStringParams.setColor(Color.parseColor("#f74673"));
                tvPayInstallmentInfo.setText(Utils.getDiffColorString(instalmentInfo, timeSpannableStringParams, timeOverTimeSpannableStringParams));
            } else {
                tvPayInstallmentInfo.setText(Utils.getDiffColorString(instalmentInfo, timeSpannableStringParams));
            }
            // The tag check stops the notice being added twice. The tag is set before addView and
            // cleared only by removeRentCarInstalmentPayInfoView.
            if (viewGroupMainActivity.getTag(R.layout.rent_car_instalment_pay_info_layout) == null) {
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                viewGroupMainActivity.setTag(R.layout.rent_car_instalment_pay_info_layout, rentCarInstalmentLayout);
                viewGroupMainActivity.addView(rentCarInstalmentLayout, relativeLayoutParams);
                rentCarInstalmentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
            }
        } else {
            tvLongRentOrderReturnCarPayNotice.setText(R.string.long_rent_car_return_car_pay_finished_notice_str);
            showRentCarInstalmentPayInfoView(View.GONE);
            removeRentCarInstalmentPayInfoView();
        }
    }

    private void showRentCarInstalmentPayInfoView(int visable) {
        // Changes visibility only while the notice is attached (tag present). Showing replays the
        // fade-in every time; hiding has no animation.
        if (viewGroupMainActivity.getTag(R.layout.rent_car_instalment_pay_info_layout) != null) {
            View view = (View) viewGroupMainActivity.getTag(R.layout.rent_car_instalment_pay_info_layout);
            if (visable == View.VISIBLE) {
                view.setVisibility(visable);
                rentCarInstalmentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
            } else {
                view.setVisibility(visable);
            }
        }
    }

    private void showReRentCarView(int visable) {
        // Unlike the instalment version, the fade-in plays only when the view was not already
        // visible. Any other request is applied unless the view is already GONE.
        if (viewGroupMainActivity.getTag(R.layout.rent_car_rerent_layout) != null) {
            View view2 = (View) viewGroupMainActivity.getTag(R.layout.rent_car_rerent_layout);
            if (visable == View.VISIBLE && view2.getVisibility() != View.VISIBLE) {
                view2.setVisibility(visable);
                rentCarReRentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
            } else if (View.GONE != view2.getVisibility()) {
                view2.setVisibility(visable);
            }
        }
    }

    //移除
    private void removeRentCarInstalmentPayInfoView() {
        // Detaches the view and clears the tag together, so a later setInstalmentPayinfoView call
        // adds the view again.
        if (viewGroupMainActivity.getTag(R.layout.rent_car_instalment_pay_info_layout) != null) {
            viewGroupMainActivity.removeView(rentCarInstalmentLayout);
            viewGroupMainActivity.setTag(R.layout.rent_car_instalment_pay_info_layout, null);
        }
    }

    private void removeRentCarView() {
        // Counterpart for the re-rent notice. upDataUseCarDrivingInfo re-adds the view whenever it
        // finds the tag null.
        if (viewGroupMainActivity.getTag(R.layout.rent_car_rerent_layout) != null) {
            viewGroupMainActivity.removeView(rentCarReRentLayout);
            viewGroupMainActivity.setTag(R.layout.rent_car_rerent_layout, null);
        }
    }

    /**
     * Shows the "no DC charging" hint only when the car is not charging and does not support DC.
     * Order statuses "10" and "11" always hide it, whatever the charge state. It needs an order;
     * without a matching car the hint is hidden.
     */
    private void setChargerLimtInfo() {
        Order order = OrderManager.instance().getOrder();
        Car car = OrderManager.instance().getCarByOrder(order);
        if (!ChargeManager.instance().isInCharging() && car != null && !car.isSupportDCCharger()) {
            tvCarNotSupportDCCharger.setVisibility(View.VISIBLE);
        } else {
            tvCarNotSupportDCCharger.setVisibility(View.GONE);
        }
        if (order.getOrderStatus().equals("10")) {
            tvCarNotSupportDCCharger.setVisibility(View.GONE);
        }

        if (order.getOrderStatus().equals("11")) {
            tvCarNotSupportDCCharger.setVisibility(View.GONE);
        }
    }

    /**
     * 订单状态显示
     * 正常 ，不显示状体
     * 超时 ，显示超时状态
     * 还车检查中显示状态
     */
    private void setOrderStatusDisplay(Order order) {
        if (order != null) {
            // Recomputes the DC hint first, since that hint also depends on the status. Status "2"
            // hides the status badge. "10" and "11" show it with their own texts on the same
            // background, and "11" also hides the return-site row. Other values leave the badge as
            // it was.
            setChargerLimtInfo();
            if (order.getOrderStatus().equals("2")) {//正常显示为空
                tvUseCarStatus.setVisibility(View.GONE);
            } else if (order.getOrderStatus().equals("10")) {//超时显示 服务终止
                tvUseCarStatus.setVisibility(View.VISIBLE);
                tvUseCarStatus.setText(getResources().getString(R.string.use_car_over_time_lable_str));
                tvUseCarStatus.setBackgroundResource(R.drawable.fragment_car_controll_car_overtime_background);
            } else if (order.getOrderStatus().equals("11")) {//上报 ，订单正常下线
                tvUseCarStatus.setVisibility(View.VISIBLE);
                relNomachine.setVisibility(View.GONE);
                tvUseCarStatus.setText(getResources().getString(R.string.order_has_handler_under_line));
                tvUseCarStatus.setBackgroundResource(R.drawable.fragment_car_controll_car_overtime_background);
            }
        }
    }

    /**
     * 用车的行驶状态API刷新
     */
    private void upDataUseCarDrivingInfo(UserCarInfo userCarInfo) {
        //设置风险通知
        riskId = userCarInfo.getDrivingId();
        // 0:投保中;1:参保中;2:已结保;3:参保失败;4:未投保
        if ("0".equals(userCarInfo.getBuyRiskOfDriving())) {
            // Insurance codes outside the five handled here clear the label. This method is the
            // full refresh used by initViews, onResume and updataUseCarInfo, and it expects
            // OrderManager to hold an order.
            tvRiskStatus.setText("投保中");
        } else if ("1".equals(userCarInfo.getBuyRiskOfDriving())) {
            tvRiskStatus.setText("参保中");
        } else if ("2".equals(userCarInfo.getBuyRiskOfDriving())) {
            tvRiskStatus.setText("已结保");
        } else if ("3".equals(userCarInfo.getBuyRiskOfDriving())) {
            tvRiskStatus.setText("参保失败");
        } else if ("4".equals(userCarInfo.getBuyRiskOfDriving())) {
            tvRiskStatus.setText("未投保");
        } else {
            tvRiskStatus.setText("");
        }

        // The status badge and the DC hint are recomputed from the stored order on every refresh.
        setOrderStatusDisplay(OrderManager.instance().getOrder());
        //再租一次提示view显示。
        if (OrderManager.instance().getOrder().isShortRentOrder() || OrderManager.instance().getOrder().isTestDriveOrder() || OrderManager.instance().getOrder().isLongRentOrder()) {
            if (userCarInfo.isShowReRent()) {
                if (isHided) {
                    if (viewGroupMainActivity.getTag(R.layout.rent_car_rerent_layout) == null) {
                        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        viewGroupMainActivity.setTag(R.layout.rent_car_rerent_layout, rentCarReRentLayout);
                        // removeView comes first because addView throws if the view still has a
                        // parent, and this container is the only one the view is ever added to.
                        viewGroupMainActivity.removeView(rentCarReRentLayout);
                        viewGroupMainActivity.addView(rentCarReRentLayout, relativeLayoutParams);
                        rentCarReRentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
                    }
                    showReRentCarView(View.VISIBLE);
                } else {
                    showReRentCarView(View.GONE);
                }
            } else {
                showReRentCarView(View.GONE);
                removeRentCarView();
            }
        } else {
            showReRentCarView(View.GONE);
            removeRentCarView();
        }

        if (OrderManager.instance().getOrder() != null) {//套餐类型都显示详细信息
            // Package-type orders fill the dates, limits, over-time and over-distance rows.
            // Time-share and any other orders take the else branch, which shows elapsed time,
            // distance and price.
            if (OrderManager.instance().getOrder().isSpecialOffer() || OrderManager.instance().getOrder().isShortRentOrder() || OrderManager.instance().getOrder().isTestDriveOrder() || OrderManager.instance().getOrder().isLongRentOrder() || OrderManager.instance().getOrder().isAOrder()) {
                tvSpicalStartDay.setText(userCarInfo.getStartDay());
                tvSpicalStartTime.setText(userCarInfo.getStartWeekTime());
                // A limit that is empty or parses to zero counts as no limit, which switches both
                // the limit text and the distance label.
                if (!Utils.isEmpty(userCarInfo.getLimtedDriveDistance()) && 0L != Long.parseLong(userCarInfo.getLimtedDriveDistance())) {
                    tvSpicalDays.setText("限" + userCarInfo.getLimtedDriveDistance() + "公里");
                    if (OrderManager.instance().getOrder().isLongRentOrder()) {
                        tvDriveDistanceLable.setText(R.string.rent_drive_mile_and_package_mile_lable_str);
                    } else {
                        tvDriveDistanceLable.setText(getResources().getString(R.string.driver_distance_lable_A_B_type_order_str));
                    }
                } else {
                    tvSpicalDays.setText(R.string.no_limted_drive_distance_str);
                    if (OrderManager.instance().getOrder().isLongRentOrder()) {
                        tvDriveDistanceLable.setText(R.string.driver_distance_lable_long_type_order_str1);
                    } else {
                        tvDriveDistanceLable.setText(getResources().getString(R.string.driver_distance_lable_A_B_type_order_str1));
                    }
                }
                // For long-rent orders the limit text is replaced by the rental length in months.
                if (OrderManager.instance().getOrder().isLongRentOrder() && OrderManager.instance().getOrder() != null) {//长租总时长
                    tvSpicalDays.setText(OrderManager.instance().getOrder().getLongRentMonths());
                }

                tvSpicalEndDay.setText(userCarInfo.getEndDay());//预计结束时间 即使超时，预计结束时间也保存不变
                // orderEndTime keeps its last non-empty value, so an empty end time in one refresh
                // does not clear it.
                if (!Utils.isEmpty(userCarInfo.getEndTime())) {
                    orderEndTime = userCarInfo.getEndTime();
                }
                orderPickTime = userCarInfo.getEndWeekTime();
                tvSpicalEndTime.setText(userCarInfo.getEndWeekTime());//预计结束时间
                // getUsedTime is in milliseconds; dividing by 1000 passes whole seconds, so
                // "90500" becomes "90".
                tvSpicalDrvieTotalTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(Long.parseLong(userCarInfo.getUsedTime()) / 1000)));//行驶时间
                tvSpicalDrvieDays.setText(userCarInfo.getActivityTotalTime() + "天");

                //行驶距离的限公里数
                String allKm = userCarInfo.getLimtedDriveDistance();
                // The figure after the distance is the limit. When the limit is empty or "0" it is
                // the all-km value instead, and when that is empty too it is "0".
                if (Utils.isEmpty(userCarInfo.getLimtedDriveDistance()) || "0".equals(userCarInfo.getLimtedDriveDistance())) {
                    allKm = userCarInfo.getAllKm();
                }
                if (Utils.isEmpty(allKm)) {
                    allKm = "0";
                }
                // Distance arrives in metres and is shown in kilometres: "12500" becomes 12.5, and
                // an empty value shows 0.0.
                tvDriveDistance.setText(String.format(getString(R.string.drive_distance_and_limted_distance), String.valueOf(Utils.isEmpty(userCarInfo.getDriverDistance()) ? 0d : Double.parseDouble(userCarInfo.getDriverDistance()) / 1000), allKm));//行驶距离
                //以(m)为单位
                if (OrderManager.instance().getOrder().hasCarMachine()) {//带机器
                    rlHasmachineInKm.setVisibility(View.VISIBLE);
                    rlHasmachineCost.setVisibility(View.VISIBLE);
                    rlShortNomochineBeginKm.setVisibility(View.GONE);
                    tvCostLable.setText(R.string.over_cost_str);//"超额费用"
                    viewCarInfoUseCarInfoSplitLine.setVisibility(View.GONE);
                    // The cost text is written here and again below from hasOverCostMoney; the
                    // later write decides the final text and colour.
                    tvDriveCost.setText("￥" + userCarInfo.getOverCostMoney() + "元");
                    // The over-distance row is shown in both cases, with the server text or "0公里"
                    // when that text is empty.
                    if (!Utils.isEmpty(userCarInfo.getOverDriverDistance())) {//超距离
                        llOverDistance.setVisibility(View.VISIBLE);
                        tvOverDistance.setText(userCarInfo.getOverDriverDistance());
                        tvOverDistance.setTextColor(getResources().getColor(R.color.color_yellow_E0B368));
                    } else {
                        llOverDistance.setVisibility(View.VISIBLE);
                        tvOverDistance.setText("0公里");
                    }

                    // The cost is reset to grey first, so a cost that drops back to zero loses its
                    // highlight.
                    tvDriveCost.setTextColor(getResources().getColor(R.color.black_gray_color));
                    if (userCarInfo.hasOverCostMoney()) {
                        tvDriveCost.setText("￥" + userCarInfo.getOverCostMoney() + "元");
                        tvDriveCost.setTextColor(getResources().getColor(R.color.color_yellow_E0B368));
                    } else {
                        tvDriveCost.setText("￥0.00元");
                    }
                } else {//不带机器
                    rlShortNomochineBeginKm.setVisibility(View.VISIBLE);
                    rlHasmachineInKm.setVisibility(View.GONE);
                    rlHasmachineCost.setVisibility(View.GONE);
                    tvNoMachineInfo.setVisibility(View.VISIBLE);
                    linCarLight.setVisibility(View.GONE);
                    linOpenDoor.setVisibility(View.GONE);
                    linCarLock.setVisibility(View.GONE);
                    tvShortNomochineBeginKm.setText(userCarInfo.getBeginKm() + "公里");
                }

                // An empty limit shows "不限里程"; any other value is shown with the km suffix, "0"
                // included.
                if (Utils.isEmpty(userCarInfo.getLimtedDriveDistance())) {
                    tvNomochineLimitKm.setText("不限里程");
                } else {
                    tvNomochineLimitKm.setText(userCarInfo.getLimtedDriveDistance() + "公里");
                }
                // The over-time row is always visible; an empty value shows "0分钟".
                if (!Utils.isEmpty(userCarInfo.getOverDriverTime())) {//超时
                    llOverTime.setVisibility(View.VISIBLE);
                    tvOverTime.setText(userCarInfo.getOverDriverTime());
                    tvOverTime.setTextColor(getResources().getColor(R.color.color_yellow_E0B368));
                } else {
                    llOverTime.setVisibility(View.VISIBLE);
                    tvOverTime.setText("0分钟");
                }
            } else {//普通 分时订单
                // Time-share path: label and divider for the consumed cost, elapsed time converted
                // from milliseconds, distance in km converted from metres, and the price with the
                // yuan suffix.
                tvCostLable.setText("已消费");
                viewCarInfoUseCarInfoSplitLine.setVisibility(View.VISIBLE);
                tvDriveDistanceLable.setText(getResources().getString(R.string.driver_distance_lable_order_str));
                tvDriveTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(Long.parseLong(userCarInfo.getUsedTime()) / 1000)));
                if (!Utils.isEmpty(userCarInfo.getDriverDistance())) {
                    tvDriveDistance.setText(String.format(getString(R.string.drive_using_car_distance), String.valueOf(Double.parseDouble(userCarInfo.getDriverDistance()) / 1000)));
                } else {
                    tvDriveDistance.setText(R.string.no_limted_drive_distance_str);
                }
                tvDriveCost.setText("￥" + userCarInfo.getPrice() + getText(R.string.yuan_str));
            }
        }

        // An order in use whose return has been reported offline shows the warning title and
        // disables the long-rent return button. For long-rent orders, the block below sets that
        // button again from canBackCar.
        if (OrderManager.instance().isOrderInUsing() && OrderManager.instance().isOrderInHandlerUnderLine()) {//是否上报还车，
            llHandleUndlerLineWarn.setVisibility(View.VISIBLE);
            tvLongRentOrderReturnCar.setEnabled(false);
        }
        // The refresh's isShowRisk now decides the risk icon, replacing what setDatas chose from
        // the order.
        if (userCarInfo.isShowRisk()) {
            ivRiskProtect.setVisibility(View.VISIBLE);
        } else {
            ivRiskProtect.setVisibility(View.INVISIBLE);
            linPopInfo.setVisibility(View.GONE);
        }

        //长租订单的刷新接口更新
        if (OrderManager.instance().getOrder() != null && OrderManager.instance().getOrder().isLongRentOrder()) {
            // Long-rent labels are applied on every refresh. The server's canBackCar is copied
            // onto the order, so other readers of the order see the same value as the button.
            tvTvRentCarBeiginTimeLable.setText(R.string.order_start_time_lable_str);
            tvRentCarEndTimeLable.setText(R.string.order_end_time_lable_str);
            tvRentCarOutDistanceLable.setText(R.string.rent_out_of_drive_over_mile_lable_str);
            tvCostLable.setText(R.string.rent_out_of_cost_lable_str);
            OrderManager.instance().getOrder().setCanBackCar(userCarInfo.getCanBackCar());//是否可以还车
            if (userCarInfo.canBackCar()) {
                tvLongRentOrderReturnCar.setEnabled(true);
            } else {
                tvLongRentOrderReturnCar.setEnabled(false);
            }
        }
        // Re-measured because the refresh can change which rows are visible.
        useCarInfoViewHeight = ScreenUtils.getViewHeight(getActivity(), useCarOrderInfoView);
    }

    /**
     * 电量显示
     */
    private void setBattery(String batteryPercentage) {
        // Maps a percentage string to one of ten icons in steps of ten. 0 to 10 inclusive gives
        // the 10 icon, above 10 up to 20 gives the 20 icon, and so on, so "55" gives the 60 icon.
        // Values below 0 or above 100 match no range and leave the current icon. Empty input
        // changes nothing, and non-numeric text makes Float.valueOf throw.
        if (!Utils.isEmpty(batteryPercentage)) {
            float result = Float.valueOf(batteryPercentage);
            //电量大于0，小于10
            if (result <= 10 && result >= 0) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_10);
            }
            if (result <= 20 && result > 10) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_20);
            }
            if (result <= 30 && result > 20) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_30);
            }
            if (result <= 40 && result > 30) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_40);
            }
            if (result <= 50 && result > 40) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_50);
            }
            if (result <= 60 && result > 50) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_60);
            }
            if (result <= 70 && result > 60) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_70);
            }
            if (result <= 80 && result > 70) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_80);
            }
            if (result <= 90 && result > 80) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_90);
            }
            if (result <= 100 && result > 90) {
                ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_100);
            }
        }
    }

    @Override
    public void initListener() {
        // Tapping the car and order header expands or collapses the detail block.
        rlCarAndOrderInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAnim();
            }
        });

        // The empty listener makes the warning title clickable, so taps on it are consumed and do
        // nothing.
        llHandleUndlerLineWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        //还车
        tvLongRentOrderReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Long-rent return: GPS must be on and a press must be allowed for this button.
                // Then the order's return message is shown, and confirming routes on the device
                // exactly as the panel's return button does.
                if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                    UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(), true);
                } else if (KeyDownInterceptManager.instance().canPress(tvLongRentOrderReturnCar.getId())) {
                    final Order order = OrderManager.instance().getOrder();
                    if (order != null) {//长租订单结束弹窗提示
                        LongRentCarReturnSureDialog longRentCarReturnSureDialog = new LongRentCarReturnSureDialog(getActivity(), order.getLongRentBackCarMsg(), new LongRentCarReturnSureDialog.OnLongRentOrderReturnCarDialogListener() {
                            @Override
                            public void onSubmitReturnCar() {
                                if (order.hasCarMachine()) {//带机器，进行还车操作。
                                    justHasMachineInArea();
                                } else {//无车锁，判断能否还车
                                    jumpShortAndLongCarCanReturn();
                                }
                            }
                        });
                        longRentCarReturnSureDialog.show();
                    }
                }
            }
        });

        ivRiskProtect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only when a risk id is known. Its centre is aligned with the
                // icon's: left margin = icon x - popup width / 2 + icon width / 2, so x 500, popup
                // 420 px and icon 40 px give 310. The icon stays disabled until the delayed hide
                // 3000 ms later, so a second tap cannot queue another hide.
                if (!Utils.isEmpty(riskId)) {
                    linPopInfo.setVisibility(View.VISIBLE);
                    int location[] = new int[2];
                    ivRiskProtect.getLocationOnScreen(location);
                    if (ivRiskWidth == 0) {
                        ivRiskWidth = ivRiskProtect.getWidth();
                    }
                    riskWidth = DisplayUtil.dip2px(getContext(), 140);
                    setMargins(linPopInfo, location[0] - riskWidth / 2 + ivRiskWidth / 2, 0, 0, 0);
                    ivRiskProtect.setEnabled(false);
                    disMissHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivRiskProtect.setEnabled(true);
                            linPopInfo.setVisibility(View.GONE);
                        }
                    }, disMissTime);
                }
            }
        });


        tvPopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup text opens the risk detail page for the stored id.
                if (!Utils.isEmpty(riskId)) {
                    Intent intent = new Intent(getContext(), RiskDetailActivity.class);
                    intent.putExtra("RISK_DETAIL_ID", riskId);
                    getContext().startActivity(intent);
                }
            }
        });

        //还车
        linCarcontrollPanleReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cars with a device go through justHasMachineInArea, which applies the GPS and
                // press checks; cars without one call the can-return check straight away. An order
                // must be present.
                Order order = OrderManager.instance().getOrder();
                if (order.hasCarMachine()) {//带机器，进行还车操作。
                    justHasMachineInArea();
                } else {//无车锁，判断能否还车
                    jumpShortAndLongCarCanReturn();
                }
            }
        });

        linCarLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Light, lock and unlock share one guard. With GPS off the location check runs
                // instead; otherwise the press gate for that view's id must allow the press. The
                // command itself is then refused while any other car operation is in progress.
                if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                    UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(), true);
                } else if (KeyDownInterceptManager.instance().canPress(linCarLight.getId())) {
                    carLight();
                }
            }
        });

        linCarLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                    UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(), true);
                } else if (KeyDownInterceptManager.instance().canPress(linCarLock.getId())) {
                    carLock();
                }
            }
        });

        linOpenDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                    UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(), true);
                } else if (KeyDownInterceptManager.instance().canPress(linOpenDoor.getId())) {
                    carUnLock();
                }
            }
        });

        // Live updates from ListenerManager redraw the battery, the range and the detail block
        // through updataUseCarInfo.
        ListenerManager.instance().setOnUseCarInfoUpdataForUseCarPageListener(new OnUseCarInfoUpdataListener() {
            @Override
            public void onUseCarInfoUpdata(UserCarInfo userCarInfo) {
                updataUseCarInfo(userCarInfo);
            }
        });

        // Return failures reported elsewhere are routed here by message marker. [-821] offers site
        // selection. [-1030] offers a choice whose left button sets Constants.FINALSTATUS to "1"
        // and restarts the return through doReturnCar. Other messages are ignored here.
        ListenerManager.instance().setReturnCarFaildListenerForCarControllView(new ReturnCarFaildListener() {
            @Override
            public void onReturnCarFaild(String errorMessage) {
                if (errorMessage.contains("[-821]")) {//需要选择还车站点才能还车
                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "去选择", errorMessage);
                    shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            getReturnCarRailList();
                        }
                    });
                    shortRentFailedDialog.show();
                } else if (errorMessage.contains("[-1030]")) {//油车加油操作
                    CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog =
                            new CommonCustomerCenterNoticeDialog(getActivity(), errorMessage);
                    commonCustomerCenterNoticeDialog.setTitle("温馨提示");
                    commonCustomerCenterNoticeDialog.setLeftShow(true);
                    commonCustomerCenterNoticeDialog.setRightShow(true);
                    commonCustomerCenterNoticeDialog.setLeftButton("还车", 0);
                    commonCustomerCenterNoticeDialog.setRightButton("去加油", 0);
                    commonCustomerCenterNoticeDialog.show();
                    commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
                        @Override
                        public void onLeftClick() {
                            super.onLeftClick();//还车
                            Constants.FINALSTATUS = "1";
                            doReturnCar();
                        }
                    });
                }
            }
        });

        // Charge events keep the charging hint in step, and on start and end they also recompute
        // the DC hint. All of them are skipped once the fragment is detached; info updates only
        // show the hint.
        ChargeManager.instance().setOnChargeBatteryUpdate(new ChargeManager.OnChargeBatteryUpdate() {
            @Override
            public void onStartCharge(String battery) {
                if (isAdded()) {
                    tvChargeElectriceInfo.setVisibility(View.VISIBLE);
                    setChargerLimtInfo();
                }
            }

            @Override
            public void onEndCharge() {
                if (isAdded()) {
                    tvChargeElectriceInfo.setVisibility(View.GONE);
                    setChargerLimtInfo();
                }
            }

            @Override
            public void onChargeInfoUpdate(String battery) {
                if (isAdded()) {
                    tvChargeElectriceInfo.setVisibility(View.VISIBLE);
                }
            }
        });

        // The instalment notice lives in the activity, but its click is handled here and opens the
        // payment screen for the current order.
        rlInstalMentPayInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order order = OrderManager.instance().getOrder();
                if (order != null) {
                    Intent intent = new Intent(getActivity(), LongRentWaitForPayActivity.class);
                    intent.putExtra("orderId", order.getOrderID());
                    startActivity(intent);
                }
            }
        });

        // The re-rent notice routes by order type: test-drive and short-rent use the fixed-price
        // check, long-rent uses the relet check, and other types do nothing.
        rlRerentInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order order = OrderManager.instance().getOrder();
                if (order.isTestDriveOrder() || order.isShortRentOrder()) {
                    goToReRent();//根据订单类型选择再租跳转
                } else if (order.isLongRentOrder()) {
                    goToLongReRent();
                }
            }
        });

        // Tapping the return-site row loads the sites that can be chosen.
        relNomachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReturnCarRailList();
            }
        });

        // Receives the site picked in ChoosePartsetActivty. Only type 10, the value
        // getReturnCarRailList sends as user_car_type, is handled here, and a null site is
        // ignored.
        partsetChoosedListener = new OnPartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int type, NodeBean nodeBean) {
                if (10 == type) {//用车详情界面选择还车网点
                    if (nodeBean != null) {
                        selectRail(nodeBean);
                    }
                }
            }
        };
        ListenerManager.instance().addOnPartsetChoosedListener(partsetChoosedListener);

        // After a successful re-rent the stored end time is cleared, so the re-rent flows wait for
        // a later refresh to store it again.
        ListenerManager.instance().setOnReRentSucListener(new OnReRentSucListener() {
            @Override
            public void onReRentSuc() {
                orderEndTime = null;//再租成功后重置
            }
        });

        // When the photo step reports it has finished, the return continues with doReturnCar.
        ListenerManager.instance().setTakePhotoFinishListener(new TakePhotoFinishListener() {
            @Override
            public void onTakePhotoFinishListener() {
                doReturnCar();
            }
        });

        // Navigation starts only when both the site and its coordinates are known; the site's
        // address goes along with the route request.
        tvNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shortAndLongRentNodeBean != null && endLatLng != null) {
                    NaviManager.instance().calculateRoute((BaseActivity) getActivity(), 1, endLatLng, shortAndLongRentNodeBean.getNodeAddress());
                }
            }
        });
    }

    /**
     * 获取还车网点
     */
    private void getReturnCarRailList() {
        // Fetches the sites the current order may return to and opens the picker with them
        // converted to NodeBean; the choice comes back through partsetChoosedListener. A success
        // without data opens nothing, while an empty or null list still opens the picker with no
        // entries.
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        NoMochineGetNodeParams requestParams = new NoMochineGetNodeParams();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        Order oder = OrderManager.instance().getOrder();
        requestParams.setOrderId(oder.getOrderID());
        NetworkManager.instance().doPost(requestParams, UrlConstants.GETRETRUNCARRAILLIST_URL, NoMochineNodesResponse.class, new ResultCallBack<NoMochineNodesResponse>() {
            @Override
            public void onDataReturn(NoMochineNodesResponse response) {
                CarControllFragment.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null) {
                        Intent choosePartsetActivity = new Intent(getActivity(), ChoosePartsetActivty.class);
                        ArrayList<NodeBean> partSets = new ArrayList<NodeBean>();
                        ArrayList<NodeBeanForLong> nodeBeanForLongArrayList = response.getData().getP6();
                        if (nodeBeanForLongArrayList != null && !nodeBeanForLongArrayList.isEmpty()) {
                            for (NodeBeanForLong nodeBeanForLong : nodeBeanForLongArrayList) {
                                partSets.add(nodeBeanForLong.conventToPartSetNoteBean());
                            }
                        }
                        choosePartsetActivity.putExtra("part_sets", partSets);
                        choosePartsetActivity.putExtra("user_car_type", 10);
                        startActivity(choosePartsetActivity);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                CarControllFragment.this.dismissDialog();
                super.onError(volleyError, error);
            }
        });
    }


    /**
     * Applies the margins only when the view's layout params support margins, then requests a
     * layout. Views with any other params are left untouched.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    //更新
    private void updataUseCarInfo(UserCarInfo userCarInfo) {
        // Skipped when the fragment is not attached, since it touches views and resources. Battery
        // and range come from the update only for cars with a device, and an empty percent leaves
        // the battery icon as it was. Everything else is redrawn by upDataUseCarDrivingInfo.
        if (isAdded()) {
            Order order = OrderManager.instance().getOrder();
            if (order.hasCarMachine()) {
                linBattery.setVisibility(View.VISIBLE);
                tvDistanceLeftValue.setText(TextUtils.isEmpty(userCarInfo.getMileage()) ? getActivity().getResources().getString(R.string.text_view_place_hole_2) : userCarInfo.getMileage());
                if (!Utils.isEmpty(userCarInfo.getPowerPercent())) {
                    setBattery(userCarInfo.getPowerPercent());
                }
            } else {
                linBattery.setVisibility(View.GONE);
            }
            upDataUseCarDrivingInfo(userCarInfo);
        }
    }

    //点灯
    private void carLight() {
        // Find-car command through CarOperatorHelp. The network start begins the icon blink and
        // sets the flag. The Bluetooth start only sets the flag, which clears 1500 ms after
        // success or at once after failure. Success and failure of the request both stop the blink
        // and restore the icon.
        if (canDoOtherCarOperation()) {
            CarOperatorHelp.getInstance(getActivity()).findCar(new CarOperatorHelp.OnFindCarListener() {
                @Override
                public void onStartFindCar() {
                    opertorCarStatusSwitchHandler.post(doubleLightRunnable);
                    isInDoubleLighting = true;
                }

                @Override
                public void onStartFindCarByBluetooth() {
                    isInDoubleLighting = true;
                }

                @Override
                public void onFindCarByBluetoothResult(boolean isSucess) {
                    if (isSucess) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isInDoubleLighting = false;
                            }
                        }, 1500);
                    } else {
                        isInDoubleLighting = false;
                    }
                }

                @Override
                public void onRequestSucessed() {

                }

                @Override
                public void onFindCarSucessed(FindCarResponse response) {
                    onDoubleLightSucess(response);
                }

                @Override
                public void onFindCarFaild() {
                    isInDoubleLighting = false;
                    opertorCarStatusSwitchHandler.removeCallbacks(doubleLightRunnable);
                    ivCarLightLl.setImageResource(R.drawable.light_car_selector);
                }
            });
        }
    }

    /**
     * Plain handler on the looper of the thread that creates the fragment. It only schedules the
     * blink runnables, and its messages get the default handling.
     */
    private Handler opertorCarStatusSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //图片闪烁runnable
    Runnable doubleLightRunnable = new Runnable() {
        // The counter survives between runs because the runnable is one field instance. Even
        // counts show the pressed icon and odd counts the normal one, toggling every 300 ms.
        int i = 0;

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (isVisible()) {
                i++;
                if (i % 2 == 0) {
                    ivCarLightLl.setImageResource(R.drawable.light_icon_press);
                } else {
                    ivCarLightLl.setImageResource(R.drawable.light_icon);
                }
                opertorCarStatusSwitchHandler.postDelayed(this, 300);
            } else {
                // Once the fragment is not visible, the loop ends by not rescheduling, and
                // removeCallbacks also drops any copy still queued.
                opertorCarStatusSwitchHandler.removeCallbacks(this);
            }
        }
    };

    //开门图片闪烁
    Runnable openDoorRunnable = new Runnable() {
        // Same blink loop for the unlock icon, toggling every 500 ms; onUnlockSucess and the
        // failure callback stop it.
        int i = 0;

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (isVisible()) {
                i++;
                if (i % 2 == 0) {
                    ivCarCarUnlock.setImageResource(R.drawable.car_open_icon_press);
                } else {
                    ivCarCarUnlock.setImageResource(R.drawable.car_open_icon);
                }
                opertorCarStatusSwitchHandler.postDelayed(this, 500);
            } else {
                opertorCarStatusSwitchHandler.removeCallbacks(this);
            }
        }
    };

    //关锁门闪烁
    Runnable lockDoorRunnable = new Runnable() {
        // Same blink loop for the lock icon, toggling every 500 ms; onLockCarSucess and the
        // failure callback stop it.
        int i = 0;

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (isVisible()) {
                i++;
                if (i % 2 == 0) {
                    ivCarCarLock.setImageResource(R.drawable.car_lock_press_icon);
                } else {
                    ivCarCarLock.setImageResource(R.drawable.car_lock_icon);
                }
                opertorCarStatusSwitchHandler.postDelayed(this, 500);
            } else {
                opertorCarStatusSwitchHandler.removeCallbacks(this);
            }
        }
    };

    //双闪结束
    private void onDoubleLightSucess(FindCarResponse response) {
        // Stops the blink and restores the selector whatever the response; the success toast needs
        // a successful response and a visible fragment.
        isInDoubleLighting = false;
        opertorCarStatusSwitchHandler.removeCallbacks(doubleLightRunnable);
        ivCarLightLl.setImageResource(R.drawable.light_car_selector);
        if (NetworkManager.instance().isSucess(response)) {
            if (isVisible()) {
                //抬起
                ToastUtils.show(getActivity(), getString(R.string.car_light_sucess));
            }
        }
    }

    //上锁
    private void carLock() {
        // Mirrors carLight for locking. The network start blinks the lock icon, while the
        // Bluetooth start only sets the flag, which clears 1500 ms after Bluetooth success or at
        // once on failure.
        if (canDoOtherCarOperation()) {
            CarOperatorHelp.getInstance(getActivity()).carLock(new CarOperatorHelp.OnLockCarListener() {
                @Override
                public void onStartLockCar() {
                    opertorCarStatusSwitchHandler.post(lockDoorRunnable);
                    isInLockingCar = true;
                }

                @Override
                public void onStartLockCarByBluetooth() {
                    isInLockingCar = true;
                }

                @Override
                public void onLockCarByBluetoothResult(boolean isSucess) {
                    if (isSucess) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isInLockingCar = false;
                            }
                        }, 1500);
                    } else {
                        isInLockingCar = false;
                    }
                }

                @Override
                public void onRequestSucessed() {

                }

                @Override
                public void onLockCarSucessed(CloseDoorResponse response) {
                    onLockCarSucess(response);
                }

                @Override
                public void onLockCarFaild() {
                    isInLockingCar = false;
                    opertorCarStatusSwitchHandler.removeCallbacks(lockDoorRunnable);
                    ivCarCarLock.setImageResource(R.drawable.car_lock_selecter);
                }
            });
        }
    }

    //上锁结束
    private void onLockCarSucess(CloseDoorResponse response) {
        // A successful lock also marks the door closed on the order ("0"), even when the fragment
        // is hidden and no sound or toast plays.
        isInLockingCar = false;
        opertorCarStatusSwitchHandler.removeCallbacks(lockDoorRunnable);
        ivCarCarLock.setImageResource(R.drawable.car_lock_selecter);
        if (NetworkManager.instance().isSucess(response)) {
            if (isVisible()) {
                //抬起
                PlaySoundHelp.instance().playSound();
                ToastUtils.show(getActivity(), getString(R.string.car_lock_sucess));
            }
            //标记车门已经关闭
            OrderManager.instance().getOrder().setHasOpenDoor("0");
        }
    }

    //开锁
    private void carUnLock() {
        // Same flow as carLock for unlocking, with its own flag and its own blink runnable.
        if (canDoOtherCarOperation()) {
            CarOperatorHelp.getInstance(getActivity()).carUnLock(new CarOperatorHelp.OnUnLockCarListener() {
                @Override
                public void onStartUnLockCar() {
                    opertorCarStatusSwitchHandler.post(openDoorRunnable);
                    isInOpenningCar = true;
                }

                @Override
                public void onStartUnLockCarByBluetooth() {
                    isInOpenningCar = true;
                }

                @Override
                public void onUnLockCarByBluetoothResult(boolean isSucess) {
                    if (isSucess) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isInOpenningCar = false;
                            }
                        }, 1500);
                    } else {
                        isInOpenningCar = false;
                    }
                }

                @Override
                public void onRequestSucessed() {

                }

                @Override
                public void onUnLockCarSucessed(OpenCarDoorResponse response) {
                    onUnlockSucess(response);
                }

                @Override
                public void onUnLockCarFaild() {
                    isInOpenningCar = false;
                    opertorCarStatusSwitchHandler.removeCallbacks(openDoorRunnable);
                    ivCarCarUnlock.setImageResource(R.drawable.car_open_selecter);
                }
            });
        }
    }

    //开锁结束
    private void onUnlockSucess(OpenCarDoorResponse response) {
        // A successful unlock marks the door open on the order ("1"), whether or not the sound and
        // toast play.
        isInOpenningCar = false;
        opertorCarStatusSwitchHandler.removeCallbacks(openDoorRunnable);
        ivCarCarUnlock.setImageResource(R.drawable.car_open_selecter);
        if (NetworkManager.instance().isSucess(response)) {
            if (isVisible()) {
                //抬起
                PlaySoundHelp.instance().playSound();
                ToastUtils.show(getActivity(), getString(R.string.car_unlock_sucess));
            }
            //标记车门已经打开
            OrderManager.instance().getOrder().setHasOpenDoor("1");
        }
    }

    /**
     * 订单还车，处理充电逻辑
     */

    private void doReturnCar() {
        // Chooses between a charging return and a normal return. The car counts as chargeable
        // unless the order says it cannot charge or is not a charge car; with no order it stays
        // chargeable.
        boolean isCarCanCharging = true;
        if (OrderManager.instance().getOrder() != null) {
            if (!OrderManager.instance().getOrder().isCarCanCharge() || !OrderManager.instance().getOrder().isChargeCar()) {//车不可充电，或者分时免充电
                isCarCanCharging = false;
            }
        }
        // The return-type dialog appears only when the car is not already charging, the car is
        // chargeable and the operator allows return by charging. Every other case records a normal
        // return and opens the confirmation page.
        if (!ChargeManager.instance().isInCharging() && isCarCanCharging) {//木有充电，车可以充电，弹框选择
            OperatorInfo operatorInfo = UserDataHelper.instance(getActivity()).getOperatorInfo();
            if (operatorInfo != null && operatorInfo.isReturnCarByCharging()) {
                final ReturnCarTypeDialog returnCarTypeDialog = new ReturnCarTypeDialog(getActivity());
                returnCarTypeDialog.setOnReturnCarTypeChooseListener(new ReturnCarTypeDialog.OnReturnCarTypeChooseListener() {
                    @Override
                    public void onReturnCarByCharging() {
                        returnCarTypeDialog.dismiss();
                        linPopInfo.setVisibility(View.GONE);
                        // Charging return: the choice is recorded, then the scanner opens. On the
                        // first charging return the description dialog comes first, and a missing
                        // camera permission is requested before starting it.
                        ChargeManager.instance().setIsChargingReturnCar(true);
                        if (ChargeManager.instance().isFistTimeChargeReturnCar()) {
                            ChargingDecriptionDialog chargingDecriptionDialog = new ChargingDecriptionDialog(getActivity());
                            chargingDecriptionDialog.show();
                            chargingDecriptionDialog.setOnChargeDecriptionListener(new ChargingDecriptionDialog.OnChargeDecriptionListener() {
                                @Override
                                public void onChargeDecriptionSure() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    if (!PermissionsChecker.instance().hasCameraPermission(getActivity())) {
                                        PermissionsChecker.instance().requestCameraPermission(getActivity(), new PermissionsResult() {
                                            @Override
                                            public void onGranted() {
                                                super.onGranted();
                                                startActivity(intent);
                                                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                            }
                                        }, true);
                                    } else {
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                    }

                                }
                            });
                        } else {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            if (!PermissionsChecker.instance().hasCameraPermission(getActivity())) {
                                PermissionsChecker.instance().requestCameraPermission(getActivity(), new PermissionsResult() {
                                    @Override
                                    public void onGranted() {
                                        super.onGranted();
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                    }
                                }, true);
                            } else {
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                            }
                        }
                    }

                    @Override
                    public void onReutrnCar() {
                        returnCarTypeDialog.dismiss();
                        linPopInfo.setVisibility(View.GONE);
                        ChargeManager.instance().setIsChargingReturnCar(false);
                        Intent returnCarIntenr = new Intent(getActivity(), ReturnCarSureActivity.class);
                        startActivity(returnCarIntenr);
                    }
                });
                returnCarTypeDialog.show();
            } else {
                ChargeManager.instance().setIsChargingReturnCar(false);
                Intent returnCarIntenr = new Intent(getActivity(), ReturnCarSureActivity.class);
                startActivity(returnCarIntenr);
            }
        } else {
            ChargeManager.instance().setIsChargingReturnCar(false);
            Intent returnCarIntenr = new Intent(getActivity(), ReturnCarSureActivity.class);
            startActivity(returnCarIntenr);
        }
    }

    /**
     * 无车机还车，进入还车确认页
     */
    private void doReturnCarWithNoMachine() {
        // Hides the risk popup and goes straight to the confirmation page, without the charging
        // choice of doReturnCar.
        linPopInfo.setVisibility(View.GONE);
        Intent returnCarIntenr = new Intent(getActivity(), ReturnCarSureActivity.class);
        startActivity(returnCarIntenr);
    }

    /**
     * 判断是否在网点内，带机器类型使用
     */
    private void justmentCarInArea() {
        // In-area check for cars with a device, refused while another car operation runs. It sends
        // the user, order, device number and last known position, and it expects a stored user and
        // location. isInJustment blocks the car controls until the answer or an error arrives.
        if (canDoOtherCarOperation()) {
            showDialog("");
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            CarInAreaRequest carInAreaRequest = new CarInAreaRequest();
            Order oder = OrderManager.instance().getOrder();
            carInAreaRequest.setPhone(userInfo.getPhone());
            carInAreaRequest.setUserId(userInfo.getUserId());
            carInAreaRequest.setOrderID(oder.getOrderID());
            carInAreaRequest.setDeviceNum(oder.getDevID());
            carInAreaRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
            carInAreaRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));

            isInJustment = true;
            NetworkManager.instance().doPost(carInAreaRequest, UrlConstants.JUSTMENT_RETURN_CAR_URL, JustmentReturnCarResponse.class, new ResultCallBack<JustmentReturnCarResponse>() {
                @Override
                public void onDataReturn(JustmentReturnCarResponse response) {
                    isInJustment = false;
                    CarControllFragment.this.dismissDialog();
                    if (NetworkManager.instance().isSucess(response)) {
                        if (response.getData() != null) {
                            // A result other than "1" takes the in-area path, and home pick-up
                            // orders confirm first. Long-rent orders always go to doReturnCar.
                            // Other orders also do when the photo switch is "0", and otherwise
                            // open the photo screen with type "0".
                            if (!response.getData().getResult().equals("1")) {//1 没在网点内
                                if (oder.isToHomePickCar()) {//上门取车，还是显示是否确认在网点内还车，点击确定能否进行下一步操作
                                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "还车", "您已选择上门取车服务，如果在网点内还车，我们将不在上门取车。是否确认在网点内还车？");
                                    shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                                        @Override
                                        public void onSure() {
                                            //拍照还车
                                            if (oder.isLongRentOrder()) {
                                                doReturnCar();
                                            } else {
                                                if ("0".equals(oder.getReturnCarPhotoSwitch())) {//站点不执行拍照还车
                                                    doReturnCar();
                                                } else {//进行拍照还车
                                                    Intent intent = new Intent(getActivity(), TakePhotoToUseOrReturnCarActivity.class);
                                                    intent.putExtra(Constants.TAKEPHOTETYPE, "0");//0还车
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                    shortRentFailedDialog.show();
                                } else {
                                    //长租订单，无论网点还是上门直接调用还车接口
                                    if (oder.isLongRentOrder()) {
                                        doReturnCar();
                                    } else {//短包月
                                        if ("0".equals(oder.getReturnCarPhotoSwitch())) {//站点不执行拍照，直接调用还车接口
                                            doReturnCar();
                                        } else {
                                            //去拍照
                                            Intent intent = new Intent(getActivity(), TakePhotoToUseOrReturnCarActivity.class);
                                            intent.putExtra(Constants.TAKEPHOTETYPE, "0");//0还车
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {//不在网点内
                                // Result "1": home pick-up orders may open the site list from the
                                // dialog, and all other orders get the not-in-area dialog.
                                if (oder.isToHomePickCar()) {//上门取车
                                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "查看还车网点", "您已选择上门取车服务，如果在网点内还车，我们将不在上门取车。是否确认在网点内还车？如果需要提前还车请联系客服");
                                    shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                                        @Override
                                        public void onSure() {
                                            getReturnCarRailList();
                                        }
                                    });
                                    shortRentFailedDialog.show();
                                } else {//网点内取车
                                    ReturnCarNotInAreaDialog returnCarNotInAreaDialog = new ReturnCarNotInAreaDialog(getActivity());
                                    returnCarNotInAreaDialog.show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError volleyError, String error) {
                    super.onError(volleyError, error);
                    // The error path also clears the flag; otherwise every car control would stay
                    // refused.
                    isInJustment = false;
                    CarControllFragment.this.dismissDialog();
                }
            });
        }
    }

    //如果正在进行车辆操作，则不允许进行下一步车辆普操作
    private boolean canDoOtherCarOperation() {
        // Shared gate for light, lock, unlock and the in-area check; any one running operation
        // blocks the other three.
        return !isInDoubleLighting && !isInOpenningCar && !isInLockingCar && !isInJustment;
    }

    private void performAnim() {
        ValueAnimator va;
        // A GONE block is made visible first so that its height can be animated up from zero.
        if (useCarOrderInfoView.getVisibility() == View.GONE) {
            useCarOrderInfoView.setVisibility(View.VISIBLE);
        }

        // Expands from 0 to the measured height when collapsed and collapses back otherwise.
        // isHided is flipped before the animation starts, so the listeners below read the new
        // state.
        if (isHided) {
            va = ValueAnimator.ofInt(0, useCarInfoViewHeight);
        } else {
            va = ValueAnimator.ofInt(useCarInfoViewHeight, 0);
        }
        isHided = !isHided;
        va.addListener(new AbstractAnimator() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When expanding starts: a use-car info request, both activity notices hidden, the
                // layout listener told false, and the arrow set to the down image.
                if (!isHided) {
                    OrderManager.instance().getUseCarInfo();
                    showRentCarInstalmentPayInfoView(View.GONE);
                    showReRentCarView(View.GONE);
                    if (ListenerManager.instance().getOnUsingOrderPanleLayoutChangeListener() != null) {
                        ListenerManager.instance().getOnUsingOrderPanleLayoutChangeListener().onUsingOrderPanleLayoutChange(false);
                    }
                    iVCarInfoPanleSlideLine.setImageResource(R.drawable.car_fragment_panle_slide_down);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When collapsing ends: both notices shown again, the layout listener told true,
                // and the arrow set to the up image.
                if (isHided) {
                    showRentCarInstalmentPayInfoView(View.VISIBLE);
                    showReRentCarView(View.VISIBLE);
                    if (ListenerManager.instance().getOnUsingOrderPanleLayoutChangeListener() != null) {
                        ListenerManager.instance().getOnUsingOrderPanleLayoutChangeListener().onUsingOrderPanleLayoutChange(true);
                    }
                    iVCarInfoPanleSlideLine.setImageResource(R.drawable.car_fragment_panle_slide_up);
                }
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the layout params and requests a
                // layout, over 200 ms with deceleration.
                int h = (Integer) animation.getAnimatedValue();
                useCarOrderInfoView.getLayoutParams().height = h;
                useCarOrderInfoView.requestLayout();
            }
        });

        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(200);
        va.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides and detaches both notices from the activity container, which outlives this
        // fragment, and removes the site listener registered in initListener.
        showRentCarInstalmentPayInfoView(View.GONE);
        showReRentCarView(View.GONE);
        removeRentCarInstalmentPayInfoView();
        removeRentCarView();
        ListenerManager.instance().getOnPartsetChoosedListener().remove(partsetChoosedListener);
    }
}

/*
 * Keeps, in one lazily created shared instance, the callback objects that screens store so that
 * other code can fetch and call them later; nothing here calls a listener itself. Most events use
 * a single slot: its setter replaces whatever was stored, and its getter returns the last value
 * set, or null if none was. Events with several receivers use ArrayList fields: add and register
 * methods append, unregister methods remove one entry, and the getter hands back the stored list
 * for the caller to loop over. A listener has to be stored before the code firing that event looks
 * it up.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.manager.OnCalendarSelectedListener;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.valvavo.ucarselfdrive.navi.NaviListener;

import java.util.ArrayList;

/** 监听器管理者
 */

public class ListenerManager {

    /**
     * The one shared instance, filled in by instance(). It is public, so reading it directly
     * before the first instance() call gives null. Every stored listener stays reachable from this
     * static reference until its slot is replaced, set to null or removed from its list.
     */
    public static ListenerManager listenerManager;

    //开启导航的监听器
    private NaviListener naviListener;
    //用车页面点击按钮监听
    public UseCarListener useCarListener;
    //用户信息中心页面编辑事件监听
    private UserInfoEditListener userInfoEditListener;
    //登陆事件监听器
    private LoginListener loginListener;
    //撤回抽屉滑动事件监听器
    public OnSlideDrawListener onSlideDrawListener;
    //地理位置选择事件监听
    private OnPoiSelectListener onPoiSelectListener;
    //日历选择事件监听
    private OnCalendarSelectedListener onCalendarSelectedListener;
    //发票添加状态监听
    private OnInvoiceAddedListener onInvoiceAddedListener;
    //订单选择事件监听事件
    private OnOrderSelectedListener onOrderSelectedListener;
    //选择优惠券事件监听
    private static OnSelectCouponListener onSelectCouponListener;
    //认证页面所有完成事件监听
    private CertUploadAndAuthCompletedListener certUploadAndAuthCompletedListener;
    //预约历史页面车辆控制查看更新监听
    private OnCarBookedSucessListener onCarBookedSucessListener;
    //进入用车时间倒计时更新监听
    private CountDownTimeUpdateListener countDownTimeUpdateListener;
    //订单取消完成事件监听
    private ArrayList<OrderCancleFinishListener> orderCancleFinishListeners = new ArrayList<>();
    //路线搜索事件监听
    private ArrayList<OnRouteSearchedListener> onRouteSearchedListeners = new ArrayList<>();
    //路径搜索 步行
    private OnWalkRouteSearchedListener onWalkRouteSearchedListener;
    //路径搜索 驾车
    private OnDriveRouteSearchedListener onDriveRouteSearchedListener;
    //用车页面 更新车辆信息
    private OnUseCarInfoUpdataListener onUseCarInfoUpdataListener;
    //订单界面更新车辆参数和里程事件监听
    private OnUseCarInfoUpdataListener onUseCarInfoUpdataForUseCarPageListener;
    //订单支付成功,推送事件监听
    private OnOrderPayPushMessageListener onOrderPayPushMessageListener;
    //优惠券选择事件监听
    private OnCouponSelectedListener onCouponSelectedListener;
    //押金取回事件监听
    private DespositReturnListener despositReturnListener;
    //订单状态改变后的事件监听
    private OnOrderStatusChangeListener onOrderStatusChangeListener;
    //开始用车流程中,车辆开门状态轮询事件监听
    private OnStartUseCarStatusListener onStartUseCarStatusListener;
    //开始用车流程中,还车流程提交图片事件监听
    private UsePhotoTakeListener usePhotoTakeListener;
    //用户认证三步操作完成时间监听
    private OnUserAuthStepCompletedListener onUserAuthStepCompletedListener;
    //认证时身份证或驾驶证拍照完成事件监听
    private OnCertAuthImageChangedListener onCertAuthImageChangedListener;
    //新人教程三步教程完成事件监听
    private OnTeacherGuideCompeletedListener onTeacherGuideCompeletedListener;
    //充值成功之后事件监听
    private OnMoneyChargeSucessListener onMoneyChargeSucessListener;
    //当押金取消取回失败的时候,监听刷新界面UI
    private DespositCancelReturnListener despositCancelReturnListener;
    //预约页面 bookCar 成功事件监听广播
    private ArrayList<OnBOrderListener> onBOrderListenerList = new ArrayList<>();
    //长租订单已支付事件监听
    private OnLongRentInstallmentListener onLongRentInstallmentListener;
    //开始行程控制页锁车完成事件监听
    private StartTripListener startTripListener;
    //开始行程控制页还车提交停车费用时实时获取停车费用事件监听
    private OnNoticeCarParkingFee onNoticeCarParkingFee;
    //还车完成后,蓝牙已连接事件监听
    private BluetoothStatusChangedListener bluetoothStatusChangedListener;
    //还车失败,异常车辆提交事件监听
    private ReturnCarFaildListener returnCarFaildListener;
    //其他页面 精选活动 完成事件监听
    private SpecilActivityUpdateListener specilActivityUpdateListener;
    //其他页面 可预约车辆数量事件监听
    private ArrayList<OnBOrderUseCarListener> onBOrderUseCarListeners = new ArrayList<>();
    //其他页面 登录检测
    private OnLoginCheckerLister onLoginCheckerLister;
    //网点列表页 网点选择事件监听
    private ArrayList<OnPartsetChoosedListener> onPartsetChoosedListenerList = new ArrayList<>();
    /**
     * Single countdown slot. The same interface type also backs
     * timeCountForUnionPreAuthorOrderListener on the next line, and the two are stored apart, so
     * setting one leaves the other untouched.
     */
    private TimeCountForListener timeCountForListener;
    /**
     * Second slot of type TimeCountForListener, held independently of timeCountForListener so that
     * two receivers of the same callback type can be kept at once.
     */
    private TimeCountForListener timeCountForUnionPreAuthorOrderListener;
    private TimeCountUpForListener timeCountUpForListener;
    /**
     * Single slot. As with every non-list field here, a new set replaces the previous holder
     * instead of adding a second one.
     */
    private TimeCountForCancleInSureDialogListener timeCountForCancleInSureDialogListener;
    //选择优惠券事件监听事件
    private OnCouponSelectedForAListener onCouponSelectedForAListener;
    //预约成功后预约页面重置数据
    private ArrayList<OnBookCarPageDataNoticeListener> onBookCarPageDataNoticeListeners = new ArrayList<>();
    /**
     * Single slot filled by setOnAOrderBookingPanalLayoutChangedListener; it reads as null until
     * that setter has run.
     */
    private OnAOrderBookingPanalLayoutChangedListener onAOrderBookingPanalLayoutChangedListener;
    //订单使用中页面底部抽屉收起展开事件监听
    private OnUsingOrderPanleLayoutChangeListener onUsingOrderPanleLayoutChangeListener;
    //网点列表页中 网点选择字段改变事件监听
    private OnPartSetListItemOperatorListener onPartSetListItemOperatorListener;
    /**
     * Single slot; the getter returns null until setOnLongRentCarOperatorListener stores
     * something.
     */
    private OnLongRentCarOperatorListener onLongRentCarOperatorListener;
    //长租取车时间选择事件监听
    private ArrayList<OnLongRentTimeSelectListener> onLongRentTimeSelectListeners;
    /**
     * Single slot; a later set replaces the earlier receiver.
     */
    private OnChooseDataAgainListener onChooseDataAgainListener;
    //数据初始化事件监听
    private OnDataFirstListener onDataFirstListener;
    //地图marker选择点监听
    private OnPartsetMapMarkerChoosedListener onPartsetMapMarkerChoosedListener;
    //新人教程
    private TeacherGuideListener teacherGuideListener;
    //刷新首页小助手列表
    private OnUpdateHelpListListener onUpdateHelpListListener;
    //优惠券未达到充值门槛
    private OnFayFailedForCouponListener onFayFailedForCouponListener;
    //押金退回到指定支付宝事件监听
    private DespositReturnZhiFuBaoListener despositReturnZhiFuBaoListener;
    /**
     * Filled by setOnLongRentSubmitListener, which appends null and repeated arguments as given.
     * Entries can only be taken out through the list returned by getOnLongRentSubmitListener.
     */
    private ArrayList<OnLongRentSubmitListener> onLongRentSubmitListeners = new ArrayList<>();
    //违章缴款事件监听
    private OnIllegalDetailPayedListener onIllegalDetailPayedListener;
    //预认证金额操作事件监听
    private OnPreAuthorOperatorListener onPreAuthorOperatorListener;
    //用户登录成功事件监听
    private ArrayList<OnLoginSucessListener> onLoginSucessListeners = new ArrayList<>();
    //用户退出登录事件监听
    private ArrayList<OnLogoutListener> onLoginOutListeners = new ArrayList<>();
    //第三方支付押金退款
    private OnThirdReturnDespositListener onThirdReturnDespositListener;
    //支付宝预授权扣费完成事件监听
    private OnAliPreAuthorChargeListener onAliPreAuthorChargeListener;
    //重置车辆状态
    private  UpdateCarInfoListener updateCarInfoListener;
    //选择取车地点
    private OnPickCarAddressChooseListener onPickCarAddressChooseListener;
    /**
     * Second ReturnCarFaildListener slot, kept apart from returnCarFaildListener, so storing a
     * receiver in one never replaces the receiver in the other.
     */
    private ReturnCarFaildListener returnCarFaildListenerForCarControllView;
    /**
     * Filled by setOnReRentSucListener, which appends without checking for null or duplicates; the
     * getter returns this same list object.
     */
    private ArrayList<OnReRentSucListener> onReRentSucListenerList = new ArrayList<>();
    //拍照完成
    private TakePhotoFinishListener takePhotoFinishListener;
    //监听试驾车辆信息变化
    private OnUpdateTestDriveCarListener onUpdateTestDriveCarListener;
    //主页标题刷新监听
    private OnRefushTabTitleListener onRefushTabTitleListener;
    //预约订单选择监听
    private OnTestDriveOrderListener onTestDriveOrderListener;
    //预约车辆网点列表监听
    private OnPartSetListItemTestDriveListener onPartSetListItemTestDriveListener;
    //网点列表页 网点选择事件监听
    private ArrayList<OnTestDrivePartsetChoosedListener> onTestDrivePartsetChoosedListenerList = new ArrayList<>();
    //预约页面 点击网点地图事件监听
    private OnPartsetMapMarkerChoosedTestDriveListener onPartsetMapMarkerChoosedTestDriveListener;
    //重置新人指引状态监听
    private NoticeUseCarSuccessAfterTeacher noticeUseCarSuccessAfterTeacher;
    //照片上传成功
    private OnPhotoUpSucessListener onPhotoUpSucessListener;
    //ApplyGovOutCarActivity 时间选择事件监听
    private ApplyGovTimeSelectListener applyGovTimeSelectListener;
    //ApplyGovOutCarActivity 申请车辆事件监听
    private ApplyGovOutCarsListener applyGovOutCarsListener;
    //更新所有订单状态
    private OnUpdateOrderStatusListener onUpdateOrderStatusListener;
    /**
     * Single slot, null until setInsureTakePhotoListener runs; each later call replaces it.
     */
    private InsureTakePhotoListener insureTakePhotoListener;
    //显示正在使用中的订单
    private OnShowUseingOrderListener onShowUseingOrderListener;

    /**
     * Private so that no other class can build a second manager; every caller goes through
     * instance() and shares the same slots.
     */
    private ListenerManager(){}

    /**
     * Builds the manager on the first call and returns that same object on every later call.
     * Example: the first call finds listenerManager null, creates it and returns it; a second call
     * skips the if and returns the stored object. Being synchronized on the class keeps two
     * threads calling at once from each creating their own instance.
     */
    public static synchronized ListenerManager instance(){
        if(listenerManager == null){
            listenerManager = new ListenerManager();
        }

        return listenerManager;
    }

    /**
     * useCarListener is also a public field, so code can read or assign it directly and bypass
     * this pair of methods; both routes see the same value.
     */
    public UseCarListener getUseCarListener() {
        return useCarListener;
    }

    public void setUseCarListener(UseCarListener useCarListener) {
        this.useCarListener = useCarListener;
    }

    /**
     * Like useCarListener, this field is public, so a direct read or write and these methods act
     * on the same slot.
     */
    public OnSlideDrawListener getOnSlideDrawListener() {
        return onSlideDrawListener;
    }

    public void setOnSlideDrawListener(OnSlideDrawListener onSlideDrawListener) {
        this.onSlideDrawListener = onSlideDrawListener;
    }

    public NaviListener getNaviListener() {
        return naviListener;
    }

    /**
     * Replaces any navigation callback stored before. Passing null clears the slot, and
     * getNaviListener then returns null.
     */
    public void setNaviListener(NaviListener naviListener) {
        this.naviListener = naviListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * Only one login receiver is held; a second caller takes the slot from the first.
     */
    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public UserInfoEditListener getUserInfoEditListener() {
        return userInfoEditListener;
    }

    public void setUserInfoEditListener(UserInfoEditListener userInfoEditListener) {
        this.userInfoEditListener = userInfoEditListener;
    }

    public OnInvoiceAddedListener getOnInvoiceAddedListener() {
        return onInvoiceAddedListener;
    }

    public void setOnInvoiceAddedListener(OnInvoiceAddedListener onInvoiceAddedListener) {
        this.onInvoiceAddedListener = onInvoiceAddedListener;
    }

    /**
     * Stores the receiver that getOnOrderSelectedListener hands out; the slot stays null until
     * this has been called.
     */
    public void setOnOrderSelectedListener(OnOrderSelectedListener orderSelectedListener){
        onOrderSelectedListener = orderSelectedListener;
    }

    public OnOrderSelectedListener getOnOrderSelectedListener(){
        return onOrderSelectedListener;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * later caller. A loop over it must not register or unregister in the same pass, because
     * ArrayList iterators fail fast when the list changes underneath them.
     */
    public ArrayList<OrderCancleFinishListener> getOrderCancleFinishListeners(){
        return orderCancleFinishListeners;
    }

    /**
     * Appends rather than replaces, despite the set prefix. Null is skipped, but the same listener
     * passed twice is stored twice and is reached twice by a caller looping over the list.
     */
    public void setOrderCancleFinishListener(OrderCancleFinishListener orderCancleFinishListener) {
        if(orderCancleFinishListener!=null){
            orderCancleFinishListeners.add(orderCancleFinishListener);
        }
    }

    /**
     * The contains check turns removing a null or absent listener into a no-op. remove takes out
     * only the first equal entry, so a listener added twice needs two calls: [a, a] becomes [a]
     * after one call.
     */
    public void unregistOrderCancleFinishListener(OrderCancleFinishListener orderCancleFinishListener){
        if(orderCancleFinishListener!=null && orderCancleFinishListeners.contains(orderCancleFinishListener)){
            orderCancleFinishListeners.remove(orderCancleFinishListener);
        }
    }

    /**
     * The backing field is static, so the value lives on the class rather than on the object; with
     * the single instance from instance() callers see no difference.
     */
    public OnSelectCouponListener getOnSelectCouponListener() {
        return onSelectCouponListener;
    }

    /**
     * Writes the static field through the class name; the method itself is still an instance
     * method, reached through instance().
     */
    public void setOnSelectCouponListener(OnSelectCouponListener onSelectCouponListener) {
        ListenerManager.onSelectCouponListener = onSelectCouponListener;
    }

    public CertUploadAndAuthCompletedListener getCertUploadAndAuthCompletedListener() {
        return certUploadAndAuthCompletedListener;
    }

    public void setCertUploadAndAuthCompletedListener(CertUploadAndAuthCompletedListener certUploadAndAuthCompletedListener) {
        this.certUploadAndAuthCompletedListener = certUploadAndAuthCompletedListener;
    }

    public OnCarBookedSucessListener getOnCarBookedSucessListener() {
        return onCarBookedSucessListener;
    }

    public void setOnCarBookedSucessListener(OnCarBookedSucessListener onCarBookedSucessListener) {
        this.onCarBookedSucessListener = onCarBookedSucessListener;
    }

    public CountDownTimeUpdateListener getCountDownTimeUpdateListener() {
        return countDownTimeUpdateListener;
    }

    public void setCountDownTimeUpdateListener(CountDownTimeUpdateListener countDownTimeUpdateListener) {
        this.countDownTimeUpdateListener = countDownTimeUpdateListener;
    }

    /**
     * Returns the stored list filled by registOnRouteSearchListener; the same fail-fast rule
     * applies to loops over it.
     */
    public ArrayList<OnRouteSearchedListener> getOnRouteSearchedListeners() {
        return onRouteSearchedListeners;
    }

    /**
     * Appends non-null listeners only; registering the same one twice stores it twice.
     */
    public void registOnRouteSearchListener(OnRouteSearchedListener onRouteSearchedListener) {
        if(onRouteSearchedListener != null) {
            this.onRouteSearchedListeners.add(onRouteSearchedListener);
        }
    }

    /**
     * Removes the first equal entry; null or absent listeners leave the list unchanged.
     */
    public void unRegistOnRouteSearchListener(OnRouteSearchedListener onRouteSearchedListener) {
        if(onRouteSearchedListener!=null && onRouteSearchedListeners.contains(onRouteSearchedListener)) {
            this.onRouteSearchedListeners.remove(onRouteSearchedListener);
        }
    }

    public OnWalkRouteSearchedListener getOnWalkRouteSearchedListener() {
        return onWalkRouteSearchedListener;
    }

    public void setOnWalkRouteSearchedListener(OnWalkRouteSearchedListener onWalkRouteSearchedListener) {
        this.onWalkRouteSearchedListener = onWalkRouteSearchedListener;
    }

    public OnDriveRouteSearchedListener getOnDriveRouteSearchedListener() {
        return onDriveRouteSearchedListener;
    }

    public void setOnDriveRouteSearchedListener(OnDriveRouteSearchedListener onDriveRouteSearchedListener) {
        this.onDriveRouteSearchedListener = onDriveRouteSearchedListener;
    }

    /**
     * The same interface type also backs onUseCarInfoUpdataForUseCarPageListener; this getter
     * reads only this slot.
     */
    public OnUseCarInfoUpdataListener getOnUseCarInfoUpdataListener() {
        return onUseCarInfoUpdataListener;
    }

    public void setOnUseCarInfoUpdataListener(OnUseCarInfoUpdataListener onUseCarInfoUpdataListener) {
        this.onUseCarInfoUpdataListener = onUseCarInfoUpdataListener;
    }

    public OnUseCarInfoUpdataListener getOnUseCarInfoUpdataForUseCarPageListener() {
        return onUseCarInfoUpdataForUseCarPageListener;
    }

    /**
     * Fills only the second OnUseCarInfoUpdataListener slot and leaves onUseCarInfoUpdataListener
     * as it was, so a receiver that wants both events has to be stored through both setters.
     */
    public void setOnUseCarInfoUpdataForUseCarPageListener(OnUseCarInfoUpdataListener onUseCarInfoUpdataForUsePageListener) {
        this.onUseCarInfoUpdataForUseCarPageListener = onUseCarInfoUpdataForUsePageListener;
    }

    public OnOrderPayPushMessageListener getOnOrderPayPushMessageListener() {
        return onOrderPayPushMessageListener;
    }

    public void setOnOrderPayPushMessageListener(OnOrderPayPushMessageListener onOrderPayPushMessageListener) {
        this.onOrderPayPushMessageListener = onOrderPayPushMessageListener;
    }

    public OnCouponSelectedListener getOnCouponSelectedListener() {
        return onCouponSelectedListener;
    }

    public void setOnCouponSelectedListener(OnCouponSelectedListener onCouponSelectedListener) {
        this.onCouponSelectedListener = onCouponSelectedListener;
    }

    public DespositReturnListener getDespositReturnListener() {
        return despositReturnListener;
    }

    /**
     * Single slot. A null argument clears it, and getDespositReturnListener then returns null.
     */
    public void setDespositReturnListener(DespositReturnListener despositReturnListener) {
        this.despositReturnListener = despositReturnListener;
    }

    public OnOrderStatusChangeListener getOnOrderStatusChangeListener() {
        return onOrderStatusChangeListener;
    }

    public void setOnOrderStatusChangeListener(OnOrderStatusChangeListener onOrderStatusChangeListener) {
        this.onOrderStatusChangeListener = onOrderStatusChangeListener;
    }

    public OnStartUseCarStatusListener getOnStartUseCarStatusListener() {
        return onStartUseCarStatusListener;
    }

    public void setOnStartUseCarStatusListener(OnStartUseCarStatusListener onStartUseCarStatusListener) {
        this.onStartUseCarStatusListener = onStartUseCarStatusListener;
    }

    public UsePhotoTakeListener getUsePhotoTakeListener() {
        return usePhotoTakeListener;
    }

    public void setUsePhotoTakeListener(UsePhotoTakeListener usePhotoTakeListener) {
        this.usePhotoTakeListener = usePhotoTakeListener;
    }

    public OnUserAuthStepCompletedListener getOnUserAuthStepCompletedListener() {
        return onUserAuthStepCompletedListener;
    }

    public void setOnUserAuthStepCompletedListener(OnUserAuthStepCompletedListener onUserAuthStepCompletedListener) {
        this.onUserAuthStepCompletedListener = onUserAuthStepCompletedListener;
    }

    public OnCertAuthImageChangedListener getOnCertAuthImageChangedListener() {
        return onCertAuthImageChangedListener;
    }

    public void setOnCertAuthImageChangedListener(OnCertAuthImageChangedListener onCertAuthImageChangedListener) {
        this.onCertAuthImageChangedListener = onCertAuthImageChangedListener;
    }

    public OnTeacherGuideCompeletedListener getOnTeacherGuideCompeletedListener() {
        return onTeacherGuideCompeletedListener;
    }

    public void setOnTeacherGuideCompeletedListener(OnTeacherGuideCompeletedListener onTeacherGuideCompeletedListener) {
        this.onTeacherGuideCompeletedListener = onTeacherGuideCompeletedListener;
    }

    public OnMoneyChargeSucessListener getOnMoneyChargeSucessListener() {
        return onMoneyChargeSucessListener;
    }

    public void setOnMoneyChargeSucessListener(OnMoneyChargeSucessListener onMoneyChargeSucessListener) {
        this.onMoneyChargeSucessListener = onMoneyChargeSucessListener;
    }

    public DespositCancelReturnListener getDespositCancelReturnListener() {
        return despositCancelReturnListener;
    }

    public void setDespositCancelReturnListener(DespositCancelReturnListener despositCancelReturnListener) {
        this.despositCancelReturnListener = despositCancelReturnListener;
    }

    /**
     * Returns the stored list that setOnBOrderListener fills, not a copy.
     */
    public ArrayList<OnBOrderListener> getOnBOrderListener() {
        return onBOrderListenerList;
    }

    /**
     * This adder skips a listener already in the list, comparing with equals through contains, so
     * repeated calls keep a single entry. Null is not filtered: the first null passed goes in, and
     * later nulls are then skipped by the same contains check.
     */
    public void setOnBOrderListener(OnBOrderListener onBOrderListener) {
        if(onBOrderListenerList != null && !onBOrderListenerList.contains(onBOrderListener)){
            onBOrderListenerList.add(onBOrderListener);
        }
    }

    public StartTripListener getStartTripListener() {
        return startTripListener;
    }

    public void setStartTripListener(StartTripListener startTripListener) {
        this.startTripListener = startTripListener;
    }

    public OnNoticeCarParkingFee getOnNoticeCarParkingFee() {
        return onNoticeCarParkingFee;
    }

    public void setOnNoticeCarParkingFee(OnNoticeCarParkingFee onNoticeCarParkingFee) {
        this.onNoticeCarParkingFee = onNoticeCarParkingFee;
    }

    public BluetoothStatusChangedListener getBluetoothStatusChangedListener() {
        return bluetoothStatusChangedListener;
    }

    public void setBluetoothStatusChangedListener(BluetoothStatusChangedListener bluetoothStatusChangedListener) {
        this.bluetoothStatusChangedListener = bluetoothStatusChangedListener;
    }

    public ReturnCarFaildListener getReturnCarFaildListener() {
        return returnCarFaildListener;
    }

    /**
     * Fills only returnCarFaildListener; the car-control slot of the same type is set through
     * setReturnCarFaildListenerForCarControllView.
     */
    public void setReturnCarFaildListener(ReturnCarFaildListener returnCarFaildListener) {
        this.returnCarFaildListener = returnCarFaildListener;
    }

    public SpecilActivityUpdateListener getSpecilActivityUpdateListener() {
        return specilActivityUpdateListener;
    }

    public void setSpecilActivityUpdateListener(SpecilActivityUpdateListener specilActivityUpdateListener) {
        this.specilActivityUpdateListener = specilActivityUpdateListener;
    }

    /**
     * Returns the stored list filled by registOtherPageUsecarListener.
     */
    public ArrayList<OnBOrderUseCarListener> getOnBOrderUseCarListeners() {
        return onBOrderUseCarListeners;
    }

    /**
     * Appends non-null listeners; the same listener registered twice is held twice.
     */
    public void registOtherPageUsecarListener(OnBOrderUseCarListener onBOrderUseCarListener) {
        if(onBOrderUseCarListener!=null){
            onBOrderUseCarListeners.add(onBOrderUseCarListener);
        }
    }

    /**
     * Removes one equal entry if present; null or unknown listeners are ignored.
     */
    public void unRegistOtherPageUsecarListener(OnBOrderUseCarListener listener) {
        if(listener!=null && onBOrderUseCarListeners.contains(listener)){
            onBOrderUseCarListeners.remove(listener);
        }
    }

    public OnLoginCheckerLister getOnLoginCheckerLister() {
        return onLoginCheckerLister;
    }

    public void setOnLoginCheckerLister(OnLoginCheckerLister onLoginCheckerLister) {
        this.onLoginCheckerLister = onLoginCheckerLister;
    }

    /**
     * Returns the stored list filled by addOnPartsetChoosedListener, not a copy.
     */
    public ArrayList<OnPartsetChoosedListener> getOnPartsetChoosedListener() {
        return onPartsetChoosedListenerList;
    }

    /**
     * Appends without any filtering: null and repeated listeners are stored as given, so a caller
     * invoking each entry of the list has to allow for a null element.
     */
    public void addOnPartsetChoosedListener(OnPartsetChoosedListener onPartsetChoosedListener) {
        onPartsetChoosedListenerList.add(onPartsetChoosedListener);
    }

    public TimeCountForListener getTimeCountForListener() {
        return timeCountForListener;
    }

    public void setTimeCountForListener(TimeCountForListener timeCountForListener) {
        this.timeCountForListener = timeCountForListener;
    }

    public TimeCountForListener getTimeCountForUnionPreAuthorOrderListener() {
        return timeCountForUnionPreAuthorOrderListener;
    }

    /**
     * Writes only the union pre-author slot; getTimeCountForListener still returns whatever
     * setTimeCountForListener stored.
     */
    public void setTimeCountForUnionPreAuthorOrderListener(TimeCountForListener timeCountForUnionPreAuthorOrderListener) {
        this.timeCountForUnionPreAuthorOrderListener = timeCountForUnionPreAuthorOrderListener;
    }

    public TimeCountUpForListener getTimeCountUpForListener() {
        return timeCountUpForListener;
    }

    public void setTimeCountUpForListener(TimeCountUpForListener timeCountUpForListener) {
        this.timeCountUpForListener = timeCountUpForListener;
    }

    public TimeCountForCancleInSureDialogListener getTimeCountForCancleInSureDialogListener() {
        return timeCountForCancleInSureDialogListener;
    }

    public void setTimeCountForCancleInSureDialogListener(TimeCountForCancleInSureDialogListener timeCountForCancleInSureDialogListener) {
        this.timeCountForCancleInSureDialogListener = timeCountForCancleInSureDialogListener;
    }

    public OnCouponSelectedForAListener getOnCouponSelectedForAListener() {
        return onCouponSelectedForAListener;
    }

    /**
     * Fills onCouponSelectedForAListener only; the slot behind setOnCouponSelectedListener is
     * separate and unchanged.
     */
    public void setOnCouponSelectedForAListener(OnCouponSelectedForAListener onCouponSelectedListener) {
        this.onCouponSelectedForAListener = onCouponSelectedListener;
    }

    /**
     * Returns the stored list filled by setOnBookCarPageDataNoticeListener.
     */
    public ArrayList<OnBookCarPageDataNoticeListener> getOnBookCarPageDataNoticeListeners() {
        return onBookCarPageDataNoticeListeners;
    }

    /**
     * Appends non-null listeners despite the set prefix; repeated calls with the same listener add
     * it again.
     */
    public void setOnBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener onBookCarPageDataNoticeListener) {
        if(onBookCarPageDataNoticeListener!=null){
            onBookCarPageDataNoticeListeners.add(onBookCarPageDataNoticeListener) ;
        }
    }

    /**
     * Removes the first equal entry; a null or unregistered argument changes nothing.
     */
    public void unSetOnBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener onBookCarPageDataNoticeListener){
        if(onBookCarPageDataNoticeListener!=null && onBookCarPageDataNoticeListeners.contains(onBookCarPageDataNoticeListener)){
            onBookCarPageDataNoticeListeners.remove(onBookCarPageDataNoticeListener);
        }
    }

    public OnAOrderBookingPanalLayoutChangedListener getOnAOrderBookingPanalLayoutChangedListener() {
        return onAOrderBookingPanalLayoutChangedListener;
    }

    public void setOnAOrderBookingPanalLayoutChangedListener(OnAOrderBookingPanalLayoutChangedListener onAOrderBookingPanalLayoutChangedListener) {
        this.onAOrderBookingPanalLayoutChangedListener = onAOrderBookingPanalLayoutChangedListener;
    }

    public OnUsingOrderPanleLayoutChangeListener getOnUsingOrderPanleLayoutChangeListener() {
        return onUsingOrderPanleLayoutChangeListener;
    }

    public void setOnUsingOrderPanleLayoutChangeListener(OnUsingOrderPanleLayoutChangeListener onUsingOrderPanleLayoutChangeListener) {
        this.onUsingOrderPanleLayoutChangeListener = onUsingOrderPanleLayoutChangeListener;
    }

    public OnPartSetListItemOperatorListener getOnPartSetListItemOperatorListener() {
        return onPartSetListItemOperatorListener;
    }

    public void setOnPartSetListItemOperatorListener(OnPartSetListItemOperatorListener onPartSetListItemOperatorListener) {
        this.onPartSetListItemOperatorListener = onPartSetListItemOperatorListener;
    }

    /**
     * OnPoiSelectListener comes from the imported app library package, while the listener types
     * without an import resolve in this package.
     */
    public OnPoiSelectListener getOnPoiSelectListener() {
        return onPoiSelectListener;
    }

    public void setOnPoiSelectListener(OnPoiSelectListener onPoiSelectListener) {
        this.onPoiSelectListener = onPoiSelectListener;
    }

    public OnLongRentCarOperatorListener getOnLongRentCarOperatorListener() {
        return onLongRentCarOperatorListener;
    }

    public void setOnLongRentCarOperatorListener(OnLongRentCarOperatorListener onLongRentCarOperatorListener) {
        this.onLongRentCarOperatorListener = onLongRentCarOperatorListener;
    }

    /**
     * Unlike the other list getters, this one returns null until setOnLongRentTimeSelectListener
     * has run once, because the list is not created at declaration; callers must check for null
     * before looping.
     */
    public ArrayList<OnLongRentTimeSelectListener> getOnLongRentTimeSelectListener() {
        return onLongRentTimeSelectListeners;
    }

    public void setOnLongRentTimeSelectListener(OnLongRentTimeSelectListener onLongRentTimeSelectListener) {

        // Creates the list on first use. Each call then appends, so the method adds a receiver
        // rather than replacing one, and null or repeated arguments are stored as given.
        if(onLongRentTimeSelectListeners == null){
            onLongRentTimeSelectListeners = new ArrayList<>();
        }
        onLongRentTimeSelectListeners.add(onLongRentTimeSelectListener);
    }

    public OnChooseDataAgainListener getOnChooseDataAgainListener() {
        return onChooseDataAgainListener;
    }

    public void setOnChooseDataAgainListener(OnChooseDataAgainListener onChooseDataAgainListener) {
        this.onChooseDataAgainListener = onChooseDataAgainListener;
    }

    public OnDataFirstListener getOnDataFirstListener() {
        return onDataFirstListener;
    }

    public void setOnDataFirstListener(OnDataFirstListener onDataFirstListener) {
        this.onDataFirstListener = onDataFirstListener;
    }

    public OnPartsetMapMarkerChoosedListener getOnPartsetMapMarkerChoosedListener() {
        return onPartsetMapMarkerChoosedListener;
    }

    /**
     * Single slot; a later call replaces the marker receiver stored before.
     */
    public void setOnPartsetMapMarkerChoosedListener(OnPartsetMapMarkerChoosedListener onPartsetMarkerChoosedListener) {
        this.onPartsetMapMarkerChoosedListener = onPartsetMarkerChoosedListener;
    }

    public TeacherGuideListener getTeacherGuideListener() {
        return teacherGuideListener;
    }

    public void setTeacherGuideListener(TeacherGuideListener teacherGuideListener) {
        this.teacherGuideListener = teacherGuideListener;
    }
    public OnUpdateHelpListListener getOnUpdateHelpListListener() {
        return onUpdateHelpListListener;
    }

    /**
     * Stores into onUpdateHelpListListener; the parameter name does not change which slot is
     * written.
     */
    public void setOnUpdateHelpListListener(OnUpdateHelpListListener orderListListener) {
        this.onUpdateHelpListListener = orderListListener;
    }

    public OnFayFailedForCouponListener getOnFayFailedForCouponListener() {
        return onFayFailedForCouponListener;
    }

    public void setOnFayFailedForCouponListener(OnFayFailedForCouponListener onFayFailedForCouponListener) {
        this.onFayFailedForCouponListener = onFayFailedForCouponListener;
    }

    public DespositReturnZhiFuBaoListener getDespositReturnZhiFuBaoListener() {
        return despositReturnZhiFuBaoListener;
    }

    /**
     * Stores into despositReturnZhiFuBaoListener, a slot separate from despositReturnListener.
     */
    public void setDespositReturnZhiFuBaoListener(DespositReturnZhiFuBaoListener zhiFuBaoListener) {
        this.despositReturnZhiFuBaoListener = zhiFuBaoListener;
    }

    public OnIllegalDetailPayedListener getOnIllegalDetailPayedListener() {
        return onIllegalDetailPayedListener;
    }

    public void setOnIllegalDetailPayedListener(OnIllegalDetailPayedListener onIllegalDetailPayedListener) {
        this.onIllegalDetailPayedListener = onIllegalDetailPayedListener;
    }

    public OnPreAuthorOperatorListener getOnPreAuthorOperatorListener() {
        return onPreAuthorOperatorListener;
    }

    public void setOnPreAuthorOperatorListener(OnPreAuthorOperatorListener onPreAuthorOperatorListener) {
        this.onPreAuthorOperatorListener = onPreAuthorOperatorListener;
    }

    /**
     * Returns the stored list that setOnLongRentSubmitListener appends to.
     */
    public ArrayList<OnLongRentSubmitListener> getOnLongRentSubmitListener() {
        return onLongRentSubmitListeners;
    }

    /**
     * The null check is on the list, which is created at declaration and not reassigned here; the
     * argument itself is not checked, so null and duplicates go in.
     */
    public void setOnLongRentSubmitListener(OnLongRentSubmitListener onLongRentSubmitListener) {
        if(onLongRentSubmitListeners!=null){
            onLongRentSubmitListeners.add(onLongRentSubmitListener);
        }
    }

    /**
     * Returns the stored login-success list, not a copy.
     */
    public ArrayList<OnLoginSucessListener> getOnLoginSucessListeners() {
        return onLoginSucessListeners;
    }

    /**
     * Returns the list that registOnLogoutListeners fills; removal goes through this returned
     * list.
     */
    public ArrayList<OnLogoutListener> getOnLoginOutListeners() {
        return onLoginOutListeners;
    }

    /**
     * Removes only the first equal entry, so a listener registered twice stays once after one
     * call.
     */
    public void unRegistOnLoginSucessListeners(OnLoginSucessListener onLoginSucessListener) {
        if(onLoginSucessListener!=null && onLoginSucessListeners.contains(onLoginSucessListener)){
            onLoginSucessListeners.remove(onLoginSucessListener);
        }
    }

    /**
     * Appends non-null listeners; the same one twice is notified twice by a caller looping over
     * the list.
     */
    public void registOnLoginSucessListeners(OnLoginSucessListener onLoginSucessListener) {
        if(onLoginSucessListener!=null){
            onLoginSucessListeners.add(onLoginSucessListener);
        }
    }

    /**
     * Appends non-null logout listeners; duplicates are kept.
     */
    public void registOnLogoutListeners(OnLogoutListener onLogoutListener) {
        if(onLogoutListener!=null){
            onLoginOutListeners.add(onLogoutListener);
        }
    }

    public OnThirdReturnDespositListener getOnThirdReturnDespositListener() {
        return onThirdReturnDespositListener;
    }

    public void setOnThirdReturnDespositListener(OnThirdReturnDespositListener onThirdReturnDespositListener) {
        this.onThirdReturnDespositListener = onThirdReturnDespositListener;
    }

    public OnLongRentInstallmentListener getOnLongRentInstallmentListener() {
        return onLongRentInstallmentListener;
    }

    public void setOnLongRentInstallmentListener(OnLongRentInstallmentListener onLongRentInstallmentListener) {
        this.onLongRentInstallmentListener = onLongRentInstallmentListener;
    }

    /**
     * Replaces the stored pre-authorisation charge receiver; null clears it.
     */
    public void setOnAliPreAuthorChargeListener(OnAliPreAuthorChargeListener onAliPreAuthorChargeListener) {
        this.onAliPreAuthorChargeListener = onAliPreAuthorChargeListener;
    }

    public OnAliPreAuthorChargeListener getOnAliPreAuthorChargeListener() {
        return onAliPreAuthorChargeListener;
    }

    public UpdateCarInfoListener getUpdateCarInfoListener() {
        return updateCarInfoListener;
    }

    public void setUpdateCarInfoListener(UpdateCarInfoListener updateCarInfoListener) {
        this.updateCarInfoListener = updateCarInfoListener;
    }

    public OnPickCarAddressChooseListener getOnPickCarAddressChooseListener() {
        return onPickCarAddressChooseListener;
    }

    public void setOnPickCarAddressChooseListener(OnPickCarAddressChooseListener onPickCarAddressChooseListener) {
        this.onPickCarAddressChooseListener = onPickCarAddressChooseListener;
    }

    public ReturnCarFaildListener getReturnCarFaildListenerForCarControllView() {
        return returnCarFaildListenerForCarControllView;
    }

    /**
     * Fills only the car-control ReturnCarFaildListener slot, leaving returnCarFaildListener
     * unchanged.
     */
    public void setReturnCarFaildListenerForCarControllView(ReturnCarFaildListener returnCarFailListenerForCarView) {
        this.returnCarFaildListenerForCarControllView = returnCarFailListenerForCarView;
    }

    /**
     * Returns the stored list filled by setOnReRentSucListener.
     */
    public ArrayList<OnReRentSucListener> getOnReRentSucListener() {
        return onReRentSucListenerList;
    }

    /**
     * The list check passes for the field as declared; the argument is appended unchecked, null
     * and duplicates included.
     */
    public void setOnReRentSucListener(OnReRentSucListener onReRentSucListener) {
        if(onReRentSucListenerList!=null){
            onReRentSucListenerList.add(onReRentSucListener);
        }
    }
    public TakePhotoFinishListener getTakePhotoFinishListener() {
        return takePhotoFinishListener;
    }

    public void setTakePhotoFinishListener(TakePhotoFinishListener takePhotoFinishListener) {
        this.takePhotoFinishListener = takePhotoFinishListener;
    }
    public OnUpdateTestDriveCarListener getOnUpdateTestDriveCarListener() {
        return onUpdateTestDriveCarListener;
    }

    public void setOnUpdateTestDriveCarListener(OnUpdateTestDriveCarListener onUpdateTestDriveCarListener) {
        this.onUpdateTestDriveCarListener = onUpdateTestDriveCarListener;
    }

    public OnRefushTabTitleListener getOnRefushTabTitleListener() {
        return onRefushTabTitleListener;
    }

    public void setOnRefushTabTitleListener(OnRefushTabTitleListener onRefushTabTitleListener) {
        this.onRefushTabTitleListener = onRefushTabTitleListener;
    }

    public OnTestDriveOrderListener getOnTestDriveOrderListener() {
        return onTestDriveOrderListener;
    }

    public void setOnTestDriveOrderListener(OnTestDriveOrderListener onOrderSelectedListener) {
        this.onTestDriveOrderListener = onOrderSelectedListener;
    }

    /**
     * OnCalendarSelectedListener is imported from the app library package, like
     * OnPoiSelectListener.
     */
    public OnCalendarSelectedListener getOnCalendarSelectedListener() {
        return onCalendarSelectedListener;
    }

    public void setOnCalendarSelectedListener(OnCalendarSelectedListener onCalendarSelectedListener) {
        this.onCalendarSelectedListener = onCalendarSelectedListener;
    }
    public OnPartSetListItemTestDriveListener getOnPartSetListItemTestDriveListener() {
        return onPartSetListItemTestDriveListener;
    }

    public void setOnPartSetListItemTestDriveListener(OnPartSetListItemTestDriveListener onPartSetListItemOperatorListener) {
        this.onPartSetListItemTestDriveListener = onPartSetListItemOperatorListener;
    }

    /**
     * Returns whichever list is held now: the one created at declaration, or the one last passed
     * to setOnTestDrivePartsetChoosedListenerList.
     */
    public ArrayList<OnTestDrivePartsetChoosedListener> getOnTestDrivePartsetChoosedListenerList() {
        return onTestDrivePartsetChoosedListenerList;
    }

    /**
     * Replaces the whole list instead of adding one entry. The passed list is kept by reference,
     * so caller and manager share it, and listeners added earlier go away with the old list.
     * Passing null makes a later addTestDrivePartsetChoosedListener call throw
     * NullPointerException.
     */
    public void setOnTestDrivePartsetChoosedListenerList(ArrayList<OnTestDrivePartsetChoosedListener> onPartsetChoosedListenerList) {
        this.onTestDrivePartsetChoosedListenerList = onPartsetChoosedListenerList;
    }
    /**
     * Appends to the list currently held, without filtering null or duplicates.
     */
    public void addTestDrivePartsetChoosedListener(OnTestDrivePartsetChoosedListener onPartsetChoosedListener) {
        onTestDrivePartsetChoosedListenerList.add(onPartsetChoosedListener);
    }
    public OnPartsetMapMarkerChoosedTestDriveListener getOnPartsetMapMarkerChoosedTestDriveListener() {
        return onPartsetMapMarkerChoosedTestDriveListener;
    }

    /**
     * Single slot for the test-drive marker receiver, separate from
     * onPartsetMapMarkerChoosedListener.
     */
    public void setOnPartsetMapMarkerChoosedTestDriveListener(OnPartsetMapMarkerChoosedTestDriveListener onPartsetMarkerChoosedListener) {
        this.onPartsetMapMarkerChoosedTestDriveListener = onPartsetMarkerChoosedListener;
    }

    public NoticeUseCarSuccessAfterTeacher getNoticeUseCarSuccessAfterTeacher() {
        return noticeUseCarSuccessAfterTeacher;
    }

    /**
     * Stored and replaced like every other single slot; null clears it.
     */
    public void setNoticeUseCarSuccessAfterTeacher(NoticeUseCarSuccessAfterTeacher noticeUseCarSuccessAfterTeacher) {
        this.noticeUseCarSuccessAfterTeacher = noticeUseCarSuccessAfterTeacher;
    }

    public OnPhotoUpSucessListener getOnPhotoUpSucessListener() {
        return onPhotoUpSucessListener;
    }

    /**
     * A later call replaces the stored receiver instead of adding one.
     */
    public void setOnPhotoUpSucessListener(OnPhotoUpSucessListener onPhotoUpSucessListener) {
        this.onPhotoUpSucessListener = onPhotoUpSucessListener;
    }

    public ApplyGovTimeSelectListener getApplyGovTimeSelectListener() {
        return applyGovTimeSelectListener;
    }

    /**
     * Single slot; only the most recent receiver is returned by getApplyGovTimeSelectListener.
     */
    public void setApplyGovTimeSelectListener(ApplyGovTimeSelectListener applyGovTimeSelectListener) {
        this.applyGovTimeSelectListener = applyGovTimeSelectListener;
    }

    public ApplyGovOutCarsListener getApplyGovOutCarsListener() {
        return applyGovOutCarsListener;
    }

    /**
     * Single slot, independent of the time-select slot above.
     */
    public void setApplyGovOutCarsListener(ApplyGovOutCarsListener applyGovOutCarsListener) {
        this.applyGovOutCarsListener = applyGovOutCarsListener;
    }

    public OnUpdateOrderStatusListener getOnUpdateOrderStatusListener() {
        return onUpdateOrderStatusListener;
    }

    /**
     * Replaces the stored order-status receiver; null clears it.
     */
    public void setOnUpdateOrderStatusListener(OnUpdateOrderStatusListener onUpdateOrderStatusListener) {
        this.onUpdateOrderStatusListener = onUpdateOrderStatusListener;
    }

    public InsureTakePhotoListener getInsureTakePhotoListener() {
        return insureTakePhotoListener;
    }

    /**
     * Single slot; getInsureTakePhotoListener returns null until this runs.
     */
    public void setInsureTakePhotoListener(InsureTakePhotoListener insureTakePhotoListener) {
        this.insureTakePhotoListener = insureTakePhotoListener;
    }

    public OnShowUseingOrderListener getOnShowUseingOrderListener() {
        return onShowUseingOrderListener;
    }

    /**
     * Holds one receiver only, so a second screen calling this takes the slot from the first, and
     * the one replaced can no longer be reached through getOnShowUseingOrderListener.
     */
    public void setOnShowUseingOrderListener(OnShowUseingOrderListener listener) {
        this.onShowUseingOrderListener = listener;
    }
}

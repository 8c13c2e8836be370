/*
 * Shows a car type's test-drive offer and collects the user's choices before booking. initView
 * reads the car type and city operator ids from the launching intent and starts one detail
 * request. That request's callback fills the labels, banner, package list and node list, and seeds
 * testDriveDataParams with defaults: first package, first node and earliest pick time. The click
 * handlers in initListener let the user change pick time, package and node, each writing into that
 * same testDriveDataParams. The booking button sends those choices to a validation endpoint and,
 * on success, hands testDriveDataParams to TestDriveOfficeActivity; error codes in the reply lead
 * to closing the page, choosing a node again or a toast.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.pickerview.WhellViewTexthasImagelSettings;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForTestDriveAdapter;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.PackageInfoForTestDriveBean;
import com.valvavo.ucarselfdrive.bean.TestDriveCarBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCarInfoParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveDataJudgeParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveDataParams;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCarBeanResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCarJudgeResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveNodeResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnTestDriveOrderListener;
import com.valvavo.ucarselfdrive.manager.OnTestDrivePartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

/**
 * 试驾页面
 */
public class TestDriveActivity extends BaseActivity{

    private ImageButton mBackImageButton;
    private TextView mTitleTextView;
    // 车型信息布局
    private TextView tvCarPlate;
    private TextView tvCarCost;
    private TextView tvCarSaleTime;
    private TextView tvCarParams;

    /**
     * Set only by a successful detail response and null until then, which is why the pick-time row
     * ignores clicks before the data arrives. It also holds the earliest allowed pick time, which
     * is used to reject earlier choices.
     */
    private TestDriveCarBean testDriveCarBean;
    private RelativeLayout rlPickCarTime;
    private TextView tvPickTime;

    private RelativeLayout rlPackageCost;
    private TextView tvPackageCost;

    private RelativeLayout rlReturnPick;
    private TextView tvPickReturnNode;

    private TextView tvGotoTest;

    /**
     * Replaced in initView by the intent extras; getStringExtra returns null when an extra is
     * absent, so these can end up null rather than empty.
     */
    private String carTypeId="";
    private String cityOperatorId="";
    //banner轮播
    private AutoSwitchForBView loopswitch;
    private AutoSwitchForTestDriveAdapter autoSwitchForTestDriveAdapter;
    private TextView tv_nums;//轮播点
    /**
     * Single accumulator for the booking: the ids from the intent, then begin time, package id,
     * price and node (rail) id, taken from defaults or from later user choices. The validation
     * request copies its fields from this object, and on success the same object is passed on as
     * the TestDriveDataParams extra.
     */
    private TestDriveDataParams testDriveDataParams=new TestDriveDataParams();

    /**
     * Raw package entries from the detail response; the package dialog maps a chosen label back to
     * an entry here by matching getPackageInfo.
     */
    private ArrayList<PackageInfoForTestDriveBean> packageList;
    /**
     * Labels for the package wheel, in the same order as packageList. A discounted package's label
     * is its info text plus ':' plus the resource id of the test_drive_hui drawable, so info "A"
     * with a discount becomes "A:" followed by that id. A plain package's label is its info text
     * alone.
     */
    private ArrayList<String> packageStrList=new ArrayList<>();
    /**
     * Node list offered in the chooser; first filled by the detail response and replaced whenever
     * gotoPartSet reloads it.
     */
    private ArrayList<NodeBeanForLong> partSets;
    /**
     * Kept in a field so onDestroy can remove the very instance that initListener added.
     */
    private OnTestDrivePartsetChoosedListener partsetChoosedListener;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.test_drive_info_layout;
    }

    @Override
    public void initView() {
        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText("试驾");
        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        tvCarCost = (TextView) findViewById(R.id.tv_car_cost);
        tvCarSaleTime= (TextView) findViewById(R.id.tv_car_sale_time);
        tvCarParams= (TextView) findViewById(R.id.tv_car_params);
        rlPickCarTime= (RelativeLayout) findViewById(R.id.rl_pick_car_time);
        tvPickTime= (TextView) findViewById(R.id.tv_pick_time);
        rlPackageCost= (RelativeLayout) findViewById(R.id.rl_package_cost);
        tvPackageCost= (TextView) findViewById(R.id.tv_package_cost);
        rlReturnPick= (RelativeLayout) findViewById(R.id.rl_return_pick);
        tvPickReturnNode= (TextView) findViewById(R.id.tv_pick_return_node);
        tvGotoTest= (TextView) findViewById(R.id.tv_goto_test);
        loopswitch = (AutoSwitchForBView) findViewById(R.id.loopswitch);
        tv_nums = (TextView) findViewById(R.id.tv_nums);
        // Both ids are copied into testDriveDataParams right away, and the validation and
        // node-list requests read them from there.
        carTypeId=getIntent().getStringExtra("carTypeId");
        cityOperatorId=getIntent().getStringExtra("cityOperatorId");
        testDriveDataParams.setCarTypeId(carTypeId);
        testDriveDataParams.setCityOperatorId(cityOperatorId);


        // The adapter starts without data; initData's callback supplies banner images only when
        // the response list is non-empty, so with none the switch view keeps an empty adapter.
        autoSwitchForTestDriveAdapter = new AutoSwitchForTestDriveAdapter(this, tv_nums);
        loopswitch.setAdapter(autoSwitchForTestDriveAdapter);
        // initData must run after the views above are found, because its callback writes into
        // them.
        initData();
    }

    /**
     * 获取车型详情
     */
    private void initData(){
        // Only the city operator and car type ids go into this request; the response drives every
        // default on the page.
        TestDriveCarInfoParams testDriveParams=new TestDriveCarInfoParams();
        testDriveParams.setCityOperatorId(cityOperatorId);
        testDriveParams.setCarTypeId(carTypeId);

        NetworkManager.instance().doPost(testDriveParams, UrlConstants.TEST_DRIVE_GETCARTYPEDETAIL_URL,
                TestDriveCarBeanResponse.class, new ResultCallBack<TestDriveCarBeanResponse>() {
                    @Override
                    public void onDataReturn(TestDriveCarBeanResponse response) {
                        // A failed status or missing data leaves the page as laid out, with no
                        // message here. testDriveCarBean then stays null, so pick-time clicks keep
                        // doing nothing.
                        if(NetworkManager.instance().isSucess(response)&&response.getData()!=null){
                            testDriveCarBean=response.getData();
                            tvCarPlate.setText(testDriveCarBean.getCarTypeName());
                            tvCarCost.setText("官方指导价："+testDriveCarBean.getOfficePrice());
                            tvCarSaleTime.setText("上市时间："+testDriveCarBean.getDateOnSale());

                            // The earliest pick time is both the shown default and the initial
                            // begin time of the booking.
                            tvPickTime.setText(testDriveCarBean.getLastPickCarTime());
                            testDriveDataParams.setBeginTime(testDriveCarBean.getLastPickCarTime());
                            // 套餐
                            packageList= testDriveCarBean.getPackageInfo();

                            // With no packages, no fixed price id or price is set and
                            // packageStrList stays empty, so the package row ignores clicks.
                            if(packageList!=null&&packageList.size()>0){
                                for (PackageInfoForTestDriveBean packageBean:packageList
                                     ) {
                                    if(packageBean.hasDiscountLable()){
                                        packageStrList.add(packageBean.getPackageInfo()+":"+R.drawable.test_drive_hui);
                                    }else{
                                        packageStrList.add(packageBean.getPackageInfo());
                                    }
                                }
                                // The first package is the default: its text, its discount icon if
                                // flagged, and its id and price are applied. The icon's bounds
                                // must be set by hand, because setCompoundDrawables, unlike
                                // setCompoundDrawablesWithIntrinsicBounds, does not draw a
                                // drawable that has no bounds.
                                tvPackageCost.setText(packageList.get(0).getPackageInfo());
                                if(packageList.get(0).hasDiscountLable()){
                                    Drawable leftDrawable = getResources().getDrawable( R.drawable.test_drive_hui);
                                    leftDrawable.setBounds( 0, 0,  leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
                                    tvPackageCost. setCompoundDrawables(leftDrawable, null, null, null );
                                }
                                testDriveDataParams.setFixedPriceId(packageList.get(0).getPackageId());
                                testDriveDataParams.setPrice(packageList.get(0).getPackagePrice());
                            }
                            ArrayList<String> bananerList=response.getData().getBananerList();
                            if(bananerList!=null&&bananerList.size()>0){
                                autoSwitchForTestDriveAdapter.setData(bananerList);
                            }
                            // 网点
                            partSets = testDriveCarBean.getNodeList();
                            // The first node becomes the default rail id. An empty or missing list
                            // stores an empty rail id, which the booking button later treats as no
                            // node chosen.
                            if(partSets!=null&&!partSets.isEmpty()){
                                testDriveDataParams.setRailId(partSets.get(0).getId());
                                tvPickReturnNode.setText(partSets.get(0).getPartsetName());
                            }else{
                                testDriveDataParams.setRailId("");
                                tvPickReturnNode.setText("请选择取还网点");
                            }
                        }
                    }

                    // Only the base error handling runs; no loading dialog is opened for this
                    // request, so there is nothing to dismiss.
                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        super.onError(volleyError,error);
                    }
                });
    }

    /**
     * Every handler here uses views found in initView, so this must run after it.
     */
    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the parameters page with the same two ids this page was launched with.
        tvCarParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TestDriveActivity.this, TestDriveCarParamsActivity.class);
                intent.putExtra("carTypeId",carTypeId);
                intent.putExtra("cityOperatorId",cityOperatorId);
                startActivity(intent);
            }
        });
        // "set" keeps a single order listener, replacing any earlier one, and the guard avoids
        // finishing an already destroyed activity. The partset listener below is added instead of
        // set, and taken out again in onDestroy.
        ListenerManager.instance().setOnTestDriveOrderListener(new OnTestDriveOrderListener() {
            @Override
            public void onBookedFinished() {
                if(!SystemUtils.isActivityDestory(TestDriveActivity.this))finish();
            }
        });

        // Receives the node picked in ChoosePartsetForTestDriveActivty through ListenerManager
        // rather than through an activity result. The type argument is ignored, and the node's id
        // and name replace the current selection.
        partsetChoosedListener = new OnTestDrivePartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int type, NodeBeanForLong nodeBean) {
                testDriveDataParams.setRailId(nodeBean.getId());
                tvPickReturnNode.setText(nodeBean.getPartsetName());
            }
        };
        ListenerManager.instance().addTestDrivePartsetChoosedListener(partsetChoosedListener);

        rlReturnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the node list already held; when it is empty the user only gets a toast.
                // The [-119]/[-120] path differs, because it reloads the list first.
                if( partSets!=null&&partSets.size()>0){
                    Intent mIntent = new Intent(TestDriveActivity.this, ChoosePartsetForTestDriveActivty.class);
                    mIntent.putExtra("part_sets", partSets);
                    startActivity(mIntent);
                }else{
                    ToastUtils.show(TestDriveActivity.this,"暂无可用网点");
                }
            }
        });

        rlPickCarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is bounded by the start day, end day and time slots from the detail
                // response, so nothing opens until that response has arrived.
                if(testDriveCarBean!=null){
                    final PickTimeChooseDialog pickTimeChooseDialog = new PickTimeChooseDialog(TestDriveActivity.this,
                            testDriveCarBean.getStartDay(), testDriveCarBean.getEndDay(),
                            testDriveCarBean.getTimes());
                    pickTimeChooseDialog.setOnTimeChooseListener(new PickTimeChooseDialog.OnTimeChooseListener() {
                        @Override
                        public void onChoosed(String time) {
                            // Both times are parsed with the same format and compared as
                            // timestamps. If the detail gave 10:00 and the user picks 09:30 that
                            // day, the new stamp is smaller, so a toast shows 10:00 and the dialog
                            // stays open. An equal or later time is accepted and the dialog
                            // closes.
                            long newTimestamp = Long.valueOf(TimeUtils.dateToStamp(time, TimeUtils.STRING_DEFAULT_DATE_FORMAT2));
                            long oldTimestamp = Long.valueOf(TimeUtils.dateToStamp(testDriveCarBean.getLastPickCarTime(), TimeUtils.STRING_DEFAULT_DATE_FORMAT2));
                            if (newTimestamp < oldTimestamp) {
                                String startOnlyHourAndMinter = TimeUtils.getTime(oldTimestamp, TimeUtils.STRING_DEFAULT_DATE_FORMAT_HOUR_AND_MINTER);
                                ToastUtils.show(TestDriveActivity.this, "今日最早可取车时间为" + startOnlyHourAndMinter);
                            } else {
                                // The label and the booking begin time are updated together, so
                                // the shown value matches what gets sent.
                                tvPickTime.setText(time);
                                testDriveDataParams.setBeginTime(time);
                                pickTimeChooseDialog.dismiss();
                            }
                        }
                    });
                    pickTimeChooseDialog.show();
                }
            }
        });

        // Package picker: a wheel of packageStrList whose choice updates the label, icon, package
        // id and price.
        rlPackageCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // packageStrList is only filled by a successful detail response that has packages,
                // so before that this row does nothing.
                if(packageStrList!=null&&packageStrList.size()>0){
                    final CityPickForBDialog cityPickForBDialog = new CityPickForBDialog(TestDriveActivity.this,
                            packageStrList, "套餐计费");
                    // The wheel is told to treat text after ':' specially, matching how discounted
                    // labels were built in initData.
                    cityPickForBDialog.setWheelViewTextHasImageShow(new WhellViewTexthasImagelSettings(true,":"));
                    cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String des) {
                            // The chosen label is cut at its first ':' to drop the drawable id
                            // suffix, then compared with each package's info text. The first match
                            // wins and the loop stops; if nothing matches, the previous selection
                            // is kept.
                            for (PackageInfoForTestDriveBean packageBean:packageList) {
                                if(des.contains(":")){
                                    des=des.substring(0,des.indexOf(":"));
                                }
                                if(des.equals(packageBean.getPackageInfo())){
                                    tvPackageCost.setText(packageBean.getPackageInfo());
                                    if(packageBean.hasDiscountLable()){
                                        Drawable leftDrawable = getResources().getDrawable( R.drawable.test_drive_hui);
                                        leftDrawable.setBounds( 0, 0,  leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
                                        tvPackageCost. setCompoundDrawables(leftDrawable, null, null, null );
                                    }else{
                                        // Clearing the icon matters when switching from a
                                        // discounted package to a plain one, since the view would
                                        // otherwise keep the old drawable.
                                        tvPackageCost. setCompoundDrawables(null, null, null, null );
                                    }
                                    // Id and price are written together here as in initData, so
                                    // they always describe the same package.
                                    testDriveDataParams.setFixedPriceId(packageBean.getPackageId());
                                    testDriveDataParams.setPrice(packageBean.getPackagePrice());
                                    break;
                                }
                            }

                        }

                        @Override
                        public void onDismiss(Object object) {
                            cityPickForBDialog.dismiss();
                        }
                    });
                    cityPickForBDialog.show();

                }

            }
        });

        // Booking button: checks login, then checks locally that a node is set, then asks the
        // server to validate before moving on.
        tvGotoTest.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // When checkHasLogin reports no login, the click does nothing more here.
                if(UserDataHelper.instance(TestDriveActivity.this).checkHasLogin(TestDriveActivity.this)){
                    final TestDriveDataJudgeParams testDriveDataJudgeParams=new TestDriveDataJudgeParams();
                    testDriveDataJudgeParams.setCityOperatorId(testDriveDataParams.getCityOperatorId());

                    // The validation request carries the user id plus coupon, car type, city,
                    // begin time, package id and price copied from testDriveDataParams.
                    // getUserInfo is dereferenced without a null check, so it must be non-null
                    // once the login check passes.
                    UserInfo userInfo = UserDataManager.instance().getUserInfo();
                    testDriveDataJudgeParams.setUserId(userInfo.getUserId());

                    testDriveDataJudgeParams.setCouponId(testDriveDataParams.getCouponId());
                    testDriveDataJudgeParams.setCarTypeId(testDriveDataParams.getCarTypeId());
                    testDriveDataJudgeParams.setBeginTime(testDriveDataParams.getBeginTime());
                    testDriveDataJudgeParams.setFixedPriceId(testDriveDataParams.getFixedPriceId());
                    testDriveDataJudgeParams.setPrice(testDriveDataParams.getPrice());
                    // An empty rail id, stored when no node was available, blocks the request with
                    // a prompt to choose a node; no loading dialog is shown in that case.
                    if(Utils.isEmpty(testDriveDataParams.getRailId())){
                        ToastUtils.show(TestDriveActivity.this,"请选择取还网点");
                    }else {
                        testDriveDataJudgeParams.setRailId(testDriveDataParams.getRailId());
                        // The loading dialog opened here is dismissed in every outcome below:
                        // success, each failure branch and onError.
                        showDialog("");
                        NetworkManager.instance().doPost(testDriveDataJudgeParams, UrlConstants.TEST_DRIVE_VALIDATE1_URL,
                                TestDriveCarJudgeResponse.class, new ResultCallBack<TestDriveCarJudgeResponse>() {
                                    @Override
                                    public void onDataReturn(TestDriveCarJudgeResponse response) {
                                        if(NetworkManager.instance().isSucess(response)&&response.getData()!=null){
                                            dismissDialog();
                                            Intent intent=new Intent(TestDriveActivity.this, TestDriveOfficeActivity.class);
                                            // The next page gets testDriveDataParams itself, not
                                            // the validation params built above.
                                            intent.putExtra("TestDriveDataParams",testDriveDataParams);
                                            startActivity(intent);
                                        }else {
                                            dismissDialog();
                                            // Failures are sorted by codes found in the message
                                            // text with contains, so a code may appear anywhere in
                                            // it. A null reply or an empty message shows nothing.
                                            if(response != null && !Utils.isEmpty(response.getMessage())){
                                                // [-111] shows a dialog with the label 更换城市 whose
                                                // confirm action closes this page; 知道了 is set as the
                                                // cancel text.
                                                if(response.getMessage().contains("[-111]")) {
                                                    final TestDriveRentFailedDialog testDriveRentFailedDialog= new TestDriveRentFailedDialog(TestDriveActivity.this,
                                                            "更换城市", response.getMessage());
                                                    testDriveRentFailedDialog.setCancelText("知道了");
                                                    testDriveRentFailedDialog.show();

                                                    testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                                        @Override
                                                        public void onSure() {
                                                            finish();
                                                        }
                                                    });
                                                }else if(response.getMessage().contains("[-118]")){
                                                    // [-118] uses the label 更换车型. On confirm it notifies
                                                    // the registered update-car listener, if any, before
                                                    // closing this page.
                                                    final TestDriveRentFailedDialog testDriveRentFailedDialog= new TestDriveRentFailedDialog(TestDriveActivity.this,
                                                            "更换车型",response.getMessage());
                                                    testDriveRentFailedDialog.setCancelText("知道了");
                                                    testDriveRentFailedDialog.show();

                                                    testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                                        @Override
                                                        public void onSure() {
                                                            if(ListenerManager.instance().getOnUpdateTestDriveCarListener() != null){
                                                                ListenerManager.instance().getOnUpdateTestDriveCarListener().onUpdate();
                                                            }
                                                            finish();
                                                        }
                                                    });
                                                }
                                                else if(response.getMessage().contains("[-120]")||response.getMessage().contains("[-119]")){
                                                    // Either [-119] or [-120] uses the label 更换网点. On
                                                    // confirm it reloads the node list through
                                                    // gotoPartSet instead of reusing the cached one, and
                                                    // this page stays open.
                                                    final TestDriveRentFailedDialog testDriveRentFailedDialog= new TestDriveRentFailedDialog(TestDriveActivity.this,
                                                            "更换网点", response.getMessage());
                                                    testDriveRentFailedDialog.setCancelText("知道了");
                                                    testDriveRentFailedDialog.show();

                                                    testDriveRentFailedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                                        @Override
                                                        public void onSure() {
                                                            gotoPartSet();
                                                        }
                                                    });

                                                }
                                                else{
                                                    // Any other message is shown as a toast exactly as
                                                    // received.
                                                    ToastUtils.show(TestDriveActivity.this,response.getMessage());
                                                }
                                            }
                                        }
                                    }

                                    // Dismissing after the base handler keeps the loading dialog
                                    // from staying up on network errors.
                                    @Override
                                    public void onError(VolleyError volleyError, String error) {
                                        super.onError(volleyError,error);
                                        dismissDialog();
                                    }
                                });
                    }
                }
            }
        });

    }

    /**
     * 选择网点
     */
    private void gotoPartSet(){
        // 网点
        TestDriveDataJudgeParams testDriveDataJudgeParams=new TestDriveDataJudgeParams();
        // Built from the current selections without the user id, coupon or rail id.
        testDriveDataJudgeParams.setCityOperatorId(testDriveDataParams.getCityOperatorId());
        testDriveDataJudgeParams.setCarTypeId(testDriveDataParams.getCarTypeId());
        testDriveDataJudgeParams.setBeginTime(testDriveDataParams.getBeginTime());
        testDriveDataJudgeParams.setFixedPriceId(testDriveDataParams.getFixedPriceId());
        testDriveDataJudgeParams.setPrice(testDriveDataParams.getPrice());

        NetworkManager.instance().doPost(testDriveDataJudgeParams, UrlConstants.TEST_DRIVE_GETRAILLIST_URL,
                TestDriveNodeResponse.class, new ResultCallBack<TestDriveNodeResponse>() {
                    @Override
                    public void onDataReturn(TestDriveNodeResponse response) {
                        // A successful reply replaces the cached node list, so a later tap on the
                        // node row uses this newer list. A failed reply changes nothing and shows
                        // no message here.
                        if(NetworkManager.instance().isSucess(response)&&response.getData()!=null){
                            partSets = response.getData().getNodeList();
                            if(partSets!=null&&partSets.size()>0){
                                Intent mIntent = new Intent(TestDriveActivity.this, ChoosePartsetForTestDriveActivty.class);
                                mIntent.putExtra("part_sets", partSets);
                                startActivity(mIntent);
                            }else {
                                ToastUtils.show(TestDriveActivity.this,"暂无可用网点");
                                // With no nodes the current rail id is cleared, so the booking
                                // button asks for a node instead of sending the rejected one
                                // again.
                                testDriveDataParams.setRailId("");
                                tvPickReturnNode.setText("请选择取还网点");
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        super.onError(volleyError,error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal uses the list returned by ListenerManager and the same instance stored in
        // partsetChoosedListener, and it runs after super.onDestroy.
        ListenerManager.instance().getOnTestDrivePartsetChoosedListenerList().remove(partsetChoosedListener);
    }

}

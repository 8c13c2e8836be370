/*
 * Shows the user's violation, accident and policy records as three tabs on one screen, each with
 * its own XListView and adapter, and loads each list with a POST through NetworkManager. Tab
 * clicks move an animated cursor through cursorAnim, which also stores the selected tab in
 * currentType. That field is then used to ignore repeat clicks on the selected tab and to choose
 * which loader the network-recovery callback runs again. The violation and accident tabs also call
 * getUnFinishedInfo to refresh a red dot on each tab. The policy tab appears only when the
 * operator info allows it, and it pages through pagePolice, 10 items per request. initListener
 * ends by clicking the tab named by currentType, which initView reads from the intent, so the
 * first list load happens there.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.NetWorkUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.IllegalAccidentAdapter;
import com.valvavo.ucarselfdrive.adapter.IllegalDriveAdapter;
import com.valvavo.ucarselfdrive.adapter.PolicyAdapter;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Policys;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;
import com.valvavo.ucarselfdrive.bean.request.IllegalAccidentRequest;
import com.valvavo.ucarselfdrive.bean.request.IllegalDriveRequest;
import com.valvavo.ucarselfdrive.bean.response.IllegalAccidentResponse;
import com.valvavo.ucarselfdrive.bean.response.IllegalAndAccidentResponse;
import com.valvavo.ucarselfdrive.bean.response.IllegalDriveResponse;
import com.valvavo.ucarselfdrive.bean.response.PolicyResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.OnIllegalDetailPayedListener;
import com.valvavo.ucarselfdrive.manager.OnIllegalPayListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 违章记录列表
 *
 */
public class IllegalDriveListActivity extends BaseActivity {
    /**
     * The three lists share one screen. Each tab click shows its own list and hides the other two,
     * so only one list is visible after a click.
     */
    private XListView xListView;//违章记录
    private XListView xListAccidentView;//事故记录
    private XListView xlsPolicyList;//保单记录
    private ImageView ivNodataBackground;
    private IllegalDriveAdapter illegalDriveAdapter;
    private IllegalAccidentAdapter illegalAccidentAdapter;
    private PolicyAdapter policyAdapter;//保单适配器
    /**
     * noIllegaLayout and ll_no_illega_layout are two different views. ll_no_illega_layout is the
     * empty view for the violation list only. noIllegaLayout serves the accident and policy empty
     * views and the offline message on every tab.
     */
    private LinearLayout noIllegaLayout;
    private LinearLayout ll_no_illega_layout;
    private TextView tvNullList;//空列表提示的文字
    private TextView tvViolationRecord;//违章记录
    private TextView tvAccidentRecord;//事故记录
    private TextView tvPolicyRecord;//保单记录
    private ImageView cursor;//游标
    private LinearLayout lin_ill_top;//顶部的布局
    private ImageView ivTypeMarkerAccident;//事故红点
    private ImageView ivTypeMarkerIllege;//违章红点
    private TextView mTitle;
    private View title_under_line;
    private MyTextView tvIllegalInfo;
    private TextView txIllegalUndealed;
    private TextView txIllegalDealed;
    /**
     * Page number for the policy list. It starts at 1, onLoadMore increments it, and the
     * network-recovery path and the policy tab click reset it to 1. Clicking the policy tab
     * again therefore requests page 1.
     */
    private int pagePolice = 1;
    /**
     * Horizontal distance in pixels between two neighbouring cursor slots, where slot n sits at n
     * times this value. initView measures it. Zero means it is not measured yet, and cursorAnim
     * handles that case.
     */
    private int moveRanges = 0;
    /**
     * Selected tab index. It is set from the intent and otherwise changed only by cursorAnim. A
     * tab's click handler must therefore call cursorAnim, or later guards and the network-recovery
     * reload will not see the new tab.
     */
    private int currentType = 0;//0,违章1，事故2，保单
    /**
     * Sent as the violation list type. The undealed button sets "1" and the dealed button sets
     * "2". The value survives tab switches.
     */
    private String listType = "1";//违章类型
    
    /**
     * True until the first tab click. It lets that click pass the guard that ignores clicks on the
     * already selected tab, and the initial performClick in initListener depends on this.
     */
    private boolean isFirst=true;
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_illega_drive_list_layout;
    }

    /**
     * Builds the views, attaches the adapters and sizes the cursor. No list data is loaded here,
     * only the red dots; the first list load comes from the tab click at the end of initListener.
     */
    @Override
    public void initView() {
        mTitle=(TextView)findViewById(R.id.tv_title);
        title_under_line=findViewById(R.id.title_under_line);
        title_under_line.setVisibility(View.GONE);
        mTitle.setText("");
        illegalDriveAdapter = new IllegalDriveAdapter(this);
        illegalAccidentAdapter = new IllegalAccidentAdapter(this);
        policyAdapter = new PolicyAdapter(this);
        xListView = (XListView) findViewById(R.id.xls_illega_drive_list);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListAccidentView = (XListView) findViewById(R.id.xls_illega_accident_list);
        xListAccidentView.setPullRefreshEnable(false);
        xListAccidentView.setPullLoadEnable(false);
        xlsPolicyList = (XListView) findViewById(R.id.xls_policy_list);
        noIllegaLayout = (LinearLayout) findViewById(R.id.ll_no_illega_layou);
        ivNodataBackground = (ImageView) findViewById(R.id.iv_nodata_background);
        ll_no_illega_layout = (LinearLayout) findViewById(R.id.ll_no_illega_layout);
        tvNullList = (TextView) findViewById(R.id.tv_null_list);
        cursor = (ImageView) findViewById(R.id.cursor);
        tvViolationRecord = (TextView) findViewById(R.id.tv_violation_record);
        tvAccidentRecord = (TextView) findViewById(R.id.tv_accident_record);
        tvPolicyRecord = (TextView) findViewById(R.id.tv_policy_record);
        lin_ill_top = (LinearLayout) findViewById(R.id.lin_ill_top);
        ivTypeMarkerIllege = (ImageView) findViewById(R.id.iv_type_marker_illege);
        ivTypeMarkerAccident = (ImageView) findViewById(R.id.iv_type_marker_accident);
        tvIllegalInfo=(MyTextView)findViewById(R.id.tv_illegal_info);
        txIllegalUndealed=(TextView)findViewById(R.id.tx_illegal_undealed);
        txIllegalDealed=(TextView)findViewById(R.id.tx_illegal_dealed);
        // The policy tab and its adapter exist only when operator info is present and allows
        // policies. getPoliceData repeats the same check, so a hidden tab never sends a request.
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        if (null!=operatorInfo&&operatorInfo.isShowPolicy()) {
            tvPolicyRecord.setVisibility(View.VISIBLE);
            xlsPolicyList.setAdapter(policyAdapter);
        } else {
            tvPolicyRecord.setVisibility(View.GONE);
        }
        xListView.setAdapter(illegalDriveAdapter);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListAccidentView.setAdapter(illegalAccidentAdapter);
        // Only the accident list has load-more switched on here. Its loader calls stopLoadMore on
        // both the data and error paths to reset that footer.
        xListAccidentView.setPullLoadEnable(true);
        // Views have no measured size until the first layout pass, so the tab is measured here
        // with unspecified specs to get its natural width.
        int width = View.MeasureSpec.makeMeasureSpec(0,   
                View.MeasureSpec.UNSPECIFIED);   
int h = View.MeasureSpec.makeMeasureSpec(0,   
                View.MeasureSpec.UNSPECIFIED);   
tvViolationRecord.measure(width, h);  
        // Example: a measured width of 80 px and a dip2px result of 36 give moveRanges 116. With a
        // right padding of 10, the cursor becomes 96 px wide, narrower than its slot by twice the
        // padding.
        int width1 = tvViolationRecord.getMeasuredWidth()+ DisplayUtil.dip2px(this, 12);
        int paddingRight = tvViolationRecord.getPaddingRight();
        Matrix matrix = new Matrix();
        cursor.setImageMatrix(matrix);
        moveRanges = width1;
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams)cursor.getLayoutParams();
        lp.width = width1 - paddingRight * 2;
        cursor.setLayoutParams(lp);
        // The red dots are fetched once when the screen opens. The violation and accident tab
        // clicks fetch them again.
        getUnFinishedInfo();
        // Without the extra, currentType stays 0. Only the value 1 gets special handling, here and
        // in initListener; any other value, 2 included, ends with the violation tab clicked.
        if(getIntent().hasExtra("currentType")) {
            currentType = getIntent().getIntExtra("currentType", 0);
        }
        // Moves the cursor from the violation slot to the accident slot before the first click.
        // That click then calls cursorAnim(1, 1), which returns early, so the cursor is not moved
        // twice.
        if(1 == currentType) {
            cursorAnim(0, 1);
        }
    }

    /**
     * 获取未完成的信息任务
     */
    private void getUnFinishedInfo(){
        // Asks the server whether the user has accident and violation records, and shows or hides
        // the red dot on each tab from the answer. A non-success response leaves both dots as they
        // were.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        IllegalDriveRequest illegalDriveRequest = new IllegalDriveRequest();
        illegalDriveRequest.setUserId(userInfo.getUserId());
        illegalDriveRequest.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(illegalDriveRequest,UrlConstants.GET_ILLEGALANDACCIDENT_URL, IllegalAndAccidentResponse.class,
                new ResultCallBack<IllegalAndAccidentResponse>(){
                    @Override
                    public void onDataReturn(IllegalAndAccidentResponse response) {
                        if(NetworkManager.instance().isSucess(response)){
                            IllegalAndAccidentInfo illegalAndAccidentInfo = response.getData();
                            if(illegalAndAccidentInfo.hasAccident()){
                                ivTypeMarkerAccident.setVisibility(View.VISIBLE);
                            }else{
                                ivTypeMarkerAccident.setVisibility(View.INVISIBLE);
                            }
                            if(illegalAndAccidentInfo.hasIllegal()){
                                ivTypeMarkerIllege.setVisibility(View.VISIBLE);
                            }else{
                                ivTypeMarkerIllege.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorMessage) {
                        // Errors go only to the base callback, so the dots keep their previous
                        // state.
                        super.onError(error, errorMessage);
                    }
                });
    }

    /**
     * Runs only when BaseConstants allows Alipay Zhima login, and fetches the warning text through
     * UserDataHelper; an empty warning hides the banner. It is called only when the violation list
     * comes back non-empty, so an empty list leaves the banner as an earlier load set it.
     */
    private void setWarnShow(){
        //需要调用芝麻信用
        if(BaseConstants.allowedUseAlipayZhimaLogin()){
            UserDataHelper.instance(this).getZmxyWarn(new UserDataHelper.OnZmxyWarnDesListener() {
                @Override
                public void onZmxyWarnDesGetted(ZmxyWarn zmxyWarn) {
                    if(!Utils.isEmpty(zmxyWarn.getZmxyIllegalWarn())){
                        tvIllegalInfo.setVisibility(View.VISIBLE);
                        tvIllegalInfo.setText(zmxyWarn.getZmxyIllegalWarn());
                    }else{
                        tvIllegalInfo.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 获取违章数据
     */
    private void getData() {
        // Loads the violation list for the current listType. It first hides the shared empty view
        // and shows lin_ill_top, which the accident and policy loaders hide. The offline check
        // below may then replace both.
        noIllegaLayout.setVisibility(View.GONE);
        lin_ill_top.setVisibility(View.VISIBLE);
        if (!isNetAvailable(xListView)) return;
        // The progress dialog is dismissed on both the data path and the error path.
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        IllegalDriveRequest illegalDriveRequest = new IllegalDriveRequest();
        illegalDriveRequest.setUserId(userInfo.getUserId());
        illegalDriveRequest.setPhone(userInfo.getPhone());
        illegalDriveRequest.setListType(listType);
        NetworkManager.instance().doPost(illegalDriveRequest, UrlConstants.ILLEGAL_TRAFIC_LIST_URL,
                IllegalDriveResponse.class, new ResultCallBack<IllegalDriveResponse>() {
                    @Override
                    public void onDataReturn(IllegalDriveResponse response) {
 
                        dismissDialog();
                        // The listener is called with 3 on every returned response, before the
                        // success check, so it runs even when the server reports a failure.
                        if (MessageManager.instance().getOnUnReadMessageCountListener() != null) {
                            MessageManager.instance().getOnUnReadMessageCountListener().onUnReadMessageReaded(3);
                        }
                        // A non-success response changes nothing on screen beyond dismissing the
                        // dialog.
                        if (NetworkManager.instance().isSucess(response)) {
                            if (null != response.getData() && !response.getData().isEmpty()) {
                                xListView.setVisibility(View.VISIBLE);
                                ll_no_illega_layout.setVisibility(View.GONE);
                                    setWarnShow();//显示芝麻信用提示
                                // This list has no paging. Every load goes through
                                // addSonListBeforeClean, the same call the policy loader uses for
                                // its first page.
                                illegalDriveAdapter.addSonListBeforeClean(response.getData());
                                illegalDriveAdapter.notifyDataSetChanged();
                            } else {
                                // An empty result uses ll_no_illega_layout, the violation-only
                                // empty view, not the shared noIllegaLayout.
                                xListView.setVisibility(View.GONE);
                                ll_no_illega_layout.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorMessage) {
                        super.onError(error, errorMessage);
                        dismissDialog();
                    }
                });

    }

    /**
     * 获取事故数据
     */
    private void getAccidentData() {

        // Loads the accident list, which has no paging and no type filter. It first hides the
        // violation empty view and the top bar so they do not show through after the accident tab
        // takes over.
        ll_no_illega_layout.setVisibility(View.GONE);
        lin_ill_top.setVisibility(View.GONE);
        if (!isNetAvailable(xListAccidentView)) return;
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        IllegalAccidentRequest illegalAccidentRequest = new IllegalAccidentRequest();
        illegalAccidentRequest.setUserId(userInfo.getUserId());
        illegalAccidentRequest.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(illegalAccidentRequest, UrlConstants.QUERY_USER_ACCIDENT_LIST_URL,
                IllegalAccidentResponse.class, new ResultCallBack<IllegalAccidentResponse>() {
                    @Override
                    public void onDataReturn(IllegalAccidentResponse response) {
                        dismissDialog();
                        xListAccidentView.stopLoadMore();
                        if (MessageManager.instance().getOnUnReadMessageCountListener() != null) {
                            MessageManager.instance().getOnUnReadMessageCountListener().onUnReadMessageReaded(3);
                        }
                        if (NetworkManager.instance().isSucess(response)) {
                            if (response.getData() != null && !response.getData().isEmpty()) {
                                xListAccidentView.setVisibility(View.VISIBLE);
                                noIllegaLayout.setVisibility(View.GONE);
                                illegalAccidentAdapter.addSonListBeforeClean(response.getData());
                                illegalAccidentAdapter.notifyDataSetChanged();
                            } else {
                                // The shared empty view is given accident-specific text and image
                                // here because isNetAvailable may have left the offline text in
                                // it.
                                xListAccidentView.setVisibility(View.GONE);
                                tvNullList.setText("没有事故记录");
                                noIllegaLayout.setVisibility(View.VISIBLE);
                                ivNodataBackground.setImageResource(R.drawable.no_illegal_background);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorMessage) {
                        super.onError(error, errorMessage);
                        dismissDialog();
                        xListAccidentView.stopLoadMore();
                    }
                });
    }

    /**
     * Returns true when a network is available. Otherwise it turns the shared empty view into the
     * offline message and hides the top bar and the list passed in, a parameter that shadows the
     * field of the same name. It then returns false, so the caller skips both its request and its
     * dialog.
     */
    private boolean isNetAvailable(XListView xListView) {
        boolean boo = true;
        if (!NetWorkUtils.isNetAvailable(this)) {
            noIllegaLayout.setVisibility(View.VISIBLE);
            lin_ill_top.setVisibility(View.GONE);
            ivNodataBackground.setImageResource(R.drawable.out_of_line_background);
            tvNullList.setText("暂无可用网络");
            xListView.setVisibility(View.GONE);
            boo = false;
        }
        return boo;
    }

    /**
     * 获取保单数据
     *
     * @param pageAccident 当前页
     */
    private void getPoliceData(final int pageAccident) {
        // Loads one page of policies, 10 items per page. The request takes its page from the field
        // pagePolice, while the response handling uses the argument; each caller passes
        // pagePolice, so the two agree.
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        if (null == operatorInfo || !operatorInfo.isShowPolicy()) {
            return;
        }
        lin_ill_top.setVisibility(View.GONE);
        ll_no_illega_layout.setVisibility(View.GONE);
        if (!isNetAvailable(xlsPolicyList)) return;
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        IllegalAccidentRequest illegalAccidentRequest = new IllegalAccidentRequest();
        illegalAccidentRequest.setUserId(userInfo.getUserId());
        illegalAccidentRequest.setPhone(userInfo.getPhone());
        illegalAccidentRequest.setPageSize("10");// 每页的item数量
        illegalAccidentRequest.setPageNum(String.valueOf(pagePolice));// 开始页面
        NetworkManager.instance().doPost(illegalAccidentRequest, UrlConstants.GET_POLICYOFUSER_URL,
                PolicyResponse.class, new ResultCallBack<PolicyResponse>() {
                    @Override
                    public void onDataReturn(PolicyResponse response) {
                        dismissDialog();
                        xlsPolicyList.stopLoadMore();
                        if (NetworkManager.instance().isSucess(response)) {
                            // A page-1 result replaces the list and later pages append to it. An
                            // empty later page leaves the list as it is, so reaching the end of
                            // the data shows nothing new.
                            if (response.getData() != null && !response.getData().getPolicys().isEmpty()) {
                                xlsPolicyList.setVisibility(View.VISIBLE);
                                noIllegaLayout.setVisibility(View.GONE);
                                if (pageAccident == 1) {
                                    policyAdapter.addSonListBeforeClean(response.getData().getPolicys());
                                } else {
                                    policyAdapter.addSonList(response.getData().getPolicys());
                                }
                                policyAdapter.notifyDataSetChanged();
                            } else if (pageAccident == 1) {
                                xlsPolicyList.setVisibility(View.GONE);
                                tvNullList.setText("没有保单记录");
                                noIllegaLayout.setVisibility(View.VISIBLE);
                                ivNodataBackground.setImageResource(R.drawable.no_illegal_background);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorMessage) {
                        super.onError(error, errorMessage);
                        dismissDialog();
                        xlsPolicyList.stopLoadMore();
                        // Rolling back only for pages above 1 keeps pagePolice at 1 or more.
                        // Example: a failed request for page 3 sets it back to 2, so the next
                        // load-more asks for page 3 again.
                        if (pageAccident > 1) {
                            pagePolice--;
                        }
                    }
                });
    }

    /**
     * Wires up the back button, the payment callbacks, the tab and filter clicks, the list item
     * clicks, policy paging and network changes. It then clicks one tab to trigger the first load.
     */
    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Registered on the ListenerManager singleton, so it can fire from elsewhere in the app.
        // The destroyed check stops it from touching this screen's views once the activity is
        // gone.
        ListenerManager.instance().setOnIllegalDetailPayedListener(new OnIllegalDetailPayedListener() {
            @Override
            public void onIllegalPay() {
                if (!SystemUtils.isActivityDestory(IllegalDriveListActivity.this)) {
                    getData();
                }
            }
        });
        if (null != illegalDriveAdapter) {
            illegalDriveAdapter.setOnIllegalPayListener(new OnIllegalPayListener() {
                @Override
                public void onIllegalPay(IllegalDriveInfo illegalDriveInfo) {

                    // Opens the payment dialog for the tapped violation with its id, the fixed
                    // string "pay_peccancy" and its total amount.
                    PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(IllegalDriveListActivity.this, illegalDriveInfo.getId(), "pay_peccancy",illegalDriveInfo.getAllPay());
                    payOrRechargeDialog.setTvPayTypeStr(R.string.insure_pay_str);
                    // showDialog and dismissDialog are paired around each stage, so the progress
                    // dialog shows while pay data is fetched and while the order is paid.
                    payOrRechargeDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
                        @Override
                        public void onStartGetPay() {
                            showDialog("");
                        }

                        @Override
                        public void onGetPaySucessed(boolean isSucess) {
                            dismissDialog();
                        }
                    });
                    payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                        @Override
                        public void onPayDataGetSucess() {
                            dismissDialog();
                        }

                        @Override
                        public void onGetpayOrderSucess() {

                        }

                        @Override
                        public void onOrderStartPay() {
                            showDialog("");
                        }

                        // After a successful payment, the violation list reloads with the current
                        // listType, and then a toast confirms the payment.
                        @Override
                        public void onOrderPaySucess(int payType) {
                            dismissDialog();
                            getData();
                            ToastUtils.show(IllegalDriveListActivity.this, getResources().getText(R.string.pay_sucess_str));
                        }

                        @Override
                        public void onOrderPayFaild(String resultStatus, String memo) {
                            dismissDialog();
                        }
                    });
                }
            });
        }
        // Each tab click follows the same steps: it ignores a repeat click on the selected tab
        // except the first one, shows its list and hides the other two, moves the cursor (which
        // updates currentType), restyles the three labels, then loads. Example: with the accident
        // tab selected (currentType 1), a violation click runs cursorAnim(1, 0) and getData; a
        // second violation click returns at the guard.
        tvViolationRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isFirst&&currentType == 0){
                    return;
                }
                isFirst=false;
                noIllegaLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                xListAccidentView.setVisibility(View.GONE);
                xlsPolicyList.setVisibility(View.GONE);
               
                // This must run before the loaders. It is the only place a click changes
                // currentType, and the network-recovery callback reads currentType to choose what
                // to reload.
                cursorAnim(currentType, 0);
                tvAccidentRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.middle_gray_color));
                tvViolationRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.black_theme));
                tvPolicyRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.middle_gray_color));
                
                tvAccidentRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvViolationRecord.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvPolicyRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Both red dots are refreshed together with the violation list.
                getUnFinishedInfo();
                getData();
  
            }
        });
        tvAccidentRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFirst&&currentType == 1){
                    return;
                }
                isFirst=false;
                noIllegaLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.GONE);
                xListAccidentView.setVisibility(View.VISIBLE);
                xlsPolicyList.setVisibility(View.GONE);
               
                cursorAnim(currentType, 1);
                tvAccidentRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.black_theme));
                tvViolationRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.middle_gray_color));
                tvPolicyRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.middle_gray_color));
                
                tvAccidentRecord.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvViolationRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPolicyRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                
                getUnFinishedInfo();
                getAccidentData();
            }
        });
        tvPolicyRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFirst&&currentType == 2){
                    return;
                }
                isFirst=false;
                noIllegaLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.GONE);
                xListAccidentView.setVisibility(View.GONE);
                xlsPolicyList.setVisibility(View.VISIBLE);
               
                cursorAnim(currentType, 2);
                tvPolicyRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.black_theme));
                tvViolationRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.middle_gray_color));
                tvAccidentRecord.setTextColor(ContextCompat.getColor(IllegalDriveListActivity.this, R.color.middle_gray_color));
                
                tvAccidentRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvViolationRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPolicyRecord.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
              
                // The policy tab refreshes no red dots and restarts the policy list from page 1.
                pagePolice = 1;
                getPoliceData(pagePolice);
            }
        });
        // Switches the violation filter and reloads. Unlike the tabs, there is no repeat-click
        // guard, so each click sends a new request.
        txIllegalUndealed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txIllegalUndealed.setBackgroundResource(R.drawable.illegaldrive_undealed);
                txIllegalDealed.setBackgroundResource(R.drawable.illegaldrive_dealed);
                txIllegalDealed.setTextColor(getResources().getColor(R.color.vice_theme_color));
                txIllegalUndealed.setTextColor(getResources().getColor(R.color.black_back));
                listType="1";
                getData();
            }
        });
        // Sets listType to "2" and reloads; the button styling mirrors the undealed handler with
        // the roles swapped.
        txIllegalDealed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txIllegalUndealed.setBackgroundResource(R.drawable.illegaldrive_unchooseed_left);
                txIllegalDealed.setBackgroundResource(R.drawable.illegaldrive_choosed_right);
                txIllegalDealed.setTextColor(getResources().getColor(R.color.black_back));
                txIllegalUndealed.setTextColor(getResources().getColor(R.color.vice_theme_color));
                listType="2";
                getData();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
                // A position that returns a null item is skipped. The detail screen gets only the
                // violation id, under "illegaId".
                IllegalDriveInfo illegalDriveInfo = (IllegalDriveInfo) adapterView.getItemAtPosition(positon);
                if (null != illegalDriveInfo) {
                    Intent intent = new Intent(IllegalDriveListActivity.this, IllegalDriveInfoActivity.class);
                    intent.putExtra("illegaId", illegalDriveInfo.getId());
                    startActivity(intent);
                }

            }
        });
        xListAccidentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The whole accident record goes into the intent under "illega_info", rather than
                // an id as in the violation list.
                IllegalAccidentListInfo illegalDriveInfo = (IllegalAccidentListInfo) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(IllegalDriveListActivity.this, IllegalAccidentInfoActivity.class);
                intent.putExtra("illega_info", illegalDriveInfo);
                startActivity(intent);
            }
        });
        xlsPolicyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The policy detail screen gets the policy id under "RISK_DETAIL_ID".
                Policys policyInfo = (Policys) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(IllegalDriveListActivity.this, RiskDetailActivity.class);
                intent.putExtra("RISK_DETAIL_ID", policyInfo.getId());
                startActivity(intent);
            }
        });
        xlsPolicyList.setXListViewListener(new XListView.IXListViewListener() {

            // Pull-to-refresh does nothing here; new policy pages come only from load-more.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is made; a failed request rolls it
                // back, an empty page does not.
                pagePolice++;
                getPoliceData(pagePolice);
            }
        });
        // Network changes come from the NetWorkListener singleton. Each callback checks that the
        // activity still exists before touching views.
        NetWorkListener.instance().setOnNetworkChangeListenr(new NetWorkListener.OnNetworkChangeListenr() {
            @Override
            public void onNetworkAvailable() {
                if (!SystemUtils.isActivityDestory(IllegalDriveListActivity.this)) {
                    // Reloads the tab that currentType names. Any value other than 0 or 1 takes
                    // the policy branch, which restarts from page 1.
                    if(currentType == 0){
                        getData();
                    }else if(1 == currentType){
                        getAccidentData();
                    }else {
                        pagePolice=1;
                        getPoliceData(pagePolice);
                    }
                }
            }

            @Override
            public void onNetwrokUnAvailable() {
                if (!SystemUtils.isActivityDestory(IllegalDriveListActivity.this)) {
                    // Shows the offline message in the shared empty view and hides the violation
                    // list; the other two lists keep their visibility.
                    noIllegaLayout.setVisibility(View.VISIBLE);
                    ivNodataBackground.setImageResource(R.drawable.out_of_line_background);
                    tvNullList.setText("暂无可用网络");
                    xListView.setVisibility(View.GONE);
                }
            }
        });
        // isFirst is still true here, so this click passes the repeat guard even though
        // currentType already equals the chosen tab, and the first list load happens through it.
        // With currentType 1 from the intent, the accident tab loads; otherwise the violation tab
        // loads.
        if (1 == currentType) {
            tvAccidentRecord.performClick();
        } else {
            tvViolationRecord.performClick();
        }
    }

    /**
     * @param first  最开始
     * @param newDof 变到第几个
     */
    public void cursorAnim(int first, int newDof) {
        // Slides the cursor horizontally from slot first to slot newDof, where slot n sits at n
        // times moveRanges, and stores newDof in currentType. Equal arguments return at once and
        // leave currentType unchanged.
        if (first == newDof)
            return;
           // Used when moveRanges is still zero. This path takes the tab's measured width without
           // the extra spacing that initView adds.
           if (moveRanges == 0) {
                int width = tvViolationRecord.getMeasuredWidth();
                int paddingRight=tvViolationRecord.getPaddingRight();
                Matrix matrix = new Matrix();
                cursor.setImageMatrix(matrix);
                moveRanges = width;
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) cursor.getLayoutParams();
                lp.width = width - paddingRight*2;
                cursor.setLayoutParams(lp);
            }
         Animation animation = null;
        // Example with moveRanges 116: going from 1 to 2 translates from 116 to 232 px. Each
        // animation starts at the old slot's offset, which is where the previous animation left
        // the cursor.
        if (first == 0 && newDof == 1) {
                animation = new TranslateAnimation(0, moveRanges, 0, 0);
            } else if (first == 1 && newDof == 0) {
                animation = new TranslateAnimation(moveRanges, 0, 0, 0);
            }else  if (first == 0 && newDof == 2) {
                animation = new TranslateAnimation(0, moveRanges*2, 0, 0);
            } else if (first == 2 && newDof == 0) {
                animation = new TranslateAnimation(moveRanges*2, 0, 0, 0);
            } else if (first == 1 && newDof == 2) {
                animation = new TranslateAnimation(moveRanges, moveRanges*2, 0, 0);
            } else if (first == 2 && newDof == 1) {
                animation = new TranslateAnimation(moveRanges*2, moveRanges, 0, 0);
            }
            // setFillAfter keeps the cursor drawn at the end offset while its layout position
            // stays at slot 0, so every offset is measured from slot 0.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            currentType = newDof;
        }
    }

/*
 * Shows the user's order list one page at a time and sends a tapped order to a detail, payment or
 * main screen, chosen by its fixed-price type and status. initListener uses the list and adapter
 * built in initView, so initView must run first. initListener registers the OrderManager callbacks
 * before it shows a dialog and asks for page 1, so the first response is caught. Each loaded page
 * is appended to the adapter, and load-more asks for the next page through the shared page
 * counter. An update callback clears the adapter and reloads from page 1. A Zmxy warning header is
 * added once, when a loaded page holds an unpaid order.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.OrderAdpater;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;
import com.valvavo.ucarselfdrive.bean.response.OrderListResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

import java.util.ArrayList;

/**
 * Description: 行程列表页面
 */
public class OrderListActivity extends BaseActivity {
    private XListView xListView;
    private RelativeLayout rlNoTripLayou;
    private ImageView ivStartTripNow;
    /**
     * Next page to request. Every request post-increments it, so after the first call asks for
     * page 1 it holds 2.
     */
    private int page = 1;
    private TextView centerTv;
    private OrderAdpater orderAdpater;
    
    private View zmxyWarnHeaderView;
    private MyTextView tvZmxyWarn; // 芝麻信用评分提示信息view
    /**
     * It is never reset, not even by the full reload, so the header is added at most once while
     * this activity lives.
     */
    private boolean hasShowWarnNotice = false; // 当前页是否展示芝麻信用预警

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initView() {
        orderAdpater = new OrderAdpater(this);
        centerTv = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.title_under_line).setVisibility(View.GONE); // 取消分割线
        rlNoTripLayou = (RelativeLayout) findViewById(R.id.rl_no_trip_layout);
        ivStartTripNow = (ImageView) findViewById(R.id.iv_start_trip);
        centerTv.setText(getString(R.string.trip_manager_str));
        
        // Inflated with no parent and kept off the list until setWarnShow's callback adds it as a
        // header.
        zmxyWarnHeaderView = View.inflate(this, R.layout.zmxy_warn_description_layout, null);
        tvZmxyWarn = (MyTextView)zmxyWarnHeaderView.findViewById(R.id.tv_zmxy_warn);
        xListView = (XListView) findViewById(R.id.xls_order);
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(true);
        xListView.setAdapter(orderAdpater);
        // Enables the pull-up footer that fires onLoadMore below.
        xListView.setPullLoadEnable(true);
    }
    
    /**
     * Asks for the warning text only when the operator info allows free deposit and the Alipay
     * Zhima login check passes. Otherwise it does nothing.
     */
    private void setWarnShow(){
        if(UserDataHelper.instance(getApplication()).getOperatorInfo().isAllowedFreeDesposit() && BaseConstants.allowedUseAlipayZhimaLogin()){
            //去请求
            UserDataHelper.instance(this).getZmxyWarn(new UserDataHelper.OnZmxyWarnDesListener() {
                @Override
                public void onZmxyWarnDesGetted(ZmxyWarn zmxyWarn) {
                    // Later pages with unpaid orders still send the request, but this check
                    // ignores them after the first time, and it also skips empty warning text.
                    if(!hasShowWarnNotice && !Utils.isEmpty(zmxyWarn.getZmxyOrderWarn())){
                        xListView.addHeaderView(zmxyWarnHeaderView);
                        tvZmxyWarn.setText(zmxyWarn.getZmxyOrderWarn());
                        hasShowWarnNotice = true;
                    }
                }
            });
            
        }
    }
    

    @Override
    public void initListener() {
        OrderManager.instance().initUnCompetedOrderForB(false);
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OrderManager.instance().setOrderListUpdateListener(new OrderManager.OrderListUpdateListener() {
            @Override
            public void onOrderUpdate() {
                // The update arrives asynchronously, so the views may already be gone.
                if (SystemUtils.isActivityDestory(OrderListActivity.this)) return;
                orderAdpater.clearAllList();
                // A full reload resets the adapter and restarts from page 1. Here page is
                // post-incremented, like the initial load and load-more.
                page = 1;
                OrderManager.instance().getOrderList(page++);
            }
        });
        OrderManager.instance().setOrderListListener(new OrderManager.OrderListListener() {
            @Override
            public void onOrderLoaded(OrderListResponse listResponse) {
                dismissDialog();
                // The empty-state layout replaces the list only when the adapter holds nothing
                // yet. An empty later page falls to the last branch. For example, page 3 returning
                // no items while 20 are shown only stops load-more.
                if (orderAdpater.getCount() == 0 && (listResponse.getData() == null || listResponse.getData().getData() == null || listResponse.getData().getData().isEmpty())) {
                    rlNoTripLayou.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                } else if (listResponse.getData() != null && listResponse.getData().getData() != null && !listResponse.getData().getData().isEmpty()) {
                    rlNoTripLayou.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                    // Checked for each loaded page, not for the whole list.
                    if(hasNotPayOrder(listResponse.getData().getData())){ // 有未支付订单时展示芝麻信用提示
                        setWarnShow();
                    }
                    orderAdpater.addSonList(listResponse.getData().getData());
                    orderAdpater.notifyDataSetChanged();
                    xListView.stopLoadMore();
                } else {
                    xListView.stopLoadMore();
                }
            }
        });
        // This dialog is closed in onOrderLoaded, whatever the response holds.
        showDialog("");
        OrderManager.instance().getOrderList(page++);

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests the current page number, then advances it for the next pull.
                OrderManager.instance().getOrderList(page++);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The null check below skips positions that give no order item.
                final OrderListItemData order = (OrderListItemData) parent.getItemAtPosition(position);
                if (null != order && (!OrderAdpater.isCancledOrder(order) || "700".equals(order.getOrderFixedPriceType()))) { // 已取消的订单中只有700类型可以点击
                    if ("600".equals(order.getOrderFixedPriceType())
                            || "800".equals(order.getOrderFixedPriceType())) {
                        Intent intent = null;
                        if ("6".equals(order.getOrderStatus())
                                || "13".equals(order.getOrderStatus())
                                || "9".equals(order.getOrderStatus())) {
                            intent = new Intent(OrderListActivity.this, ShortRentOrderDetailAndPayActivity.class);
                        } else if ("2".equals(order.getOrderStatus()) ||
                                "11".equals(order.getOrderStatus())
                                || "10".equals(order.getOrderStatus())) {
                            //如果是使用中，跳转到首页
                            if(initOrderForMainUseCarPanel(order)){
                                if (ListenerManager.instance().getOnShowUseingOrderListener() != null) {
                                    ListenerManager.instance().getOnShowUseingOrderListener().onShowUseingOrder();
                                }
                                intent = new Intent(OrderListActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                // Cleared so the shared start below does not launch a second
                                // activity after MainActivity.
                                intent = null;
                            }
                        } else {
                            intent = new Intent(OrderListActivity.this, OfficeForBResultActivity.class);
                        }
                        if (null != intent){
                            // These screens read the id under "orderId". OrderDetailAndPayActivity
                            // below reads "order_id".
                            intent.putExtra("orderId", order.getOrderID());
                            startActivity(intent);
                        }
                    } else if ("700".equals(order.getOrderFixedPriceType())
                            && !"10".equals(order.getOrderStatus())
                            && !"11".equals(order.getOrderStatus())) {
                        Intent intent = new Intent(OrderListActivity.this, LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", order.getOrderID());
                        startActivity(intent);

                        // Runs after the long-rent screen starts, and its result is ignored, so
                        // the panel may or may not be updated.
                        initOrderForMainUseCarPanel(order);
                    } else {
                        int orderType = OrderAdpater.getOrderType(order);
                        if (orderType == OrderAdpater.CURRENT_ORDER_TYPE) {//当前订单，跳转到首页
                            Intent intent = new Intent(OrderListActivity.this, MainActivity.class);
                            // Fires before either check below, even when neither check leads to
                            // MainActivity.
                            if (ListenerManager.instance().getOnShowUseingOrderListener() != null) {
                                ListenerManager.instance().getOnShowUseingOrderListener().onShowUseingOrder();
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (initOrderForMainUseCarPanel(order)) {
                                startActivity(intent);
                                finish();
                            } else {
                                // && binds tighter than ||, so this reads (A order and booked
                                // successfully) or booking, all taken from OrderManager's own
                                // order, not the tapped one.
                                if (OrderManager.instance().isAOrder() && OrderManager.instance().isOrderInBookedSucess()
                                        || OrderManager.instance().isOrderInBooking()) {
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        } else if (order.getOrderStatus().equals("5") || order.getOrderStatus().equals("13")) {//跳转至订单详情和支付界面
                            Intent intentEvaluate = new Intent(OrderListActivity.this, OrderDetailAndPayActivity.class);
                            intentEvaluate.putExtra("order_id", order.getOrderID());
                            startActivity(intentEvaluate);
                        } else {    //其余状态，跳转至订单详情界面
                            Intent intentDetail = new Intent(OrderListActivity.this, OrderDetailAndPayActivity.class);
                            intentDetail.putExtra("order_id", order.getOrderID());
                            startActivity(intentDetail);
                        }
                    }
                }
            }
        });
        ivStartTripNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListenerManager.instance().getStartTripListener() != null) {
                    ListenerManager.instance().getStartTripListener().onStartTrip();
                }
                finish();
            }
        });
        // Closes this list when a car is used from another page.
        ListenerManager.instance().registOtherPageUsecarListener(new OnBOrderUseCarListener() {
            @Override
            public void onUseCarSucess(Order orderb) {
                if (SystemUtils.isActivityDestory(OrderListActivity.this)) return;
                finish();
            }

            @Override
            public void onUseCarFailed(String errorMessage) {

            }
        });
    }
    
    /**
     * 预约中、使用中或预约成功的订单，初始化首页用车面板的订单信息
     */
    private boolean initOrderForMainUseCarPanel(OrderListItemData selectOrder) {
        // Accepts only orders that are booking, in use or booked successfully. It reloads
        // OrderManager's incomplete order when it holds none, or when its order is in
        // return-and-check status or not in use. A true result tells the caller it may go to
        // MainActivity.
        if (selectOrder.isOrderInBooking() ||selectOrder.isOrderInUsing() || selectOrder.isOrderInBookedSucess()) {
            if(OrderManager.instance().getOrder() == null){
                OrderManager.instance().initNoCompleteOrder();
            }else{
                if (OrderManager.instance().isOrderInReturnAndCheckStatus() || ! OrderManager.instance().isOrderInUsing()) {
                    OrderManager.instance().initNoCompleteOrder();
                }
            }
            return true;
        }
        return false;
    }

    private boolean hasNotPayOrder(ArrayList<OrderListItemData> selectOrders){
        if(selectOrders == null || selectOrders.isEmpty()) return false;
        for(OrderListItemData selectOrder : selectOrders) {
            // The caller treats statuses 5 and 13 as unpaid. This is the same pair that opens the
            // detail-and-pay screen on tap.
            if ("5".equals(selectOrder.getOrderStatus())
                    || "13".equals(selectOrder.getOrderStatus())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Bottom dialog that cannot be cancelled or closed by an outside touch, showing an order's
 * pre-authorization amount and a countdown. Its two buttons forward to whatever
 * OnPreAuthorOperatorListener the ListenerManager singleton holds. On construction it also hands
 * the singleton a countdown listener that writes each tick into the dialog, relays it to a second
 * listener, and reports the end of the countdown. A back-key press asks the library-wide exit
 * listener to exit the app.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.utils.TimeUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.TimeCountForListener;

/**
 * 预授权支付引导
 */
public class PayPreAuthorDialog extends BaseDialog {


    private TextView tvPreAuthMoney;
    private RelativeLayout rlBankPay;
    private LinearLayout llCancleForPayOrder;
    private TextView tvPreAuth;
    private TextView tvPreAuthorTimeCountDown;
    private Order order;
    private long exitTime = 0;

    /**
     * order is stored before initView runs, because initView reads it to fill in the amount and
     * the starting countdown.
     */
    public PayPreAuthorDialog(Context context,Order order) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.order = order;
        initView();
        setListener();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.pay_pre_author_dialog, null);
        setContentView(view);
        tvPreAuthMoney = (TextView) view.findViewById(R.id.tv_pre_auth_money);
        rlBankPay = (RelativeLayout) view.findViewById(R.id.rl_bank_pay);
        llCancleForPayOrder = (LinearLayout) view.findViewById(R.id.ll_cancle_for_pay_order);
        tvPreAuth = (TextView) view.findViewById(R.id.tv_pre_auth);
        tvPreAuthorTimeCountDown = (TextView) view.findViewById(R.id.tv_pre_author_time_count_down);


        if(order != null) {
            tvPreAuthMoney.setText("" + order.getPreAuhtorPrice());
            // countTime must be a numeric string: Long.parseLong throws on null or non-numeric
            // text, which would fail the constructor.
            tvPreAuthorTimeCountDown.setText(""+ TimeUtils.getMinterAndSecoundsStr(Long.parseLong(order.getCountTime())));
        }

    }

    private void setListener() {
        tvPreAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ListenerManager.instance().getOnPreAuthorOperatorListener() != null) {
                    ListenerManager.instance().getOnPreAuthorOperatorListener().inSureToPreAuthor();
                }
            }
        });

        llCancleForPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ListenerManager.instance().getOnPreAuthorOperatorListener() != null) {
                    ListenerManager.instance().getOnPreAuthorOperatorListener().cancleOrder();
                }
            }
        });

        // The timer itself is driven elsewhere; this dialog only receives its ticks and its finish
        // event through this listener.
        ListenerManager.instance().setTimeCountForUnionPreAuthorOrderListener(new TimeCountForListener() {
            @Override
            public void onCountDownTimeUpdate(String timerStr) {
                // The label is updated only while the dialog is showing, but each tick is still
                // relayed to the cancel-confirm listener when one is set.
                if(isShowing()) {
                    tvPreAuthorTimeCountDown.setText("" + timerStr);
                }
                if(ListenerManager.instance().getTimeCountForCancleInSureDialogListener() != null){
                    ListenerManager.instance().getTimeCountForCancleInSureDialogListener().onCountDownTimeUpdate(timerStr);
                }
            }

            @Override
            public void onCountDownTimeFinsh() {
                if(ListenerManager.instance().getOnPreAuthorOperatorListener() != null) {
                    ListenerManager.instance().getOnPreAuthorOperatorListener().onDownCountFinish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        // A back-key down event is always consumed, even when no exit listener is registered, so
        // back never simply closes this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(LibListenerManager.instance().getExitAppListener() != null){
                LibListenerManager.instance().getExitAppListener().exitApp();
            }
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}

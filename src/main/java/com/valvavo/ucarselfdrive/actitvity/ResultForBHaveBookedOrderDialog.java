/*
 * Builds the notice shown when the user already holds a booked order, with one button that closes
 * it and one that jumps to the order list. Its checkbox writes the order's booked-order id string
 * to preferences under the key user_has_long_rent_order_key. As in the other dialogs, all setup
 * happens in the constructor.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * @describe 描述：当预约时，用户已经存在一个预约订单，再弹出提示对话框
 */
public class ResultForBHaveBookedOrderDialog extends CenterBaseForBOrderDialog {
    private TextView tvKnow, tvGotoDetail;
    private CheckBox cbIsNoticeAgain;
    private boolean isHasShowOnce = false;
    private Order order;

    public ResultForBHaveBookedOrderDialog(Context context, Order order) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        // The order is read only when the checkbox gets checked, but it has to be present by then.
        this.order = order;
        // 是否可以取消
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        View view = View.inflate(context, R.layout.dialog_result_forb_has_order_layout, null);
        tvKnow = (TextView) view.findViewById(R.id.tv_know);
        tvGotoDetail = (TextView) view.findViewById(R.id.tv_goto_detail);
        cbIsNoticeAgain = (CheckBox) view.findViewById(R.id.cb_is_notice_again);
        initViewListener();
        setContentView(view);
        isHasShowOnce = true;
    }

    /**
     * 点击事件监听
     */
    private void initViewListener() {
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvGotoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到订单列表
                Intent intent = new Intent(context, OrderListActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        cbIsNoticeAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box stores the id, and each new check overwrites it.
                // Unchecking leaves the stored value unchanged.
                if (isChecked) {
                    PreferencesUtils.putString(getContext(), "user_has_long_rent_order_key", order.getHasbookedOrderIdStr());
                }
            }
        });
    }
}

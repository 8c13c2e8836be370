/*
 * Builds a dialog, not closed by touching outside, that confirms a booked car by showing its
 * picture and plate number from the given Order. The constructor does all setup and reads the
 * order right away, so the order must be non-null when passed in. Both buttons close the dialog,
 * and one of them opens the order list first.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * @describe 描述：当成功预约到车辆之后，弹出提示对话框
 */
public class ResultForBDialog extends CenterBaseForBOrderDialog {
    private TextView tvKnow, tvCarNumber, tvGotoDetail;
    private ImageView ivCarIcon;
    /**
     * Set to true at the end of initView, so it already reads true once construction finishes,
     * before show() is ever called.
     */
    private boolean isHasShowOnce = false;
    private Order order;

    public ResultForBDialog(Context context, Order order) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.order = order;
        // 是否可以取消
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        View view = View.inflate(context, R.layout.dialog_result_forb_layout, null);
        ivCarIcon = (ImageView) view.findViewById(R.id.iv_car_icon);
        tvKnow = (TextView) view.findViewById(R.id.tv_know);
        tvCarNumber = (TextView) view.findViewById(R.id.tv_car_number);
        tvGotoDetail = (TextView) view.findViewById(R.id.tv_goto_detail);
        // With an empty image URL no load is started, and the image view keeps what the layout
        // gives it.
        if (!Utils.isEmpty(order.getCarImgUrl())) {
            NetworkManager.instance().loadImageForFile(order.getCarImgUrl(),
                    ivCarIcon, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        }
        tvCarNumber.setText(order.getPlateNum());
        // Listeners are attached before the view becomes the dialog content; both buttons end by
        // calling dismiss().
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
                // Opens the order list from the dialog's context, then closes the dialog.
                context.startActivity(intent);
                dismiss();
            }
        });
    }

    public boolean isHasShowOnce() {
        return isHasShowOnce;
    }
}

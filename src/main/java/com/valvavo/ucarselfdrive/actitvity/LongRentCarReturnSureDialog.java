/*
 * Shows a confirmation dialog for returning a long-rental car. It displays the given return info;
 * on confirm it closes itself and then calls the caller's listener, while cancel only closes it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;

public class LongRentCarReturnSureDialog extends CenterBaseDialog {

    private OnLongRentOrderReturnCarDialogListener onLongRentOrderReturnCarDialogListener;//确认还车监听
    private String strReturnCarInfo;

    private View view;

    public LongRentCarReturnSureDialog(Context context, String strReturnCarInfo, OnLongRentOrderReturnCarDialogListener onLongRentOrderReturnCarDialogListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.strReturnCarInfo = strReturnCarInfo;
        this.onLongRentOrderReturnCarDialogListener = onLongRentOrderReturnCarDialogListener;
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.long_rent_car_order_return_car_sure_dialog_layout, null);//初始化布局
        setContentView(view);//设置布局view
        TextView tvReturnCarInfo = (TextView) view.findViewById(R.id.tv_long_rent_car_order_info);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle_order);
        TextView tvSubmitReturnCar = (TextView) view.findViewById(R.id.tv_return_car);

        // The info is turned into text by string concatenation before it is displayed.
        tvReturnCarInfo.setText("" + strReturnCarInfo);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LongRentCarReturnSureDialog.this.dismiss();
            }
        });
        tvSubmitReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs. With a null listener, confirm
                // behaves like cancel.
                LongRentCarReturnSureDialog.this.dismiss();
                if (onLongRentOrderReturnCarDialogListener != null) {
                    onLongRentOrderReturnCarDialogListener.onSubmitReturnCar();
                }
            }
        });
    }

    /**
     * Implemented by the caller to carry out the car return once the user confirms.
     */
    public interface OnLongRentOrderReturnCarDialogListener {
        void onSubmitReturnCar();
    }
}

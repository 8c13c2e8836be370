/*
 * Confirmation dialog that shows the zhifubao account and name the caller sets. Its sure and
 * cancel buttons only forward to the SelectButtonListener given in the constructor. Neither button
 * closes the dialog, so the listener has to dismiss it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.qingxiang.jmzc.R;

public class SureForDespositDialog extends CenterBaseForBOrderDialog {


    private TextView tvCountZhifubao;
    private TextView tvNameZhifubao;
    private TextView tvSure;
    private TextView tvCancel;
    private SelectButtonListener selectButtonListener;
    private String zhifubaoCount;
    private String zhifubaoName;


    public SureForDespositDialog(Context context, SelectButtonListener selectButtonListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        this.selectButtonListener = selectButtonListener;
        initView();
    }

    private void initView() {
        // The views are bound from the inflated view before setContentView. The setters below can
        // therefore be called at any time after construction.
        View view = View.inflate(context, R.layout.dialog_sure_for_desposit_layout, null);
        tvCountZhifubao = (TextView) view.findViewById(R.id.tv_count_zhifubao);
        tvNameZhifubao = (TextView) view.findViewById(R.id.tv_name_zhifubao);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        initViewListener();
        setContentView(view);

    }

    private void initViewListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, both buttons do nothing.
                if (selectButtonListener != null)
                    selectButtonListener.onCancel();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectButtonListener != null)
                    selectButtonListener.onsure();
            }
        });
    }

    public void setZhifubaoCount(String zhifubaoCount) {
        this.zhifubaoCount = zhifubaoCount;
        tvCountZhifubao.setText(zhifubaoCount);
    }

    public void setZhifubaoName(String zhifubaoName) {
        this.zhifubaoName = zhifubaoName;
        tvNameZhifubao.setText(zhifubaoName);
    }

    //提交按钮事件用户选择
    public interface SelectButtonListener {
        void onsure();

        void onCancel();
    }
}

/*
 * Builds a centered notice dialog with a title, a message and up to two buttons, and can swap the
 * message for a text input. The constructor inflates the layout and wires both buttons, so the
 * setters can be called right after construction and before the dialog is shown. Callers change
 * text, colours and visibility through the setters and get clicks through one
 * OnDialogOperatorListener. The right button passes the listener the current input text. Both
 * buttons close the dialog, except when input is required and the field is empty.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;

public class CommonCustomerCenterNoticeDialog extends CenterBaseDialog {
    private View view;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvNoticeStrLable;
    private TextView tvNoticeStrTitle;
    private View viewSplit;
    private EditText et;
    /**
     * Toast text shown when required input is empty; if it is null or empty, the click is refused
     * without a message.
     */
    private String nullVerityNoticeStr;

    private OnDialogOperatorListener onDialogOperatorListener;
    /**
     * When true, the right button will not proceed while the input is empty; only setEtConfig sets
     * it.
     */
    private boolean shoudVerityNull = false;

    private String noticeStr;

    public CommonCustomerCenterNoticeDialog(Context context, String noticeStr) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.noticeStr = noticeStr;
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.common_customer_center_notice_dialog_layout, null);
        this.setContentView(view);

        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);

        viewSplit = view.findViewById(R.id.view_split);
        et = (EditText) view.findViewById(R.id.et);
        tvNoticeStrLable = (TextView) view.findViewById(R.id.tv_notice_str_lable);
        tvNoticeStrTitle = (TextView) view.findViewById(R.id.tv_title);


        // The constructor message is applied only when non-empty, otherwise the layout's own text
        // stays.
        if (!Utils.isEmpty(noticeStr)) {
            tvNoticeStrLable.setText(noticeStr);
        }

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left click notifies the listener if there is one, then dismisses either way.
                if (onDialogOperatorListener != null) {
                    onDialogOperatorListener.onLeftClick();
                }
                dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the input is never checked and the dialog simply closes.
                if (onDialogOperatorListener != null) {
                    // Empty required input returns early, so the dialog stays open for the user to
                    // type and the listener is not called.
                    if (shoudVerityNull && Utils.isEmpty(et.getText().toString())) {
                        if (!Utils.isEmpty(nullVerityNoticeStr))
                            ToastUtils.show(context, nullVerityNoticeStr);
                        return;
                    }
                    onDialogOperatorListener.onRightClick(et.getText().toString());
                }
                dismiss();
            }
        });
    }

    /**
     * A colour of 0 or empty text leaves that part unchanged, so each can be set alone; for
     * example, setLeftButton(null, color) only recolours the button.
     */
    public void setLeftButton(String text, int leftColor) {
        if (leftColor != 0) {
            tvLeft.setTextColor(leftColor);
        }
        if (!Utils.isEmpty(text)) {
            tvLeft.setText(text);
        }

    }

    public void setRightButton(String text, int rightColor) {
        if (rightColor != 0) {
            tvRight.setTextColor(rightColor);
        }
        if (!Utils.isEmpty(text)) {
            tvRight.setText(text);
        }

    }


    public void setTitle(String title) {
        if (!Utils.isEmpty(title)) {
            tvNoticeStrTitle.setText(title);
        }
    }


    public void setMessage(String message) {
        if (!Utils.isEmpty(message)) {
            tvNoticeStrLable.setText(message);
        }
    }

    /**
     * Each visibility change is followed by showBtnSplit so the divider stays consistent; hiding
     * the left button also hides the divider.
     */
    public void setLeftShow(boolean isLeftShow) {
        if (isLeftShow) {
            tvLeft.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        showBtnSplit();
    }


    public void setRightShow(boolean isRightShow) {
        if (isRightShow) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        showBtnSplit();
    }

    /**
     * The divider between the buttons shows only when both buttons are VISIBLE.
     */
    private void showBtnSplit() {
        if (tvLeft.getVisibility() == View.VISIBLE && tvRight.getVisibility() == View.VISIBLE) {
            viewSplit.setVisibility(View.VISIBLE);
        } else {
            viewSplit.setVisibility(View.GONE);
        }
    }


    /**
     * 设置为真时，必须设置输入框的值
     */
    public void setEtConfig(String hint, String inputOperatorNotice, boolean tive) {
        // Shows the input in place of the message label and applies the hint only when non-empty.
        // Because the label is now GONE, a later setMessage has no visible effect.
        shoudVerityNull = tive;
        this.nullVerityNoticeStr = inputOperatorNotice;
        et.setVisibility(View.VISIBLE);
        tvNoticeStrLable.setVisibility(View.GONE);
        if (!Utils.isEmpty(hint)) {
            et.setHint(hint);
        }
    }


    public void setOnDialogOperatorListener(OnDialogOperatorListener onDialogOperatorListener) {
        this.onDialogOperatorListener = onDialogOperatorListener;
    }

}

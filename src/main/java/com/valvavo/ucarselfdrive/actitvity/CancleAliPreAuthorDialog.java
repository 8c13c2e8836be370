/*
 * Shows a modal dialog with two modes chosen by whether a result object is passed. With no result
 * it shows the cancel action, whose button reports onSubmitCanclePreAuthor. With a result it hides
 * that action, shows the result message and turns the left button into a confirm that reports
 * whether the cancel succeeded.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CancleAliPreAuthorResult;

public class CancleAliPreAuthorDialog extends CenterBaseDialog {
    private View view;
    private OnSubmitCancleAliPreAuthor onSubmitCancleAliPreAuthor;

    private CancleAliPreAuthorResult cancleAliPreAuthorResult;

    public CancleAliPreAuthorDialog(Context context, CancleAliPreAuthorResult cancleAliPreAuthorResult, OnSubmitCancleAliPreAuthor onSubmitCancleAliPreAuthor) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.cancleAliPreAuthorResult = cancleAliPreAuthorResult;
        this.onSubmitCancleAliPreAuthor = onSubmitCancleAliPreAuthor;
        // Neither an outside touch nor the back key closes it, so only its buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.cancle_ali_pre_auth_result_info_dialog_layout, null);
        setContentView(view);
        TextView cancleInfo = view.findViewById(R.id.tv_cancle_pre_author_faild_info);
        TextView tvCancle = view.findViewById(R.id.tv_left);
        TextView canclePreAuthor = view.findViewById(R.id.tv_cancle_pre_author);
        if (cancleAliPreAuthorResult != null) {
            canclePreAuthor.setVisibility(View.GONE);
            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            cancleInfo.setText("" + cancleAliPreAuthorResult.getMsg());
            tvCancle.setText(R.string.sure_str);
        }

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no result, the left button only closes the dialog and no callback runs.
                if (onSubmitCancleAliPreAuthor != null && cancleAliPreAuthorResult != null) {
                    onSubmitCancleAliPreAuthor.onLeftButtonClick(cancleAliPreAuthorResult.hasCancleSucess());
                }
            }
        });

        canclePreAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSubmitCancleAliPreAuthor != null) {
                    onSubmitCancleAliPreAuthor.onSubmitCanclePreAuthor();
                }
            }
        });
    }

    public interface OnSubmitCancleAliPreAuthor {
        void onSubmitCanclePreAuthor();

        void onLeftButtonClick(boolean isSucess);
    }
}

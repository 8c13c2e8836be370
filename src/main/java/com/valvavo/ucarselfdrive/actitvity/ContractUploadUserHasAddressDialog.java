/*
 * Collects a contact address from the user and submits it through
 * UserDataHelper.uploadUserAddress, passing along the caller's update listener. The constructor
 * stores an optional notice and the listener, then inflates the layout and wires cancel and
 * submit. Touching outside the dialog does not close it.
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
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

public class ContractUploadUserHasAddressDialog extends CenterBaseDialog {
    private View view;
    private String addressInputNocie;
    private UserDataHelper.OnUserAddressUpdataListener onUserAddressUpdataListener;

    public ContractUploadUserHasAddressDialog(Context context, String addressInputNocie, UserDataHelper.OnUserAddressUpdataListener onUserAddressUpdataListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.addressInputNocie = addressInputNocie;
        this.onUserAddressUpdataListener = onUserAddressUpdataListener;
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        view = View.inflate(context, R.layout.contract_dialog_upload_user_address_loyout, null);
        setContentView(view);

        TextView tvInputAddressNotice = (TextView) view.findViewById(R.id.tv_input_address_notice);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        EditText addressInput = (EditText) view.findViewById(R.id.et_user_address_input);

        // The notice line shows only when non-empty; otherwise it is removed from the layout.
        if (!Utils.isEmpty(addressInputNocie)) {
            tvInputAddressNotice.setVisibility(View.VISIBLE);
            tvInputAddressNotice.setText("" + addressInputNocie);
        } else {
            tvInputAddressNotice.setVisibility(View.GONE);
        }


        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = addressInput.getText().toString();
                // Empty input gets a toast and the dialog stays open for another try.
                if (Utils.isEmpty(address)) {
                    ToastUtils.show(context, "请输入有效联系地址");
                    return;
                } else {
                    // Non-empty input is uploaded with the owner activity as context. This handler
                    // does not dismiss the dialog itself.
                    UserDataHelper.instance(getOwnerActivity()).uploadUserAddress(address, onUserAddressUpdataListener);
                }

            }
        });
    }


}

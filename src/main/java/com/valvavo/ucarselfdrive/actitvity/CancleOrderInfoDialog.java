/*
 * Collects why the user is cancelling an order. The reasons from the cancel response appear as
 * toggleable grid cells, next to a free-text box with a live character count. Submitting builds
 * the request from the user's phone and id, the optional GPS position, the order id and the chosen
 * reasons. It then closes the dialog, calls onSure, and posts the request while the host activity
 * shows a loading dialog. The response does nothing except hide that loading dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.AbstractTextWatcher;
import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.CancleOrderReasonAdapter;
import com.valvavo.ucarselfdrive.bean.CancleReasonItemInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleReasonRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleReasonResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

public class CancleOrderInfoDialog extends CenterBaseDialog {

    private View view;
    private EditText etOrderCancleOtherReason;
    /**
     * Ids and names of the selected reasons, kept in parallel in tap order; toggling a cell off
     * removes the first equal entry from each list.
     */
    private ArrayList<String> choosedReasons = new ArrayList<>();
    private ArrayList<String> choosedStringReasons = new ArrayList<>();
    private OnOperatorListener onOperatorListener;
    private OrderCancleResponse orderCancleResponse;
    private String orderId = "";

    public CancleOrderInfoDialog(Context context, OrderCancleResponse orderCancleResponse, String orderId, OnOperatorListener onOperatorListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.orderCancleResponse = orderCancleResponse;
        this.orderId = orderId;
        this.onOperatorListener = onOperatorListener;
        // Only outside touches are blocked; the back key can still close the dialog without
        // submitting.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.cancle_order_info_dialog_layout, null);
        GridView gridView = view.findViewById(R.id.gv_cancle_reason);
        TextView tvOrderCancleInfo = view.findViewById(R.id.tv_order_cancle_info);
        final TextView tvTextChangeInfo = view.findViewById(R.id.tv_text_change_info);
        setContentView(view);

        final CancleOrderReasonAdapter cancleOrderReasonAdapter = new CancleOrderReasonAdapter(context);
        // Assumes the response carries data; a null getData() throws here, while the dialog is
        // being built.
        cancleOrderReasonAdapter.addSonList(orderCancleResponse.getData().getReasons());
        gridView.setAdapter(cancleOrderReasonAdapter);
        tvOrderCancleInfo.setText("" + orderCancleResponse.getMessage());
        etOrderCancleOtherReason = view.findViewById(R.id.et_order_cancle_other_reason);
        TextView tvOrderCancleReaseonSubmit = view.findViewById(R.id.tv_order_cancle_reason_submit);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CancleReasonItemInfo cancleReasonItemInfo = (CancleReasonItemInfo) parent.getItemAtPosition(position);
                // The cell's activated state records whether its reason is selected, so each tap
                // flips the highlight and the list membership together.
                if (view.isActivated()) {
                    view.setActivated(false);
                    choosedReasons.remove(cancleReasonItemInfo.getId());
                    choosedStringReasons.remove(cancleReasonItemInfo.getName());
                } else {
                    view.setActivated(true);
                    choosedReasons.add(cancleReasonItemInfo.getId());
                    choosedStringReasons.add(cancleReasonItemInfo.getName());
                }
            }
        });

        tvOrderCancleReaseonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadOrderCancleReason();
            }
        });

        etOrderCancleOtherReason.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                int length = s.length();
                // Shows the current length against 100. For example, 12 typed characters give 12
                // and 100 in the formatted text; the limit is only displayed here and not
                // enforced.
                tvTextChangeInfo.setText(String.format(context.getResources().getString(R.string.input_char_limted_show), length, 100));
            }
        });
    }

    private void uploadOrderCancleReason() {
        // Adds both request keys, which may be empty here, to NetworkManager's empty-parameter
        // list before the request is built: "ids" is empty when no reason is chosen and
        // "cancelContent" when the text box is blank.
        NetworkManager.instance().addNeedPutEmptyParams("ids");
        NetworkManager.instance().addNeedPutEmptyParams("cancelContent");
        OrderCancleReasonRequest orderCancleReasonRequest = new OrderCancleReasonRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (lastLocation != null) {
        	orderCancleReasonRequest.setPhoneGps(lastLocation.getGPS());
        }
        orderCancleReasonRequest.setPhone(userInfo.getPhone());
        orderCancleReasonRequest.setUserId(userInfo.getUserId());
        orderCancleReasonRequest.setOrderID(orderId);
        String reasonReasonStrs = "";
        // Joins the ids with commas and no trailing separator: selecting 3 then 7 gives "3,7", and
        // selecting nothing gives "".
        for (int i = 0; i < choosedReasons.size(); i++) {
            if (i != choosedReasons.size() - 1) {
                reasonReasonStrs = reasonReasonStrs + choosedReasons.get(i) + ",";
            } else {
                reasonReasonStrs = reasonReasonStrs + choosedReasons.get(i);
            }
        }

        String reasonStringReasonStrs = "";
        for (int i = 0; i < choosedStringReasons.size(); i++) {
            if (i != choosedStringReasons.size() - 1) {
                reasonStringReasonStrs = reasonStringReasonStrs + choosedStringReasons.get(i) + "、";
            } else {
                reasonStringReasonStrs = reasonStringReasonStrs + choosedStringReasons.get(i);
            }
        }

        orderCancleReasonRequest.setIds(reasonReasonStrs);
        orderCancleReasonRequest.setOrderID(orderId);
        // The joined names are sent only together with free text: names A and B with the text
        // "late" give "A、B。其他原因：late". A blank box sends an empty content string, even when
        // reasons were selected.
        String cancleReason = etOrderCancleOtherReason.getText().toString();
        if (!Utils.isEmpty(cancleReason)) {
            cancleReason = reasonStringReasonStrs + "。其他原因：" + cancleReason;
        }
        orderCancleReasonRequest.setCancelContent(cancleReason);

        // The dialog closes and onSure fires before the request is sent, so the caller learns
        // nothing about the outcome of the post.
        dismiss();

        if (onOperatorListener != null) {
            onOperatorListener.onSure();
        }

        // The loading dialog is shown and later hidden only when the dialog's context is a
        // BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showDialog("");
        }

        NetworkManager.instance().doPost(orderCancleReasonRequest, UrlConstants.ORDER_CANCEL_REASON_URL, OrderCancleReasonResponse.class, new ResultCallBack<OrderCancleReasonResponse>() {
            @Override
            public void onDataReturn(OrderCancleReasonResponse orderCancleReasonResponse) {
                // The loading dialog is dismissed once a response returns, whether or not it
                // succeeded.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissDialog();
                }
            }
        });
    }

    public interface OnOperatorListener {
        void onSure();
    }
}

/*
 * Pop-up shown after an order succeeds. It is filled once, at construction, from OrderManager's
 * current order: a car image, a three-colour billing-time line, a billing info line and one row
 * per extra info string. The constructor sets the styles, blocks outside-touch cancel, then fills
 * the views and wires the button that dismisses. With no current order it calls dismiss and fills
 * nothing.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.RiskBaseDialog;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.ReserveInfoBean;
import com.valvavo.ucarselfdrive.manager.OrderManager;

import java.util.List;

/**
 * Description:  订单成功提醒弹层
 */

public class OrderSucInfoDialog extends RiskBaseDialog {


    /**
     * Used only to inflate the extra info rows.
     */
    private LayoutInflater inflater;
    private Context context;
    private TextView tv_know;
    private ImageView iv_car_image;
    private TextView tv_start_billing_time;
    private TextView tv_start_billing_info;
    private LinearLayout lin_start_billing_moreinfo;
    private Order order;

    public OrderSucInfoDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With this off, the button wired in initListener is the only dismiss path this class sets
        // up.
        setCanceledOnTouchOutside(false);
        // initView runs before initListener because the listener needs tv_know, which initView
        // finds.
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_reserve_info_layout, null);
        setContentView(view);
        tv_know = (TextView) findViewById(R.id.tv_know);
        iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
        tv_start_billing_time = (TextView) findViewById(R.id.tv_start_billing_time);
        tv_start_billing_info = (TextView) findViewById(R.id.tv_start_billing_info);
        lin_start_billing_moreinfo = (LinearLayout) findViewById(R.id.lin_start_billing_moreinfo);
        // A snapshot of the order at construction. Later changes to the order are not shown.
        order = OrderManager.instance().getOrder();
        if (order != null) {
            if (!Utils.isEmpty(order.getCarImgUrl())) {
                // The same drawable is the placeholder and the error image. With an empty URL the
                // layout's own image is left.
                NetworkManager.instance().loadImageForFile(order.getCarImgUrl(), iv_car_image, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
            }
        } else {
            // Returning here keeps the code below from reading the null order.
            dismiss();
            return;
        }
        ReserveInfoBean reserveInfoBean = order.getReserveInfoBean();
        if (reserveInfoBean != null) {

            // All three parts must be non-null, because their lengths set the span bounds. For
            // parts "ab", "cde" and "f", grey covers 0–2, gold covers 2–5 and grey covers 5–6.
            Spannable sp = new SpannableString(reserveInfoBean.getP200_1() + reserveInfoBean.getP200_2() + reserveInfoBean.getP200_3());
            sp.setSpan(new TextAppearanceSpan(context, R.style.text_color_b4b4b4), 0, reserveInfoBean.getP200_1().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(context, R.style.text_color_e0b368), reserveInfoBean.getP200_1().length(), reserveInfoBean.getP200_1().length() + reserveInfoBean.getP200_2().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(context, R.style.text_color_b4b4b4), reserveInfoBean.getP200_1().length() + reserveInfoBean.getP200_2().length(), reserveInfoBean.getP200_1().length() + reserveInfoBean.getP200_2().length() + reserveInfoBean.getP200_3().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_start_billing_time.setText(sp);
            tv_start_billing_info.setText(reserveInfoBean.getP200_4());
        }
        List<String> moreList = order.getMoreInfoList();
        if (moreList != null && moreList.size() > 0) {
            // Clears any rows already in the container so the list is not doubled, then inflates
            // one row per string.
            lin_start_billing_moreinfo.removeAllViews();
            for (String info : moreList) {
                LinearLayout moreView = (LinearLayout) inflater.inflate(R.layout.item_order_suc_info, null);
                TextView tv_order_more_info = (TextView) moreView.findViewById(R.id.tv_order_more_info);
                tv_order_more_info.setText(info);
                lin_start_billing_moreinfo.addView(moreView);
            }
        }
    }


    private void initListener() {
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Bottom dialog listing order discounts in an XListView with pull-to-refresh and pull-to-load
 * turned off. The adapter receives the preselected discount and the pick listener at construction,
 * and each show rebuilds the content view and reloads the list into the adapter.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.XListView;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.DiscountAdapter;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;

import java.util.List;

public class ChooseDiscountDialog extends BaseDialog {
    private List<OrderDiscountBean> discountList;
    private XListView xls_discount;
    private DiscountAdapter discountAdapter;
    private DiscountPickListener discountPickListener;

    /**
     * The list is kept by reference and reloaded on every show, so changes made to it appear the
     * next time the dialog opens.
     */
    public ChooseDiscountDialog(Context context, OrderDiscountBean chooseOrderDiscountBean, final List<OrderDiscountBean> discountList, final DiscountPickListener discountPickListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);

        this.discountList = discountList;
        this.discountPickListener = discountPickListener;

        discountAdapter = new DiscountAdapter(context, chooseOrderDiscountBean, discountPickListener);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.choose_discount_dialog, null);
        setContentView(view);
        xls_discount = (XListView) findViewById(R.id.xls_discount);
        xls_discount.setHeaderDividersEnabled(false);
        xls_discount.setFooterDividersEnabled(true);
        xls_discount.setAdapter(discountAdapter);
        xls_discount.setPullLoadEnable(false);
        xls_discount.setPullRefreshEnable(false);
        discountAdapter.addSonListBeforeClean(discountList);
        discountAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // Rebuilding here replaces the view created in the constructor each time the dialog opens,
        // reapplying the list settings.
        initView();
        super.show();
    }

    public DiscountPickListener getDiscountPickListener() {
        return discountPickListener;
    }

    /**
     * Only replaces the field returned by the getter; the adapter keeps the listener passed to the
     * constructor.
     */
    public void setDiscountPickListener(DiscountPickListener discountPickListener) {
        this.discountPickListener = discountPickListener;
    }

    public void setSelectNull() {
        discountAdapter.setCheckIndex("-100");
    }

    public void setSelect(String index) {
        discountAdapter.setCheckIndex(index);
    }

    /**
     * Given to DiscountAdapter at construction, which reports the chosen discount through
     * onChoose.
     */
    public static interface DiscountPickListener {
        public void onChoose(OrderDiscountBean orderDiscountBean);
    }
}

/*
 * Works like the invoice picker dialog, but fills its one-column options picker with the city
 * names of CityActivityBean items. It reports the chosen name, or the picker's dismissal, to its
 * listener. The picker is built and shown inside the constructor, so a listener set afterwards
 * through setListener is read only when the user acts. With no listener set, the dialog stays
 * open.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CityActivityBean;

import java.util.ArrayList;

public class ItemCityPickForBDialog extends BaseDialog {
    private InvoicePickListener invoicePickListener;
    private OptionsPickerView invoicePickerView;

    public interface InvoicePickListener {
        void onChoose(String serviceChoose);
        void onDismiss(Object o);
    }
    private ArrayList<String> optionsItems=new ArrayList<>();
    public ItemCityPickForBDialog(Context context, ArrayList<CityActivityBean> invoiceServiceList) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        // Names are added in the input list's order, so the index the picker returns also locates
        // the matching CityActivityBean in the caller's list. Only the name string is reported
        // back.
        for(CityActivityBean cityActivityBean :invoiceServiceList){
            optionsItems.add(cityActivityBean.getCityName());
        }
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        invoicePickerView = new OptionsPickerView<String>(getContext(), (ViewGroup) view);
        invoicePickerView.setPicker(optionsItems, null, true);
        invoicePickerView.show();
        invoicePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The first column index picks the name. The other two indices are ignored because
                // the picker has a single level.
                String tx = optionsItems.get(options1);
                if (invoicePickListener != null) {
                    invoicePickListener.onChoose(tx);
                    dismiss();
                }
            }
        });
        invoicePickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (invoicePickListener != null) {
                    invoicePickListener.onDismiss(o);
                    dismiss();
                }
            }
        });

    }

    public void setListener(InvoicePickListener invoicePickListener) {
        this.invoicePickListener = invoicePickListener;
    }
}

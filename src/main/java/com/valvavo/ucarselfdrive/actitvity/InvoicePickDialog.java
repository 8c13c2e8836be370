/*
 * Shows a bottom dialog holding a one-column options picker built from a list of strings, and
 * reports the picked string or the picker's dismissal to an InvoicePickListener. The constructor
 * copies the list and at once builds and shows the picker, so setListener is called afterwards.
 * Both picker callbacks read the listener only when an event happens. When no listener is set,
 * neither a choice nor a dismissal closes this dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;

public class InvoicePickDialog extends BaseDialog {
    private InvoicePickListener invoicePickListener;
    private OptionsPickerView invoicePickerView;


    public interface InvoicePickListener {
        void onChoose(String serviceChoose);
        void onDismiss(Object o);
    }
    private ArrayList<String> optionsItems=new ArrayList<>();
    public InvoicePickDialog(Context context, ArrayList<String> invoiceServiceList) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        // The caller's list is copied before initView runs, because setPicker reads optionsItems.
        // Later changes to the caller's list do not reach the picker.
        for (String string : invoiceServiceList) {
            optionsItems.add(string);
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
                // options1 is the index of the chosen row in optionsItems. It is the only column
                // used, since the second level passed to setPicker is null.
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

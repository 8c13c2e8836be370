/*
 * Bottom dialog with a one-column wheel picker over a copy of the given strings, optionally titled
 * by the first extra string argument. The constructor builds and shows the picker. Picking an item
 * passes its string to the listener set by setListener and dismisses the dialog, and a picker
 * dismissal is forwarded the same way.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.ui.view.pickerview.WhellViewTextSpecialSettings;
import com.android.applibrary.ui.view.pickerview.WhellViewTexthasImagelSettings;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;

public class CityPickForBDialog extends BaseDialog {
    private OptionsPickerView invoicePickerView;
    private ArrayList<String> optionsItems = new ArrayList<>();

    public CityPickForBDialog(Context context, ArrayList<String> list, String... strings) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        if (strings != null && strings.length > 0) {
            // The title is stored before initView runs, because initView reads it.
            title = strings[0];
        }
        for (String region : list) {
            optionsItems.add(region);
        }
        initView();
    }

    /**
     * The picker is created in the constructor, so after construction this null check always
     * passes.
     */
    public void setWheelViewTextSpecialShow(WhellViewTextSpecialSettings whellViewTextSpecialSettings) {
        if (invoicePickerView != null) {
            invoicePickerView.setWheelViewTextSpecialShow(whellViewTextSpecialSettings, null,null);
        }
    }

    public void setWheelViewTextHasImageShow(WhellViewTexthasImagelSettings whellViewTextSpecialSettings) {
        if (invoicePickerView != null) {
            invoicePickerView.setWheelViewTextHasImageShow(whellViewTextSpecialSettings, null,null);
        }
    }
    private String title;
    private void initView() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        invoicePickerView = new OptionsPickerView(getContext(), (ViewGroup) view);
        // Only the first column is given data, so only options1 is meaningful in the select
        // callback.
        invoicePickerView.setPicker(optionsItems, null, true);
       if(!Utils.isEmpty(title)){
           invoicePickerView.setTitle(title);
       }
        invoicePickerView.show();

        invoicePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the copied optionsItems list, whose order matches the list
                // passed in.
                String tx = optionsItems.get(options1);
                // With no listener set, a selection is not reported and this callback does not
                // dismiss the dialog.
                if (invoicePickListener != null) {
                    invoicePickListener.onChoose(tx);
                    dismiss();
                }
            }
        });


        invoicePickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // As with selection, the dialog is only dismissed here when a listener is set.
                if (invoicePickListener != null) {
                    invoicePickListener.onDismiss(o);
                    dismiss();
                }
            }
        });
    }


    public interface InvoicePickListener {
        void onChoose(String region);

        void onDismiss(Object o);
    }


    private InvoicePickListener invoicePickListener;

    public void setListener(InvoicePickListener invoicePickListener) {
        this.invoicePickListener = invoicePickListener;
    }
}

/*
 * Shows a bottom dialog holding a two-column options picker, built from the title and two lists
 * given to the constructor; the picker is created inside the dialog's inflated layout and shown
 * during construction. When the user confirms, the chosen entries are joined as "first:second" and
 * passed to the listener set through setListener. When the picker is dismissed, that listener is
 * told and the dialog closes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;

public class TakeCarTimeDialog extends BaseDialog {

    private String title;

    /**
     * 选项一
     */
    private ArrayList<String> optionsItems1 = new ArrayList<>();

    /**
     * 选项二
     */
    private ArrayList<ArrayList<String>> optionsItems2 = new ArrayList<>();

    private InvoicePickListener invoicePickListener;
    /**
     * Picker built over the inflated content view; created once, in initView.
     */
    private OptionsPickerView invoicePickerView;

    public TakeCarTimeDialog(Context context, String title, ArrayList<String> optionsItems1,
                             ArrayList<ArrayList<String>> optionsItems2) {
        super(context, R.style.custom_dialog,
                R.style.NavigatePopupBottomAnimation);
        this.optionsItems1 = optionsItems1;
        this.optionsItems2 = optionsItems2;
        this.title = title;
        // The fields must be assigned before initView, because the picker reads the lists and
        // title while it is being built.
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        invoicePickerView = new OptionsPickerView(getContext(), (ViewGroup) view);
        invoicePickerView.setPicker(optionsItems1, optionsItems2, false);
        invoicePickerView.setTitle(title);
        invoicePickerView.show();
        invoicePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = optionsItems1.get(options1);
                // The second column is always read from the first sub-list, whatever row options1
                // names: options1=2, option2=1 gives optionsItems1[2] + ":" + optionsItems2[0][1].
                String tx2 = optionsItems2.get(0).get(option2);
                if (invoicePickListener != null) {
                    invoicePickListener.onChoose(tx + ":" + tx2);
                }
            }
        });
        // 设置对话框关闭的监听
        invoicePickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {

            @Override
            public void onDismiss(Object o) {
                // The dialog itself is dismissed here only when a listener has been set.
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

    public interface InvoicePickListener {
        void onDismiss(Object o);

        void onChoose(String tx);
    }
}

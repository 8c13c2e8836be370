/*
 * Builds a picker of car types. The constructor turns each bean into a label, marking sold-out
 * ones, and initView shows an OptionsPickerView over those labels. A selection is mapped back by
 * index to the bean in allList and passed to the listener, and dismissing the picker is forwarded
 * to the listener as well.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CarTypeBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车型选择对话框
 */

public class CarPickDialog extends BaseDialog {

    private ArrayList<String> optionsItems = new ArrayList<>();
    /**
     * Holds the caller's list itself. Its order must match optionsItems because a selection is
     * resolved by index.
     */
    private ArrayList<CarTypeBean> allList = new ArrayList<>();
    /**
     * Keyed by label, so when two beans produce the same label only the later one remains in the
     * map.
     */
    private HashMap<String, CarTypeBean> allMap = new HashMap<>();
    private OptionsPickerView invoicePickerView;
    private CarPickListener invoicePickListener;

    public CarPickDialog(Context context, ArrayList<CarTypeBean> invoiceServiceList) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        allList = invoiceServiceList;

        for (CarTypeBean item : allList) {
            // An empty or "0" P7_4 adds the " 已抢光" suffix. For example, P7_5 "A" and P7_2 "B" give
            // "A B 已抢光", and otherwise "A B".
            if (Utils.isEmpty(item.getP7_4()) || "0".equals(item.getP7_4())) {
                optionsItems.add(item.getP7_5() + " " + item.getP7_2() + " 已抢光");
                allMap.put(item.getP7_5() + " " + item.getP7_2() + " 已抢光", item);
            }else {
                optionsItems.add(item.getP7_5() + " " + item.getP7_2());
                allMap.put(item.getP7_5() + " " + item.getP7_2(), item);
            }
        }

        // Runs after the loop so the labels exist before the picker receives them.
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        invoicePickerView = new OptionsPickerView(getContext(), (ViewGroup) view);
        invoicePickerView.setPicker(optionsItems, null, true);

        invoicePickerView.show();

        invoicePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Maps the chosen index back to its label and to the bean at the same index in allList.
                String tx = optionsItems.get(options1);
                // With no listener set, a selection is neither reported nor closes the dialog.
                if (invoicePickListener != null) {
                    invoicePickListener.onChoose(allList.get(options1));
                    dismiss();
                }
            }
        });

        invoicePickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object object) {
                if (invoicePickListener != null) {
                    // Passes the picker's dismiss object to the listener and then closes this
                    // dialog. Without a listener the dialog stays open.
                    invoicePickListener.onDismiss(object);
                    dismiss();
                }
            }
        });
    }

    public void setListener(CarPickListener listener) {
        invoicePickListener = listener;
    }

    public interface CarPickListener {
        void onChoose(CarTypeBean invoiceService);

        void onDismiss(Object object);
    }
}

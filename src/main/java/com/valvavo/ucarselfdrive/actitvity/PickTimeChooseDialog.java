/*
 * Bottom dialog with a two-column picker titled "取车时间". The first column lists every day between
 * startTime and endTime, formatted as month, day and weekday. Each day's second column is the same
 * times list. Picking a pair reports the raw day string and the chosen time, joined by a space, to
 * the OnTimeChooseListener; dismissing the picker closes the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.ui.view.pickerview.listener.OnDismissListener;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;

import java.util.ArrayList;

/**
 * 选择时间起始时间使用的pickDIalog
 */
public class PickTimeChooseDialog extends BaseDialog {

    private OptionsPickerView timePickVIew;
    private ArrayList<String> optionsDays = new ArrayList<>();
    private ArrayList<ArrayList<String>> optionsTimes = new ArrayList<>();

    private OnTimeChooseListener onTimeChooseListener;
    /**
     * Raw day strings from Utils.getDays, index-aligned with optionsDays, so a picker index can be
     * mapped back to the unformatted day.
     */
    private ArrayList<String> days;

    public PickTimeChooseDialog(Context context,String startTime,String endTime,ArrayList<String> times) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        // If either bound is empty, no days are added and the picker starts empty; days also stays
        // null.
        if(!Utils.isEmpty(startTime) && !Utils.isEmpty(endTime)) {
            days = Utils.getDays(startTime, endTime);
            for (String day : days) {
                // Each day is parsed with DATE_FORMAT_DATE into a timestamp string, then formatted
                // again as a month/day/weekday label.
                String timestrackStr = TimeUtils.dateToStamp(day,TimeUtils.DATE_FORMAT_DATE);
                optionsDays.add(TimeUtils.getTime(Long.valueOf(timestrackStr),TimeUtils.DATE_FORMAT_MOUTH_DAY_WEEK_CHINISE));
            }
        }
        // The one times list is added once per day, so every day offers identical time options;
        // with null times the second column stays empty.
        if(times != null){
            for (String s : optionsDays) {
                optionsTimes.add(times);
            }
        }
        initView();
    }

    private void initView() {

        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        //条件选择器
        timePickVIew = new OptionsPickerView(getContext(), (ViewGroup) view);
        timePickVIew.setLayoutWeight(2.0f, 1.2f, -1);
        timePickVIew.setPicker(optionsDays, optionsTimes, null, true);
        timePickVIew.setTitle("取车时间");
        timePickVIew.show();
        timePickVIew.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes both days and optionsTimes: options1 = 1 and option2 = 0 give
                // days.get(1) + " " + times.get(0).
                String dayStr = days.get(options1);

                String dayAndTime = dayStr + " " +  optionsTimes.get(options1).get(option2);
                // Without a listener, the selection is dropped.
                if(onTimeChooseListener != null){
                    onTimeChooseListener.onChoosed(dayAndTime);
                }
            }
        });

        timePickVIew.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Closing the picker also dismisses the dialog that hosts it.
                dismiss();
            }
        });

        
    }

    public OnTimeChooseListener getOnTimeChooseListener() {
        return onTimeChooseListener;
    }

    public void setOnTimeChooseListener(OnTimeChooseListener onTimeChooseListener){
        this.onTimeChooseListener = onTimeChooseListener;
    }

    public  interface OnTimeChooseListener{
        void onChoosed(String dayAndTime);
    }
}

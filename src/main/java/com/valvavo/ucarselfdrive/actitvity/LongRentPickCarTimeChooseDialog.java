/*
 * Bottom dialog where the user picks a pickup day and a time slot for a long rental. The
 * constructor reads the date range and time slots from the bean, taking the plain or the
 * "2"-suffixed getters according to isSelf, and fills two parallel lists. Only then does initView
 * build and show the picker. Each pick is joined into a "day time" string and checked against the
 * earliest rent time. A pick that is too early keeps the picker open with a toast, while a valid
 * one goes to the listener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CityActivityForLongBean;

import java.util.ArrayList;

public class LongRentPickCarTimeChooseDialog extends BaseDialog {
    private OptionsPickerView timePickVIew;
    /**
     * Display labels for the day column, one per entry of days and in the same order, so a picker
     * index also selects the matching raw date.
     */
    private ArrayList<String> optionsDays = new ArrayList<>();
    /**
     * One time list per day row, and every row holds the same list object taken from the bean.
     */
    private ArrayList<ArrayList<String>> optionsTimes = new ArrayList<>();
    private OnLongRentPickCarTimeChooseListener onLongRentPickCarTimeChooseListener;
    private CityActivityForLongBean cityActivityForLongBean;
    /**
     * Raw date strings from Utils.getDays, indexed by the first picker column when building the
     * chosen value.
     */
    private ArrayList<String> days;
    /**
     * The same flag picks the getters for the range, the time slots and the earliest rent time, so
     * all three come from one set of bean fields.
     */
    private boolean isSelf=true;
    public interface OnLongRentPickCarTimeChooseListener{
        void onChoosed(String str);
    }
    public LongRentPickCarTimeChooseDialog(Context context, CityActivityForLongBean cityActivityForLongBean,boolean isSelf, OnLongRentPickCarTimeChooseListener onLongRentPickCarTimeChooseListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        this.cityActivityForLongBean=cityActivityForLongBean;
        this.onLongRentPickCarTimeChooseListener=onLongRentPickCarTimeChooseListener;
        this.isSelf=isSelf;
        if(cityActivityForLongBean!=null){
            String startDay="";
            if(isSelf){
                startDay=cityActivityForLongBean.getFirstReturnCarData();
            }else{
                startDay=cityActivityForLongBean.getFirstReturnCarData2();
            }

            String endDay="";
            if(isSelf){
                endDay=cityActivityForLongBean.getLastReturnCarData();
            }else{
                endDay=cityActivityForLongBean.getLastReturnCarData2();
            }

            // Both bounds must be non-empty or no day rows are built. optionsDays then stays empty
            // and days stays null, in which case the select callback returns without calling back.
            if(!Utils.isEmpty(startDay)&&!Utils.isEmpty(endDay)){
                days = Utils.getDays(startDay, endDay);
                for (String day : days) {
                    // Each raw day is parsed with the date-only format into a millisecond stamp
                    // string, then reformatted for display with month, day and weekday.
                    String timestrackStr=TimeUtils.dateToStamp(day,TimeUtils.DATE_FORMAT_DATE);
                    optionsDays.add(TimeUtils.getTime(Long.valueOf(timestrackStr),TimeUtils.DATE_FORMAT_MOUTH_DAY_WEEK_CHINISE));
                }
            }
        }
        if(cityActivityForLongBean!=null){
            ArrayList<String> times=new ArrayList<>();
            if(isSelf){
                times=cityActivityForLongBean.getTimes();
            }else{
                times=cityActivityForLongBean.getTimes2();
            }

            // When times is null no rows are added, so optionsTimes stays empty even if day labels
            // exist.
            if(times!=null){
                // The loop only counts day rows: one time entry per day keeps
                // optionsTimes.get(option1) valid for every day index.
                for (String option : optionsDays) {
                    optionsTimes.add(times);
                }
            }
        }
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        timePickVIew = new OptionsPickerView<>(getContext(), (ViewGroup) view);
        timePickVIew.setLayoutWeight(2,1.2f,-1);
        timePickVIew.setPicker(optionsDays, optionsTimes, null, true);
        timePickVIew.setTitle("取车时间");
        timePickVIew.show();
        timePickVIew.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {

                if(days==null){
                    return;
                }
                String dayStr=days.get(option1);
                String chooseDay=dayStr+" "+optionsTimes.get(option1).get(option2);
                String startTimeStr="";
                if(isSelf){
                    startTimeStr=cityActivityForLongBean.getFirstRentTime();
                }else{
                    startTimeStr=cityActivityForLongBean.getFirstRentTime2();
                }
                long chooseDayTimestamp = Long.valueOf(TimeUtils.dateToStamp(chooseDay,  TimeUtils.STRING_DEFAULT_DATE_FORMAT2));
                long startTime = Long.valueOf(TimeUtils.dateToStamp(startTimeStr,TimeUtils.STRING_DEFAULT_DATE_FORMAT2));

                // Reset on each pick so that rejecting an earlier pick does not leave auto-dismiss
                // off for a later valid one.
                timePickVIew.setSubmitAutoDismiss(true);
                // Both stamps use the same full date-time format. For example, 09:00 on the first
                // day against an earliest rent time of 10:30 that day gives a smaller stamp, so
                // the picker stays open and the toast shows the earliest hour and minute.
                if(chooseDayTimestamp<startTime){
                    timePickVIew.setSubmitAutoDismiss(false);
                    String startTimeOnlyHourAndMinter=TimeUtils.getTime(startTime,TimeUtils.STRING_DEFAULT_DATE_FORMAT_HOUR_AND_MINTER);

                    ToastUtils.show(getContext(),"今日最早可取车时间为"+startTimeOnlyHourAndMinter);
                }else{
                    if(onLongRentPickCarTimeChooseListener!=null){
                        onLongRentPickCarTimeChooseListener.onChoosed(chooseDay);
                    }
                }
            }
        });
        timePickVIew.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Closing the picker in any way also dismisses this dialog.
                dismiss();
            }
        });
    }
}

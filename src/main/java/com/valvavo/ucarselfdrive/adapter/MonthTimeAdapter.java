/*
 * Binds one calendar month per RecyclerView row: each row shows the month's name, a strip of
 * labels for the city activities in that month, and a nested DayTimeAdapter holding the month's
 * days with their prices and activity flags. Tapping an activity label toggles it as the chosen
 * activity and writes the rental start and stop days into the static Constants.startDay and
 * Constants.stopDay, clamped by starttime, lestDays and mostDays. It then posts an UpdataCalendar
 * event through EventBus so listeners can redraw. activitySTextViewList is shared by all bound
 * rows and every DayTimeAdapter; it keeps one bean per activity id and lets one tap clear the
 * highlight of the others. Values read at bind time (todayInt, lestDays, canChooseOneDay) only
 * reach rows bound after they are set.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.bean.ActivityBean;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.MonthTimeEntity;
import com.android.applibrary.bean.UpdataCalendar;
import com.android.applibrary.ui.view.calendar.selectTime.MonthTimeViewHolder;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CalendarActivityBean;
import com.valvavo.ucarselfdrive.bean.CalendarPriceBean;
import com.valvavo.ucarselfdrive.utils.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MonthTimeAdapter extends RecyclerView.Adapter<MonthTimeViewHolder> {
    private ArrayList<MonthTimeEntity> datas;
    private Context context;
    private LayoutInflater inflater;
    private String beginDate;
    private String endDate;
    /**
     * When false, taps on activity labels do nothing; the flag is also handed to every
     * DayTimeAdapter.
     */
    private boolean isEnable;// 框 是否可用
    /**
     * Dates packed as yyyyMMdd numbers: the click handler splits starttime with /10000, %10000/100
     * and %100, so 20240310 gives year 2024, month 3, day 10. endtime is only forwarded to the day
     * adapters.
     */
    long starttime = 0;
    long endtime = 0;
    /**
     * Each entry's P3_3 is read as a list of yyyy-MM-dd day strings, first as the start and last
     * as the end; P3_4 is compared with a row's two-digit month.
     */
    private ArrayList<CalendarActivityBean> activityList;
    /**
     * Matched by P6_1 against a yyyy-MM-dd day string; P6_2 supplies the current price and P6_4
     * the earlier one.
     */
    private ArrayList<CalendarPriceBean> calendarPriceList;// 每日租金

    /**
     * The bind loop keeps one bean per activity id here; the same list object is given to every
     * DayTimeAdapter, and the click handler walks it to unhighlight other activities.
     */
    public List<ActivityBean> activitySTextViewList = new ArrayList<ActivityBean>();// 城市活动集合

    /**
     * Empty means none chosen; a bean whose id equals it is drawn highlighted on bind, and a tap
     * sets or clears it.
     */
    private String choseActivityId = "";// 选择活动的id

    private boolean isReRent = false;// 是否续租

    /**
     * Both default to 0; they bound the day count from beginDate to an activity's end when a tap
     * picks the stop day. Only lestDays is passed on to the day adapters.
     */
    private int  lestDays = 0;// 起租天数
    private int  mostDays = 0;// 最长租期

    private boolean canChooseOneDay = false;// 是否可以只选择一天

    /**
     * Keeps references to the given lists; startDay, stopDay, the day limits, todayInt and
     * canChooseOneDay are left for the setters.
     */
    public MonthTimeAdapter(long starttime, long endtime, String beginDate, String endDate, String choseActivityId, ArrayList<MonthTimeEntity> datas, ArrayList<CalendarActivityBean> activityList, ArrayList<CalendarPriceBean> calendarPriceList, boolean isEnable, Context context, boolean isReRent) {
        this.datas = datas;
        this.context = context;
        this.starttime = starttime;
        this.endtime = endtime;
        this.activityList = activityList;
        this.calendarPriceList = calendarPriceList;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.isEnable = isEnable;
        this.choseActivityId = choseActivityId;
        this.isReRent = isReRent;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MonthTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_timeplan, parent, false);
        MonthTimeViewHolder ret = new MonthTimeViewHolder(v, context);
        return ret;
    }

    @Override
    public void onBindViewHolder(MonthTimeViewHolder holder, final int position) {
        final MonthTimeEntity monthTimeEntity = datas.get(position);
        // 设置月份
        holder.plan_time_txt_month.setText(int2Str(monthTimeEntity.getMonth()));
        holder.lin_activitys.setTag(position);
        holder.plan_time_txt_month.setTag(position);

        /******************************** 城市活动 **********************************/
        holder.lin_activitys.removeAllViews();
        // Only activities whose P3_4 equals this row's two-digit month, such as "03" for March,
        // get a label; the year is not compared here.
        if (activityList != null && activityList.size() > 0) {// 添加活动颜色
            for (CalendarActivityBean calendarActivityBean : activityList) {
                String activityMonth = calendarActivityBean.getP3_4();
                if (delStr(monthTimeEntity.getMonth()).equals(activityMonth)) {
                    LinearLayout activityview = (LinearLayout) inflater.inflate(R.layout.item_activity_background, null);
                    final TextView activityView = (TextView) activityview.findViewById(R.id.tv_activity_name);
                    activityView.setText(calendarActivityBean.getP3_2());
                    final ActivityBean bean = new ActivityBean();
                    // Start fields come from the first date string and end fields from the last,
                    // read by fixed offsets 0-4 year, 5-7 month, 8-10 day, so "2024-03-05" yields
                    // 2024, 3 and 5.
                    bean.setStartYear(Integer.valueOf(calendarActivityBean.getP3_3().get(0).substring(0, 4)));// 开始年
                    bean.setStartMonth(Integer.valueOf(calendarActivityBean.getP3_3().get(0).substring(5, 7)));// 开始月
                    bean.setStartDay(Integer.valueOf(calendarActivityBean.getP3_3().get(0).substring(8, 10)));// 开始日
                    // Start month position is this row's position less the months from the
                    // activity start to this month; with row 2 being March and the activity
                    // starting in February, monthLeft gives 1 and the start position is 1.
                    bean.setStartMonthPosition(position - monthLeft(Integer.valueOf(calendarActivityBean.getP3_3().get(0).substring(0, 4)), Integer.valueOf(calendarActivityBean.getP3_3().get(0).substring(5, 7)), monthTimeEntity.getYear(), monthTimeEntity.getMonth()));
                    bean.setEndYear(Integer.valueOf(calendarActivityBean.getP3_3().get(calendarActivityBean.getP3_3().size() - 1).substring(0, 4)));// 结束年
                    bean.setEndMonth(Integer.valueOf(calendarActivityBean.getP3_3().get(calendarActivityBean.getP3_3().size() - 1).substring(5, 7)));// 结束月
                    bean.setEndDay(Integer.valueOf(calendarActivityBean.getP3_3().get(calendarActivityBean.getP3_3().size() - 1).substring(8, 10)));// 结束日
                    // End month position adds the months from this row to the activity end; with
                    // row 2 being March and the end in April, it is 1 + 2 = 3.
                    bean.setEndMonthPosition(monthLeft(monthTimeEntity.getYear(), monthTimeEntity.getMonth(), Integer.valueOf(calendarActivityBean.getP3_3().get(calendarActivityBean.getP3_3().size() - 1).substring(0, 4)), Integer.valueOf(calendarActivityBean.getP3_3().get(calendarActivityBean.getP3_3().size() - 1).substring(5, 7))) + position);
                    bean.setAutoId(calendarActivityBean.getP3_1());
                    bean.setAutoId(calendarActivityBean.getP3_1());
                    bean.setTextView(activityView);
                    // A label is drawn highlighted only when its id equals choseActivityId, so a
                    // rebind restores the chosen look.
                    if (bean.getAutoId().equals(choseActivityId)) {
                        bean.setSelect(true);
                        activityView.setBackgroundResource(R.drawable.fete_background);
                        activityView.setTextColor(context.getResources().getColor(R.color.black_back));
                    } else {
                        bean.setSelect(false);
                        activityView.setTextColor(context.getResources().getColor(R.color.black_theme));
                        activityView.setBackgroundResource(R.drawable.un_fete_background);
                    }

                    /*************************************** 控制活动的颜色 *****************************************/

                    // 同一个月不可以出现三个活动
                    int num = 0;
                    // Counts beans already kept for other activity ids that start in this row's
                    // month; once three are found, the break below leaves the activityList loop,
                    // so no later activity gets a label in this month.
                    for (ActivityBean activityBean : activitySTextViewList) {
                        if (position == activityBean.getStartMonthPosition() && !activityBean.getAutoId().equals(bean.getAutoId())) {
                            num++;
                            if (3 == num) {
                                break;
                            }
                            continue;
                        }
                    }
                    if (num >= 3) {
                        break;
                    }

                    // Only a bean whose end position lies before this row and whose start lies
                    // after it skips this branch; every other bean is stored and its label shown.
                    if (bean.getEndMonthPosition() < position && bean.getStartMonthPosition() > position) {
                    } else {
                        /*******************************************活动跨月解决*****************************************************/
                        Iterator<ActivityBean> iterator = activitySTextViewList.iterator();
                        // Drops any earlier bean with the same id, for instance from another month
                        // of a cross-month activity, so the list keeps only the bean and TextView
                        // bound last for each id.
                        while (iterator.hasNext()) {
                            ActivityBean ab = iterator.next();
                            if (ab.getAutoId().equals(bean.getAutoId())) {
                                iterator.remove();
                            }
                        }
                        activitySTextViewList.add(bean);// 添加到集合用于控制颜色
                        holder.lin_activitys.addView(activityview);
                        // 点击活动
                        activityView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps are ignored while isEnable is false, and no event is posted
                                // then.
                                if (isEnable) {
                                    // A tap on the selected label clears the choice; a tap on an
                                    // unselected one chooses it.
                                    if (bean.isSelect()) {
                                        bean.setSelect(false);
                                        choseActivityId = "";
                                        activityView.setBackgroundResource(R.drawable.un_fete_background);
                                        activityView.setTextColor(context.getResources().getColor(R.color.black_theme));
                                        // For a new rental, cleared means a start day of 0 and a
                                        // stop day of -1 in every field. For a re-rent, copies of
                                        // the adapter's saved startDay and stopDay go back to
                                        // Constants, so later choices leave the saved days as
                                        // they are.
                                        if (!isReRent) {
                                            Constants.startDay.setDay(0);
                                            Constants.startDay.setMonth(0);
                                            Constants.startDay.setYear(0);
                                            Constants.startDay.setMonthPosition(0);
                                            Constants.startDay.setDayPosition(0);
                                            Constants.stopDay.setDay(-1);
                                            Constants.stopDay.setMonth(-1);
                                            Constants.stopDay.setYear(-1);
                                            Constants.stopDay.setMonthPosition(-1);
                                            Constants.stopDay.setDayPosition(-1);
                                        } else {
                                            Constants.startDay = copyOf(startDay);
                                            Constants.stopDay = copyOf(stopDay);
                                        }
                                    } else {
                                        bean.setSelect(true);
                                        choseActivityId = bean.getAutoId();
                                        activityView.setBackgroundResource(R.drawable.fete_background);
                                        activityView.setTextColor(context.getResources().getColor(R.color.black_back));

                                        // int plus String concatenates, so year 2024, month 3, day
                                        // 5 becomes "20240305" and then 20240305, the same
                                        // yyyyMMdd form as starttime.
                                        long activityStartDate = Integer.valueOf(bean.getStartYear() + delStr(bean.getStartMonth()) + delStr(bean.getStartDay()));
                                        long activityendDate = Integer.valueOf(bean.getEndYear() + delStr(bean.getEndMonth()) + delStr(bean.getEndDay()));
                                        // An activity ending before starttime only clears the stop
                                        // day: the start day stays as it was, the label stays
                                        // marked chosen, and the event is posted before returning.
                                        if (activityendDate < starttime) {
                                            Constants.stopDay.setDay(-1);
                                            Constants.stopDay.setMonth(-1);
                                            Constants.stopDay.setYear(-1);
                                            Constants.stopDay.setMonthPosition(-1);
                                            Constants.stopDay.setDayPosition(-1);
                                            EventBus.getDefault().post(new UpdataCalendar(false));
                                            return;
                                        }
                                        // For a new rental the start day becomes the later of the
                                        // activity start and starttime; a re-rent keeps the start
                                        // day already in Constants.
                                        if (!isReRent) {
                                            if (activityStartDate < starttime) {
                                                Constants.startDay.setDay(((int) (starttime % 10000L % 100L % 100L)));// 开始日
                                                Constants.startDay.setMonth(((int) (starttime % 10000L / 100L)));// 开始月
                                                Constants.startDay.setYear(((int) (starttime / 10000L)));// 开始年
                                                // Steps from the activity's start month to the
                                                // starttime month: an activity starting in February
                                                // at position 1 with starttime 20240310 gives 1 + 1
                                                // = 2.
                                                Constants.startDay.setMonthPosition(bean.getStartMonthPosition()+ monthLeft(bean.getStartYear(), bean.getStartMonth(), (int) (starttime / 10000L), (int) (starttime % 10000L / 100L)));
                                            } else {
                                                Constants.startDay.setDay(bean.getStartDay());// 开始日
                                                Constants.startDay.setMonth(bean.getStartMonth());// 开始月
                                                Constants.startDay.setYear(bean.getStartYear());// 开始年
                                                Constants.startDay.setMonthPosition(bean.getStartMonthPosition());
                                            }
                                        }
                                        // 选择截至日期
                                        try {
                                            String endDayStr = delStr(bean.getEndYear()) + "-" + delStr(bean.getEndMonth()) + "-" + delStr(bean.getEndDay()) + " 00:00:00";
                                            // Whole days from beginDate to midnight of the
                                            // activity's last day: the stamp difference is divided
                                            // by 1000*3600*24 and cut to an int.
                                            int dayFromStart = (int) ((Long.valueOf(TimeUtils.dateToStamp(endDayStr)) - Long.valueOf(TimeUtils.dateToStamp(beginDate))) / (1000 * 3600 * 24));
                                            // Branches are tried in order. With both limits at
                                            // their default 0, a count of 0 takes this first
                                            // branch and any positive count takes the mostDays
                                            // branch. A count above 0 but below lestDays matches
                                            // none, leaving stopDay as it was.
                                            if (lestDays <= dayFromStart && dayFromStart <= mostDays) {// 当天数在之间时
                                                Constants.stopDay.setDay(bean.getEndDay());// 截止日
                                                Constants.stopDay.setMonth(bean.getEndMonth());// 截止月
                                                Constants.stopDay.setYear(bean.getEndYear());// 截止年
                                                Constants.stopDay.setMonthPosition(bean.getEndMonthPosition());
                                            } else if (dayFromStart > mostDays) {// 当超过最大时
                                                // Caps the stop day at mostDays days after
                                                // beginDate; the returned string is read by the same
                                                // yyyy-MM-dd offsets, and its month position is
                                                // stepped back from the activity's end month by the
                                                // months between them.
                                                String endDateStr = TimeUtils.plusDay(mostDays, beginDate);
                                                Constants.stopDay.setDay(Integer.parseInt(endDateStr.substring(8, 10)));
                                                Constants.stopDay.setMonth(Integer.parseInt(endDateStr.substring(5, 7)));
                                                Constants.stopDay.setYear(Integer.parseInt(endDateStr.substring(0, 4)));
                                                Constants.stopDay.setMonthPosition(bean.getEndMonthPosition() - monthLeft(Constants.stopDay.getYear(), Constants.stopDay.getMonth(), bean.getEndYear(), bean.getEndMonth()));
                                            } else if (dayFromStart <= 0) {// 当小于等于0时
                                                // A re-rent gets back a copy of its saved stop day,
                                                // so later edits to Constants leave the saved one as
                                                // it is.
                                                if (isReRent){
                                                    Constants.stopDay = copyOf(stopDay);
                                                }else {
                                                    Constants.stopDay.setDay(-1);
                                                    Constants.stopDay.setMonth(-1);
                                                    Constants.stopDay.setYear(-1);
                                                    Constants.stopDay.setMonthPosition(-1);
                                                    Constants.stopDay.setDayPosition(-1);
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // 控制活动的选中颜色
                                        for (ActivityBean activityBean : activitySTextViewList) {
                                            if (activityBean.getStartYear() == bean.getStartYear() && activityBean.getStartMonth() == bean.getStartMonth() && activityBean.getStartDay() == bean.getStartDay() && activityBean.getEndDay() == bean.getEndDay()
                                                    && activityBean.getEndMonth() == bean.getEndMonth() && activityBean.getEndYear() == bean.getEndYear()) {
                                            } else {
                                                activityBean.setSelect(false);
                                                activityBean.getTextView().setBackgroundResource(R.drawable.un_fete_background);
                                            }
                                        }
                                    }
                                    // Posted after both choosing and clearing, telling listeners
                                    // the calendar changed.
                                    EventBus.getDefault().post(new UpdataCalendar(false));
                                }
                            }
                        });
                    }
                }
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, monthTimeEntity.getYear());
        // Calendar months are 0-based, hence the minus one; the other fields keep the current time
        // from getInstance.
        calendar.set(Calendar.MONTH, monthTimeEntity.getMonth() - 1);
        calendar.set(Calendar.DATE, 1);// 本月第一天的日期
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayOfWeek - 1 blank cells put
        // the 1st under its weekday in a Sunday-first grid; a month starting on Wednesday (4) gets
        // three day-0 cells.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        ArrayList<DayTimeEntity> days = new ArrayList<>();
        for (int i = 0; i < dayOfWeek - 1; i++) {// 第一天之前的空白占位
            days.add(new DayTimeEntity(0, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position, false, "", ""));
        }
        // One month ahead then one day back lands on this month's last day, so the loop below runs
        // to 29 for February 2024 and 31 for March.
        calendar.add(Calendar.MONTH, 1);// 加一月
        calendar.add(Calendar.DATE, -1);// 回到本月最后一天

        // 添加每天的价格以及是否有活动标志位
        for (int i = 1; i <= calendar.get(Calendar.DATE); i++) {
            // Builds "yyyy-MM-dd", for example "2024-03-05", the form matched against P6_1 and the
            // P3_3 lists.
            String todayStr = monthTimeEntity.getYear() + "-" + delStr(monthTimeEntity.getMonth()) + "-" + delStr(i);
            CalendarPriceBean onePriceBean = todayPrice(todayStr);
            String hasLast = "";// 过去价格
            String onePrice = "";// 现在价格
            if (onePriceBean != null) {
                hasLast = onePriceBean.getP6_4();
                onePrice = onePriceBean.getP6_2();
            }
            // A day is flagged when any activity lists it, whichever activity is chosen.
            if (hasSpecial(todayStr)) {// 有活动
                days.add(new DayTimeEntity(i, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position, true, onePrice, hasLast));
            } else {
                days.add(new DayTimeEntity(i, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position, false, onePrice, hasLast));
            }
        }
        // The shared activitySTextViewList and the current todayInt, lestDays and canChooseOneDay
        // go into each new day adapter; mostDays does not.
        DayTimeAdapter adapter = new DayTimeAdapter(starttime, endtime, beginDate, endDate, days, context, activitySTextViewList, isEnable, isReRent);
        adapter.setTodayInt(todayInt);
        adapter.setLestDays(lestDays);
        adapter.setCanChooseOneDay(canChooseOneDay);
        holder.plan_time_recycler_content.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas != null ? datas.size() : 0;
    }

    // 是否有活动
    private boolean hasSpecial(String dataStr) {
        // Exact string match of the day against each activity's date list; false when the list is
        // null or empty.
        if (activityList != null && activityList.size() > 0) {
            for (CalendarActivityBean bean : activityList) {
                if (bean.getP3_3().contains(dataStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找每天的价格
     */
    private CalendarPriceBean todayPrice(String dataStr) {
        // Gives the first bean for the day that has a current or an earlier price; null when none
        // matches or the list is null or empty.
        CalendarPriceBean onePriceBean = null;
        if (calendarPriceList != null && calendarPriceList.size() > 0) {
            for (CalendarPriceBean bean : calendarPriceList) {
                if (bean.getP6_1().equals(dataStr) && !(Utils.isEmpty(bean.getP6_2()) && Utils.isEmpty(bean.getP6_4()))) {
                    onePriceBean = bean;
                    break;
                }
            }
        } else
            return null;
        return onePriceBean;
    }

    // 不足两位时补零
    private String delStr(int timeStr) {
        // Pads values below 10 to two digits, so 3 becomes "03" and 12 stays "12"; used to build
        // month and date strings.
        String reStr = "";
        if (timeStr < 10) {
            reStr = "0" + timeStr;
        } else {
            reStr = String.valueOf(timeStr);
        }
        return reStr;
    }


    // 两个年月之间相差的月数
    private int monthLeft(int startYear, int startMonty, int endYear, int endMonth) {
        // Both branches give (endYear - startYear) * 12 + endMonth - startMonth; 2023-11 to
        // 2024-02 gives 12 + 2 - 11 = 3. The result is negative when the end comes before the
        // start.
        int ret = 0;
        if (startYear == endYear) {
            ret = endMonth - startMonty;
        } else {
            ret = (endYear - startYear) * 12 + endMonth - startMonty;
        }
        return ret;
    }

    // 数字转中文
    private String int2Str(int num) {
        String retStr = "";
        // Month 0 is shown as December, like 12; any value outside 0 to 12 gives an empty string.
        switch (num) {
            case 0:
                retStr = "十二月";
                break;
            case 1:
                retStr = "一月";
                break;
            case 2:
                retStr = "二月";
                break;
            case 3:
                retStr = "三月";
                break;
            case 4:
                retStr = "四月";
                break;
            case 5:
                retStr = "五月";
                break;
            case 6:
                retStr = "六月";
                break;
            case 7:
                retStr = "七月";
                break;
            case 8:
                retStr = "八月";
                break;
            case 9:
                retStr = "九月";
                break;
            case 10:
                retStr = "十月";
                break;
            case 11:
                retStr = "十一月";
                break;
            case 12:
                retStr = "十二月";
                break;
        }
        return retStr;
    }

    public String getChoseActivityId() {
        return choseActivityId;
    }

    public void setChoseActivityId(String choseActivityId) {
        this.choseActivityId = choseActivityId;
    }

    public int getLestDays() {
        return lestDays;
    }

    public void setLestDays(int lestDays) {
        this.lestDays = lestDays;
    }

    public int getMostDays() {
        return mostDays;
    }

    public void setMostDays(int mostDays) {
        this.mostDays = mostDays;
    }

    public int getTodayInt() {
        return todayInt;
    }

    public void setTodayInt(int todayInt) {
        this.todayInt = todayInt;
    }

    /**
     * Only forwarded to each DayTimeAdapter built in onBindViewHolder.
     */
    private int todayInt;// 今天的int值

    /**
     * Returns the stored object itself, not a copy.
     */
    public DayTimeEntity getStartDay() {
        return startDay;
    }

    public void setStartDay(DayTimeEntity startDay) {
        // Stores a copy, so the caller's object and this saved re-rent day stay separate.
        this.startDay = copyOf(startDay);
    }

    public DayTimeEntity getStopDay() {
        return stopDay;
    }

    public void setStopDay(DayTimeEntity stopDay) {
        this.stopDay = copyOf(stopDay);
    }

    /**
     * A copy of day, so that the saved re-rent days and Constants never share one object.
     */
    private static DayTimeEntity copyOf(DayTimeEntity day) {
        // Null stays null. The copy passes day, month, year, month position, special flag, cost
        // and earlier price to the constructor; dayPosition is not among them.
        return day == null ? null : new DayTimeEntity(day.getDay(), day.getMonth(), day.getYear(), day.getMonthPosition(), day.isSpecial(), day.getDayCost(), day.getHasLast());
    }

    /**
     * Saved re-rent start and stop days; the click handler copies them back into Constants when a
     * re-rent clears its activity or gets a day count of 0 or less. Assigning these public fields
     * directly skips the copy the setters make.
     */
    public DayTimeEntity startDay;
    public DayTimeEntity stopDay;

    public boolean isCanChooseOneDay() {
        return canChooseOneDay;
    }

    public void setCanChooseOneDay(boolean canChooseOneDay) {
        this.canChooseOneDay = canChooseOneDay;
    }
}

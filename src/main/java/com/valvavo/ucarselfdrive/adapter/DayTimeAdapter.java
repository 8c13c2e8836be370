/*
 * Backs a calendar grid of day cells in which the user picks a start day and a stop day. Each bind
 * paints one cell's price or fully-booked label, greys it when it falls outside the
 * starttime..endtime window, and colours it as start, stop, same-day or in-between. The colouring
 * reads the selection kept in the shared Constants.startDay and Constants.stopDay markers. A click
 * updates those markers and posts an UpdataCalendar event. Binding also finds the cells for
 * beginDate and endDate and reports them through ListenerManager's OnDataFirstListener once the
 * last cell has been bound.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.bean.ActivityBean;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.UpdataCalendar;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.utils.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no selection of its own. The chosen range lives in the static Constants markers, so every
 * adapter showing them reads and writes the same state, and year -1 on a marker means it is unset.
 */
public class DayTimeAdapter extends RecyclerView.Adapter <DayTimeViewHolder>{


    /**
     * Activity labels shown beside the calendar; each accepted day click deselects all of them and
     * restyles their TextViews.
     */
    private List <ActivityBean> activitySTextViewList;

    /**
     * Stores every argument as given without checks; days may be null, which getItemCount treats
     * as an empty list, and beginDate and endDate are later cut by fixed character positions.
     */
    public DayTimeAdapter ( long starttime , long endtime , String beginDate , String endDate ,
                            ArrayList < DayTimeEntity > days , Context context , List <ActivityBean> activitySTextViewList , boolean isEnable , boolean isReRent ) {
        this.days = days;
        this.context = context;
        this.starttime = starttime;
        this.endtime = endtime;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.isEnable = isEnable;
        this.isReRent = isReRent;
        this.activitySTextViewList = activitySTextViewList;
    }

    private Context context;
    /**
     * One entry per grid cell, in display order; a day value of 0 marks a blank filler cell rather
     * than a date.
     */
    private ArrayList < DayTimeEntity > days;

    /**
     * Date strings such as "2024-03-05 00:00:00"; the time part and dashes are stripped before
     * matching a cell's yyyyMMdd text, and endDate is also split at fixed offsets when no cell
     * matched it.
     */
    private String beginDate;
    private String endDate;

    /**
     * Copies of the cells matching beginDate and endDate, with dayPosition set to the adapter
     * position where they were bound; both stay null until such a cell is bound.
     */
    private DayTimeEntity beginDTEntity;
    private DayTimeEntity endDTEntity;

    /**
     * When false, cells still render fully but every click is ignored.
     */
    private boolean isEnable;

    /**
     * Re-rent mode: hides prices, enforces a minimum start offset, keeps the start fixed once both
     * ends exist, and greys selected days earlier than todayInt.
     */
    private boolean isReRent;

    /**
     * A yyyyMMdd integer, for example 20240305, compared with each cell's date in re-rent mode;
     * selected days at or after it get the normal look and earlier ones get the grey variant.
     */
    private int todayInt;

    public int getTodayInt () {
        return todayInt;
    }

    public void setTodayInt ( int todayInt ) {
        this.todayInt = todayInt;
    }

    @Override
    public DayTimeViewHolder onCreateViewHolder ( ViewGroup parent , int viewType ) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from ( context ).inflate ( R.layout.item_recycler_selectday , parent , false );
        DayTimeViewHolder ret = new DayTimeViewHolder ( view );
        return ret;
    }

    /**
     * Both bounds are compared with dates packed as yyyyMMdd integers, so 0 and 0 place every date
     * outside the window.
     */
    private long starttime = 0;//用于区分显示的逻辑用的
    private long endtime = 0;


    /**
     * Days added to the start marker in re-rent mode to find the earliest day that may be clicked.
     */
    private int lestDays = 0;
    /**
     * Only stored and returned here; nothing in this adapter reads it.
     */
    private int mostDays = 0;

    public int getLestDays () {
        return lestDays;
    }

    public void setLestDays ( int lestDays ) {
        this.lestDays = lestDays;
    }

    public int getMostDays () {
        return mostDays;
    }

    public void setMostDays ( int mostDays ) {
        this.mostDays = mostDays;
    }

    /**
     * When true, clicking the start day again while no stop is set makes it the stop as well,
     * giving a same-day range.
     */
    private boolean canChooseOneDay = false;

    public boolean isCanChooseOneDay () {
        return canChooseOneDay;
    }

    public void setCanChooseOneDay ( boolean canChooseOneDay ) {
        this.canChooseOneDay = canChooseOneDay;
    }

    /**
     * Runs in four stages. It sets the label and day text, then greys or darkens the day number by
     * window. It attaches the click handler, records the begin and end cells, and paints the
     * selection colours. Later stages override the text colour set by earlier ones.
     */
    @Override
    public void onBindViewHolder ( final DayTimeViewHolder holder , final int position ) {

        final DayTimeEntity dayTimeEntity = days.get ( position );

        // A hasLast value of "1" takes priority over any price, so a booked-out day shows the full
        // label even when it has a cost.
        if ( "1".equals ( dayTimeEntity.getHasLast () ) ) {//当前无可租用的车辆
            holder.tv_one_day_money.setVisibility ( View.VISIBLE );
            holder.tv_one_day_money.setText ( "已订满" );
            holder.tv_one_day_money.setTextColor ( context.getResources ().getColor ( R.color.status_fail_color ) );

        } else {
            //有当日价格,并且不是续租
            if ( !Utils.isEmpty ( dayTimeEntity.getDayCost () ) && !isReRent ) {
                holder.tv_one_day_money.setVisibility ( View.VISIBLE );
                holder.tv_one_day_money.setText ( "￥" + dayTimeEntity.getDayCost () );
                holder.tv_one_day_money.setTextColor ( context.getResources ().getColor ( R.color.black_theme ) );
            } else {
                holder.tv_one_day_money.setVisibility ( View.INVISIBLE );
            }

        }


        // Filler cells are disabled and both labels hidden, overriding whatever the label step
        // above chose; their day text is not set here.
        if ( dayTimeEntity.getDay () == 0 ) {
            holder.select_ly_day.setEnabled ( false );
            holder.select_ly_day.setBackgroundResource ( R.color.color_background_middle );
            holder.tv_special.setVisibility (View.INVISIBLE);
            holder.tv_one_day_money.setVisibility ( View.INVISIBLE );
        } else {
            holder.select_txt_day.setText ( "" + dayTimeEntity.getDay () );
            holder.select_ly_day.setEnabled ( true );
            // For real days the price text colour is set to the normal theme colour on both paths.
            if ( dayTimeEntity.isSpecial () ) {
                holder.tv_special.setVisibility (View.VISIBLE);
                holder.tv_one_day_money.setTextColor ( context.getResources ().getColor ( R.color.black_theme ) );
            } else {
                holder.tv_special.setVisibility (View.INVISIBLE);
                holder.tv_one_day_money.setTextColor ( context.getResources ().getColor ( R.color.black_theme ) );
            }
        }


        // Packs the date into yyyyMMdd by concatenating year with zero-padded month and day, for
        // example 2024, 3, 5 gives "20240305" and then 20240305; a filler cell yields a day part
        // of "00".
        int chosedate = Integer.valueOf ( dayTimeEntity.getYear () + dealDate ( dayTimeEntity.getMonth () ) + dealDate ( dayTimeEntity.getDay () ) );
        // True when the date falls outside the inclusive starttime..endtime window, which greys
        // the number.
        boolean istrue = chosedate >= starttime && endtime >= chosedate ? false : true;

        if ( istrue ) {
            holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
        } else {
            holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_theme ) );
        }

        // The handler closes over this bind's entity and position, so each rebind replaces it with
        // one for the cell's current data.
        holder.select_ly_day.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // A disabled calendar swallows the click before any state is touched or any event
                // is posted.
                if ( !isEnable ) {
                    return;
                }
                int chosedate = Integer.valueOf ( dayTimeEntity.getYear () + dealDate ( dayTimeEntity.getMonth () ) + dealDate ( dayTimeEntity.getDay () ) );
                // Clicks on dates outside the window do nothing at all, not even the refresh
                // event.
                if ( chosedate >= starttime && endtime >= chosedate ) {

                    if ( isReRent ) {//续费功能开启
                        try {

                            // Builds the start marker as "Y-M-D 00:00:00" without zero padding and
                            // adds lestDays to it. Re-rent clicks earlier than that result are
                            // rejected; the start marker must hold a real date here.
                            String canChoose = TimeUtils.plusDay ( lestDays , String.valueOf ( Constants.startDay.getYear () ) + "-" + String.valueOf ( Constants.startDay.getMonth () ) + "-" + String.valueOf ( Constants.startDay.getDay () ) + " 00:00:00" );
                            // Reads the result by fixed offsets 0-4, 5-7 and 8-10, so it expects a
                            // zero-padded "yyyy-MM-dd" layout; for example "2024-03-07" becomes
                            // 20240307.
                            int startChooseDay = Integer.valueOf ( canChoose.substring ( 0 , 4 ) ) * 10000 + Integer.valueOf ( canChoose.substring ( 5 , 7 ) ) * 100 + Integer.valueOf ( canChoose.substring ( 8 , 10 ) );

                            if ( chosedate < startChooseDay ) {//小于应当开始点击的日期,拦截点击
                                return;
                            }

                        } catch ( ParseException e ) {
                            // A parse failure is only logged and the click then goes on unchecked,
                            // as if no minimum applied.
                            e.printStackTrace ();
                        }
                    }


                    //不在活动里面
                    for ( ActivityBean activityBean : activitySTextViewList ) {
                        // Runs before the marker update, so any day click inside the window clears
                        // all activity selections even when the markers end up unchanged.
                        activityBean.setSelect ( false );
                        activityBean.getTextView ().setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                        activityBean.getTextView ().setBackgroundResource ( R.drawable.un_fete_background );
                    }

                    // Three-state selection. With no start, the click sets the start. With a start
                    // and no stop, it sets the stop or restarts. With both set, it moves the stop
                    // in re-rent mode or else restarts. A start year below 0 or a stop year of 0
                    // or 1 fits no branch, and then only the event is posted.
                    if ( Constants.startDay.getYear () == 0 ) {//设置开始时间
                        Constants.startDay.setDay ( dayTimeEntity.getDay () );
                        Constants.startDay.setMonth ( dayTimeEntity.getMonth () );
                        Constants.startDay.setYear ( dayTimeEntity.getYear () );

                        Constants.startDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                        Constants.startDay.setDayPosition ( position );

                    } else if ( Constants.startDay.getYear () > 0 && Constants.stopDay.getYear () == -1 ) {//设置结束时间和顺序问题

                        // A later year, later month or later day than the start becomes the stop;
                        // comparisons go field by field, year first.
                        if ( dayTimeEntity.getYear () > Constants.startDay.getYear () ) {
                            Constants.stopDay.setDay ( dayTimeEntity.getDay () );
                            Constants.stopDay.setMonth ( dayTimeEntity.getMonth () );
                            Constants.stopDay.setYear ( dayTimeEntity.getYear () );

                            Constants.stopDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                            Constants.stopDay.setDayPosition ( position );

                        } else if ( dayTimeEntity.getYear () == Constants.startDay.getYear () ) {
                            if ( dayTimeEntity.getMonth () > Constants.startDay.getMonth () ) {
                                Constants.stopDay.setDay ( dayTimeEntity.getDay () );
                                Constants.stopDay.setMonth ( dayTimeEntity.getMonth () );
                                Constants.stopDay.setYear ( dayTimeEntity.getYear () );

                                Constants.stopDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                                Constants.stopDay.setDayPosition ( position );

                            } else if ( dayTimeEntity.getMonth () == Constants.startDay.getMonth () ) {
                                if ( dayTimeEntity.getDay () > Constants.startDay.getDay () ) {
                                    Constants.stopDay.setDay ( dayTimeEntity.getDay () );
                                    Constants.stopDay.setMonth ( dayTimeEntity.getMonth () );
                                    Constants.stopDay.setYear ( dayTimeEntity.getYear () );

                                    Constants.stopDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                                    Constants.stopDay.setDayPosition ( position );

                                } else {
                                    // Same or earlier day in the start's month. Only a repeat
                                    // click on the start day with canChooseOneDay set yields a
                                    // stop; every other case clears the stop, and the start then
                                    // moves to this day.
                                    if ( canChooseOneDay ) {//可以选择同一时刻的取还车时间
                                        if ( dayTimeEntity.getDay () == Constants.startDay.getDay () ) {
                                            Constants.stopDay.setDay ( dayTimeEntity.getDay () );
                                            Constants.stopDay.setMonth ( dayTimeEntity.getMonth () );
                                            Constants.stopDay.setYear ( dayTimeEntity.getYear () );
                                            Constants.stopDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                                            Constants.stopDay.setDayPosition ( position );

                                        } else {
                                            Constants.stopDay.setDay ( -1 );
                                            Constants.stopDay.setMonth ( -1 );
                                            Constants.stopDay.setYear ( -1 );

                                            Constants.stopDay.setMonthPosition ( -1 );
                                            Constants.stopDay.setDayPosition ( -1 );
                                        }
                                    } else {
                                        Constants.stopDay.setDay ( -1 );
                                        Constants.stopDay.setMonth ( -1 );
                                        Constants.stopDay.setYear ( -1 );

                                        Constants.stopDay.setMonthPosition ( -1 );
                                        Constants.stopDay.setDayPosition ( -1 );
                                    }

                                    // Runs for both outcomes above, so on a same-day pick the
                                    // start is rewritten with identical values.
                                    Constants.startDay.setDay ( dayTimeEntity.getDay () );
                                    Constants.startDay.setMonth ( dayTimeEntity.getMonth () );
                                    Constants.startDay.setYear ( dayTimeEntity.getYear () );

                                    Constants.startDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                                    Constants.startDay.setDayPosition ( position );

                                }

                            } else {
                                // An earlier month in the same year cannot be a stop, so it
                                // becomes the new start and the stop is cleared.
                                Constants.startDay.setDay ( dayTimeEntity.getDay () );
                                Constants.startDay.setMonth ( dayTimeEntity.getMonth () );
                                Constants.startDay.setYear ( dayTimeEntity.getYear () );

                                Constants.startDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                                Constants.startDay.setDayPosition ( position );

                                Constants.stopDay.setDay ( -1 );
                                Constants.stopDay.setMonth ( -1 );
                                Constants.stopDay.setYear ( -1 );

                                Constants.stopDay.setMonthPosition ( -1 );
                                Constants.stopDay.setDayPosition ( -1 );

                            }

                        } else {
                            // An earlier year likewise restarts the selection from the clicked
                            // day.
                            Constants.startDay.setDay ( dayTimeEntity.getDay () );
                            Constants.startDay.setMonth ( dayTimeEntity.getMonth () );
                            Constants.startDay.setYear ( dayTimeEntity.getYear () );

                            Constants.startDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                            Constants.startDay.setDayPosition ( position );

                            Constants.stopDay.setDay ( -1 );
                            Constants.stopDay.setMonth ( -1 );
                            Constants.stopDay.setYear ( -1 );

                            Constants.stopDay.setMonthPosition ( -1 );
                            Constants.stopDay.setDayPosition ( -1 );
                        }

                    } else if ( Constants.startDay.getYear () > 0 && Constants.stopDay.getYear () > 1 ) {
                        // With a full range, re-rent keeps the start and only moves the stop, even
                        // to a day before the start; otherwise the click begins a fresh selection.
                        if ( isReRent ) {
                            Constants.stopDay.setDay ( dayTimeEntity.getDay () );
                            Constants.stopDay.setMonth ( dayTimeEntity.getMonth () );
                            Constants.stopDay.setYear ( dayTimeEntity.getYear () );

                            Constants.stopDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                            Constants.stopDay.setDayPosition ( position );
                        } else {

                            Constants.startDay.setDay ( dayTimeEntity.getDay () );
                            Constants.startDay.setMonth ( dayTimeEntity.getMonth () );
                            Constants.startDay.setYear ( dayTimeEntity.getYear () );

                            Constants.startDay.setMonthPosition ( dayTimeEntity.getMonthPosition () );
                            Constants.startDay.setDayPosition ( position );

                            Constants.stopDay.setDay ( -1 );
                            Constants.stopDay.setMonth ( -1 );
                            Constants.stopDay.setYear ( -1 );

                            Constants.stopDay.setMonthPosition ( -1 );
                            Constants.stopDay.setDayPosition ( -1 );
                        }
                    }

                    // Announces that the markers may have changed.
                    EventBus.getDefault ().post ( new UpdataCalendar ( true ) );
                }
            }
        } );

        // For example "2024-03-05 00:00:00" becomes "20240305", compared as text with this cell's
        // padded date.
        if ( (dayTimeEntity.getYear () + dealDate ( dayTimeEntity.getMonth () ) + dealDate ( dayTimeEntity.getDay () )).equals ( beginDate.replace ( "00:00:00" , "" ).replace ( "-" , "" ).trim () ) ) {
            beginDTEntity = new DayTimeEntity ( dayTimeEntity.getDay () , dayTimeEntity.getMonth () , dayTimeEntity.getYear () , dayTimeEntity.getMonthPosition () , false , "" , "" );
            beginDTEntity.setDayPosition ( position );
        }

        if ( (dayTimeEntity.getYear () + dealDate ( dayTimeEntity.getMonth () ) + dealDate ( dayTimeEntity.getDay () )).equals ( endDate.replace ( "00:00:00" , "" ).replace ( "-" , "" ).trim () ) ) {
            endDTEntity = new DayTimeEntity ( dayTimeEntity.getDay () , dayTimeEntity.getMonth () , dayTimeEntity.getYear () , dayTimeEntity.getMonthPosition () , false , "" , "" );
            endDTEntity.setDayPosition ( position );
        }


        // The cell is both start and stop, a same-day range, and always gets the start-stop
        // background.
        if ( Constants.startDay.getYear () == dayTimeEntity.getYear () && Constants.startDay.getMonth () == dayTimeEntity.getMonth () && Constants.startDay.getDay () == dayTimeEntity.getDay () &&
                Constants.stopDay.getYear () == dayTimeEntity.getYear () && Constants.stopDay.getMonth () == dayTimeEntity.getMonth () && Constants.stopDay.getDay () == dayTimeEntity.getDay () ) {

            // Packs the date as year*10000 + month*100 + day, the same yyyyMMdd form as todayInt;
            // for example 2024, 3, 5 gives 20240305.
            if ( isReRent && (dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {


                holder.select_ly_day.setBackgroundResource ( R.drawable.bg_time_startstop );
                holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );

            } else {

                if ( isReRent ) {
                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                } else {
                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                }
                holder.select_ly_day.setBackgroundResource ( R.drawable.bg_time_startstop );
            }

        } else if ( Constants.startDay.getYear () == dayTimeEntity.getYear () && Constants.startDay.getMonth () == dayTimeEntity.getMonth () && Constants.startDay.getDay () == dayTimeEntity.getDay () ) {//开始点不为空

            //判断结束点是否为空
            if ( -1 == Constants.stopDay.getDay () ) {//结束点为空,开始点颜色

                // Start chosen but no stop yet: upcoming re-rent days get the re-rent start-stop
                // background with grey text, and all other cases get the plain start-stop
                // background.
                if ( isReRent && ( dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {
                    holder.select_ly_day.setBackgroundResource ( R.drawable.bg_rerent_time_startstop );

                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );


                } else {
                    if ( isReRent ) {
                        holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                    } else {
                        holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                    }
                    holder.select_ly_day.setBackgroundResource ( R.drawable.bg_time_startstop );
                }

            } else {
                // Start of a full range: an upcoming re-rent day gets white text on the start
                // background, a past re-rent day the grey re-rent variant.
                if ( isReRent && ( dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {
                    holder.select_ly_day.setBackgroundResource ( R.drawable.bg_time_start );
                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.white ) );

                } else {


                    if ( isReRent ) {
                        holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                        holder.select_ly_day.setBackgroundResource ( R.drawable.bg_rerent_time_start );

                    } else {
                        holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                        holder.select_ly_day.setBackgroundResource ( R.drawable.bg_time_start );
                    }
                }
            }


        } else if ( Constants.stopDay.getYear () == dayTimeEntity.getYear () && Constants.stopDay.getMonth () == dayTimeEntity.getMonth () && Constants.stopDay.getDay () == dayTimeEntity.getDay () ) {//结束点不为空


            // Stop of a range: upcoming re-rent and normal days share the stop background, and
            // past re-rent days use the re-rent variant.
            if ( isReRent && ( dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {
                holder.select_ly_day.setBackgroundResource ( R.drawable.bg_time_stop );
                holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );



            } else {
                if ( isReRent ) {
                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                    holder.select_ly_day.setBackgroundResource ( R.drawable.bg_rerent_time_stop );
                } else {
                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                    holder.select_ly_day.setBackgroundResource ( R.drawable.bg_time_stop );
                }
            }

        } else {

            //判断范围是否合理
            if ( dayTimeEntity.getMonthPosition () >= Constants.startDay.getMonthPosition () && dayTimeEntity.getMonthPosition () <= Constants.stopDay.getMonthPosition () ) {//用月份来判定,如果在月份区间内,才有可能显示

                // Outer test: the cell's month position must lie between the two markers. While
                // the stop is cleared its month position is -1, so only cells at or below -1 pass.
                // Inner test: with start and stop in one month, only days strictly between them
                // are filled.
                if ( dayTimeEntity.getMonthPosition () == Constants.startDay.getMonthPosition () && dayTimeEntity.getMonthPosition () == Constants.stopDay.getMonthPosition () ) {//开始时间和结束时间在同一个月

                    // A filler cell has day 0, which is never above the start day, so it falls to
                    // the plain background.
                    if ( dayTimeEntity.getDay () > Constants.startDay.getDay () && dayTimeEntity.getDay () < Constants.stopDay.getDay () ) {


                        if ( isReRent && ( dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {

                            holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                            holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                        } else if ( isReRent ) {
                            holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                            // Past in-between days in re-rent mode get a separate muted background
                            // instead of the theme fill.
                            holder.select_ly_day.setBackgroundResource ( R.color.color_background_top );
                        } else {
                            holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                            holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                        }

                    } else {//还原背景色
                        holder.select_ly_day.setBackgroundResource ( R.color.color_background_middle );
                    }


                } else if ( Constants.startDay.getMonthPosition () != Constants.stopDay.getMonthPosition () ) {//开始时间和结束时间不在同一个月


                    // In the start's month, only days after the start are filled; day 0 fillers
                    // fail this test on their own.
                    if ( dayTimeEntity.getMonthPosition () == Constants.startDay.getMonthPosition () && dayTimeEntity.getDay () > Constants.startDay.getDay () ) {


                        if ( isReRent && ( dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {
                            holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                            holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                        } else {
                            if ( isReRent ) {
                                holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                            } else {
                                holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                            }
                            holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                        }

                    } else if ( dayTimeEntity.getMonthPosition () == Constants.stopDay.getMonthPosition () && dayTimeEntity.getDay () < Constants.stopDay.getDay () ) {


                        // In the stop's month, a filler's day 0 is below any stop day, so fillers
                        // are caught explicitly and kept plain.
                        if ( dayTimeEntity.getDay () == 0 ) {
                            holder.select_ly_day.setBackgroundResource ( R.color.color_background_middle );
                        } else {
                            if ( isReRent && ( dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {
                                holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                                holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                            } else {
                                if ( isReRent ) {
                                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                                } else {
                                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                                }
                                holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                            }
                        }

                    } else if ( dayTimeEntity.getMonthPosition () != Constants.startDay.getMonthPosition () && dayTimeEntity.getMonthPosition () != Constants.stopDay.getMonthPosition () ) {


                        // Months wholly between start and stop fill every real day and leave
                        // fillers plain.
                        if ( dayTimeEntity.getDay () == 0 ) {
                            holder.select_ly_day.setBackgroundResource ( R.color.color_background_middle );
                        } else {
                            if ( isReRent && ( dayTimeEntity.getYear () * 10000 + dayTimeEntity.getMonth () * 100 + dayTimeEntity.getDay ()) >= todayInt ) {
                                holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                                holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                            } else {
                                if ( isReRent ) {
                                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.middle_gray_color ) );
                                } else {
                                    holder.select_txt_day.setTextColor ( context.getResources ().getColor ( R.color.black_back ) );
                                }
                                holder.select_ly_day.setBackgroundResource ( R.color.theme_color );
                            }
                        }

                    } else {
                        // Covers days on or before the start in its month and on or after the stop
                        // in its month.
                        holder.select_ly_day.setBackgroundResource ( R.color.color_background_middle );
                    }


                }

            } else {
                // Cells in months outside the selected range are reset, since recycled views may
                // still carry a fill.
                holder.select_ly_day.setBackgroundResource ( R.color.color_background_middle );
            }//否则,月份不在显示范围

        }

        // Runs each time the last cell is bound, and only after the beginDate cell has been bound
        // at least once.
        if ( position == days.size () - 1 && beginDTEntity != null ) {


            // When no cell matched endDate, builds the end from endDate's fixed offsets. Its month
            // position is the begin position plus the month gap, and its day position is 0 because
            // there is no real cell.
            if ( endDTEntity == null || endDTEntity.getMonth () == -1 ) {//根据开始时间推得结束时间
                int year = Integer.valueOf ( endDate.substring ( 0 , 4 ) );
                int month = Integer.valueOf ( endDate.substring ( 5 , 7 ) );
                int day = Integer.valueOf ( endDate.substring ( 8 , 10 ) );

                // For example, begin in November 2023 at month position 2 and endDate in February
                // 2024 give 2 + 3 = 5.
                endDTEntity = new DayTimeEntity ( day , month , year , beginDTEntity.getMonthPosition () + monthLeft ( beginDTEntity.getYear () , beginDTEntity.getMonth () , year , month ) , false , "" , "" );
                endDTEntity.setDayPosition ( 0 );
            }

            // The listener is optional; with none registered the two entities are kept but not
            // reported.
            if ( ListenerManager.instance ().getOnDataFirstListener () != null ) {
                ListenerManager.instance ().getOnDataFirstListener ().onFirsted ( beginDTEntity , endDTEntity );
            }

        }

    }

    /*月份之间的相差*/
    private int monthLeft ( int startYear , int startMonty , int endYear , int endMonth ) {

        // Both branches give the same value, since with equal years the year term is 0; for
        // example 2023-11 to 2024-02 gives 12 + 2 - 11 = 3.
        if ( startYear == endYear ) {//同一年

            return endMonth - startMonty;
        } else {
            return (endYear - startYear) * 12 + endMonth - startMonty;
        }

    }

    // 0 开头
    private String dealDate ( int day ) {
        // Pads one-digit values to two characters, for example 3 gives "03" and 12 stays "12", so
        // concatenated dates line up as yyyyMMdd.
        return day < 10 ? "0" + day : String.valueOf ( day );
    }

    @Override
    public int getItemCount () {

        // A null list yields zero cells rather than an exception.
        return days == null ? 0 : days.size ();
    }

}

/*
 * Converts between epoch milliseconds, formatted date strings and readable durations. Timestamps
 * go through getTime with one of the shared static SimpleDateFormat constants, and strings come
 * back to millis through the dateToStamp overloads. The duration helpers take plain seconds or
 * milliseconds and split them by integer division into hours, minutes and seconds, or days down to
 * seconds. Every caller reuses the same formatter instances, and they use the device's default
 * locale and time zone.
 */
package com.android.applibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换工具
 */
public class TimeUtils {

	/**
	 * Each pattern is fixed when the class loads. Patterns containing "E" print the weekday name
	 * in the default locale.
	 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
	public static final SimpleDateFormat DATE_ONLY_WEEK_FORMAT = new SimpleDateFormat("E");
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT_NOSECNDS = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT_NOSECNDS_CHINISE_NOYEAR = new SimpleDateFormat("MM月dd日 HH:mm");
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT_NOSECNDS_CHINISE = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	public static final SimpleDateFormat DEFAULT_DATE_HOUR_MINTER = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat DEFAULT_DATE_WEEK_HOUR_MINTER = new SimpleDateFormat("E HH:mm");
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public final static String STRING_DEFAULT_DATE_FORMAT1 = new String("yyyy-MM-dd HH:mm:ss.SSS");
	public static final SimpleDateFormat STRING_DEFAULT_DATE_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat STRING_DEFAULT_DATE_FORMAT_HOUR_AND_MINTER = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_FORMAT_DATE_1 = new SimpleDateFormat("yyyy/MM/dd");
	public final static String STRING_DATE_FORMAT_DATE_1 = new String("yyyy/MM/dd");
	public static final SimpleDateFormat STRING_DATE_FORMAT_DATE_2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	public static final SimpleDateFormat DATE_FORMAT_MOUTH_DAY_WEEK_CHINISE = new SimpleDateFormat("MM月dd日 E");
	public static final SimpleDateFormat DATE_FORMAT_MOUTH_DAY_WEEK_HOUR_MINTER_CHINISE = new SimpleDateFormat("MM月dd日 E HH:mm");
	/**
	 * Throwing here means the class can never be instantiated, not even through reflection.
	 */
	private TimeUtils() {
		throw new AssertionError();
	}
	/**
	 * Wraps the millis in a Date and formats it in the formatter's time zone. All the fixed-format
	 * getters below delegate here.
	 */
	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		DEFAULT_DATE_FORMAT1.toString();
		return dateFormat.format(new Date(timeInMillis));
	}
	// 转换成天为单位的时间戳
	public static long getTimeMillsForDayMills(long timeMills) {
		// Formats to "yyyy-MM-dd" and parses it back, which drops the time of day. For example, a
		// value at 15:30 becomes 00:00 of the same day in the default zone.
		return Long.valueOf(TimeUtils.dateToStamp(TimeUtils.getTime(timeMills, DATE_FORMAT_DATE),DATE_FORMAT_DATE));
	}
	/**
	 * If parsing fails, the stack trace is printed and date stays null. The next line then throws
	 * NullPointerException instead of returning.
	 */
	public static String dateToStamp(String s, SimpleDateFormat simpleDateFormat) {
		Date date = null;
		try {
			date = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long ts = date.getTime();
		String res = String.valueOf(ts);
		return res;
	}

	//将字符串转为时间戳
	public static String dateToStamp(String s) throws ParseException {
		SimpleDateFormat simpleDateFormat = TimeUtils.DEFAULT_DATE_FORMAT;
		Date date = simpleDateFormat.parse(s);
		long ts = date.getTime();
		String res = String.valueOf(ts);
		return res;
	}

	//判断两个时间相差多少个月
	public static int getMonthMinuse(String beforeDate,String afterDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Calendar bef = Calendar.getInstance();
		Calendar aft = Calendar.getInstance();
		bef.setTime(sdf.parse(beforeDate));
		aft.setTime(sdf.parse(afterDate));
		int result = aft.get(Calendar.MONTH) - bef.get(Calendar.MONTH);
		int month = (aft.get(Calendar.YEAR) - bef.get(Calendar.YEAR)) * 12;
		return Math.abs(month + result);
	}

	public static String getHMTime(long timeInMillis) {
		return getTime(timeInMillis, DEFAULT_DATE_HOUR_MINTER);
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes weekDays directly. If
	 * parsing fails, cal keeps the current time, and the result is today's weekday.
	 */
	public static String dateToWeek(String datetime) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		try {
			Date datet = f.parse(datetime);
			cal.setTime(datet);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

	/**
	 * Returns an empty string when data does not match format.
	 */
	public static String parseDataToMillsToData(String data,String format,String toFormat){

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String dataStr = "";
		try {
			long time = sdf.parse(data).getTime();
			dataStr = new SimpleDateFormat(toFormat).format(new Date(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataStr;
	}

	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
	}

	public static String getTimeNoSecnds(long timeInMillis) {
		return getTime(timeInMillis, DEFAULT_DATE_FORMAT_NOSECNDS);
	}

	public static String getTimeNoSecndsChina(long timeInMillis) {
		return getTime(timeInMillis, DEFAULT_DATE_FORMAT_NOSECNDS_CHINISE_NOYEAR);
	}

	public static String getTimeMonthWeekHourMinter(long timeInMillis) {
		return getTime(timeInMillis, DATE_FORMAT_MOUTH_DAY_WEEK_HOUR_MINTER_CHINISE);
	}
	/**
	 * Calendar.add carries over month and year boundaries, and a negative num moves backward. The
	 * input must match "yyyy-MM-dd HH:mm:ss".
	 */
	public static String plusDay(int num,String newDate) throws ParseException{
		Date currdate = DEFAULT_DATE_FORMAT.parse(newDate);
		Calendar ca = Calendar.getInstance();
		ca.setTime(currdate);
		ca.add(Calendar.DATE,num);// 日期加num天
		String enddate = DEFAULT_DATE_FORMAT.format(ca.getTime());
		return enddate;
	}

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
		return getTime(getCurrentTimeInLong(), dateFormat);
	}

	/**
	 * 转换获得分钟+秒时间的字符串
	 * @return
	 */
	public static String getMinterAndSecoundsStr(long leftTime) {
		long minter = leftTime / 60;
		long secound = leftTime % 60;
		String minterStr;
		String secoundStr;
		if (minter < 10) {
			minterStr = "0" + minter;
		} else {
			minterStr = minter + "";
		}
		if (secound < 10) {
			secoundStr = "0" + secound;
		} else {
			secoundStr = secound + "";
		}
		return minterStr + ":" + secoundStr;
	}

	/**
	 * 转换获得小时+分钟+秒时间的字符串
	 *
	 * @param leftTime 秒
	 * @return
	 */
	public static String getHourAndMinterAndSecoundsStr(long leftTime) {
		long hour = (leftTime / 60 / 60);
		long minter = leftTime / 60 % 60;
		long secound = leftTime % 60;
		String minterStr;
		String secoundStr;
		String hourStr;
		if (minter < 10) {
			minterStr = "0" + minter;
		} else {
			minterStr = minter + "";
		}
		if (secound < 10) {
			secoundStr = "0" + secound;
		} else {
			secoundStr = secound + "";
		}
		if (hour <= 0) {
			hourStr = "";
		} else if (hour < 10) {
			hourStr = "0" + hour + ":";
		} else {
			hourStr = hour + ":";
		}
		return hourStr + minterStr + ":" + secoundStr;
	}
	/**
	 * 转换获得小时+分钟+秒时间的字符串
	 *
	 * @param leftTime 秒
	 * @return
	 */
	public static String getHourAndMinterAndSecoundsForPayTime(long leftTime) {
		long hour = (leftTime / 60 / 60);
		long minter = leftTime / 60 % 60;
		long secound = leftTime % 60;
		String minterStr;
		String secoundStr;
		String hourStr;
		if (minter <= 0) {
			minterStr = "";
		} else if (minter < 10) {
			minterStr = "0" + minter + "分钟";
		} else {
			minterStr = minter + "分钟";
		}
		if (secound < 10) {
			secoundStr = "0" + secound + "秒";
		} else {
			secoundStr = secound + "秒";
		}
		if (hour <= 0) {
			hourStr = "";
		} else if (hour < 10) {
			hourStr = "0" + hour + "小时";
		} else {
			hourStr = hour + "小时";
		}
		return hourStr + minterStr + secoundStr;
	}

	/**
	 * timeStr holds seconds, and the whole days are truncated. A non-numeric string throws
	 * NumberFormatException.
	 */
	public static String getDays(String timeStr) {
		long time = Long.parseLong(timeStr);
		long days = (time / 3600 / 24);
		return String.valueOf(days);
	}

	/**
	 * driveTime holds seconds, and leftover seconds are always discarded. From one day up, zero
	 * hours or minutes are left out, so 90000 gives "1天1小时". Below a day, minutes are always shown
	 * unless whole hours remain, so 59 gives "0分钟".
	 */
	public static String getDriveTimeStr(String driveTime) {
		long time = Long.parseLong(driveTime);
		long days = (time / 3600 / 24);
		long hour = 0;
		long min = 0;

		String s = "";
		if (days > 0) {
			hour = time / 3600 % 24;
			min = time % 3600 / 60;
			s = days + "天" + hour + "小时" + min + "分钟";

			if (hour != 0 && min == 0) {
				s = days + "天" + hour + "小时";
			} else if (hour == 0 && min != 0) {
				s = days + "天" + min + "分钟";

			} else if (hour == 0 && min == 0) {
				s = days + "天";
			}
		} else {
			hour = time / 3600;
			if (hour > 0) {
				min = time % 3600 / 60;
				s = hour + "小时" + min + "分钟";
				if (min == 0) {
					s = hour + "小时";
				}
			} else {
				min = time % 3600 / 60;
				s = min + "分钟";
			}
		}

		return s;
	}
	/**
	 * 毫秒转换为天/小时/分/秒的字符串
	 */
	public static String formatTime(Long ms) {
		 Integer ss = 1000;
		 Integer mi = ss * 60;
		 Integer hh = mi * 60;
		 Integer dd = hh * 24;

		 // Each field subtracts the larger units already taken. For example, 3,661,000 ms gives 0
		 // days, 1 hour, 1 minute and 1 second, so the result is "01小时01分01秒".
		 Long day = ms / dd;
		 Long hour = (ms - day * dd) / hh;
		 Long minute = (ms - day * dd - hour * hh) / mi;
		 Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		 StringBuffer sb = new StringBuffer();
		 // Only non-zero components are appended, so an input under one second returns "". Days
		 // are never zero-padded.
		 if(day > 0) {
			 sb.append(day+"天");
		 }
		 if(hour > 0) {
			 if (day > 0 && hour == 0) {
				 sb.append("00小时");
			 } else if (hour < 10 && 0 < hour) {
				 sb.append("0" + hour + "小时");
			 } else {
				 sb.append(hour + "小时");
			 }
		 }
		 if(minute > 0) {
			 if (hour > 0 && minute == 0) {
				 sb.append("00分");
			 } else if (minute < 10 && 0 < minute) {
				 sb.append("0" + minute + "分");
			 } else {
				 sb.append(minute + "分");
			 }
		 }
		 if(second > 0) {
			 if (second < 10) {
				 sb.append("0" + second + "秒");
			 } else {
				 sb.append(second + "秒");
			 }
		 }
		 return sb.toString();
	 }
	 /**
	 * 毫秒转换为冒号分隔的时间字符串
	 */
	public static String formatTime2(Long ms) {
		 Integer ss = 1000;
		 Integer mi = ss * 60;
		 Integer hh = mi * 60;
		 Integer dd = hh * 24;
		 Long day = ms / dd;
		 Long hour = (ms - day * dd) / hh;
		 Long minute = (ms - day * dd - hour * hh) / mi;
		 Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		 StringBuffer sb = new StringBuffer();
		 if(day > 0) {
			 sb.append(day+"天");
		 }
		 if(hour >= 0) {
			 if (day > 0 && hour == 0) {
				 sb.append("00:");
			 } else if (0 < hour) {
				 sb.append((hour < 10 ? "0" : "") + hour + ":");
			 }
		 }
		 if(minute >= 0) {
			 if (minute == 0) {
				 sb.append("00:");
			 } else if (minute < 10 && 0 < minute) {
				 sb.append("0" + minute + ":");
			 } else {
				 sb.append(minute + ":");
			 }
		 }
		 if(second >= 0) {
			 if (second < 10) {
				 sb.append("0" + second);
			 } else {
				 sb.append(second);
			 }
		 }
		 return sb.toString();
	}

}

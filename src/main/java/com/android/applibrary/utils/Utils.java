/*
 * Static helpers: empty checks for strings, collections and maps, keyboard open and close through
 * InputMethodManager, number and date formatting, styled text spans, and regex or checksum checks
 * for phone and ID numbers. The patterns and ID tables are compiled once as constants and shared
 * by the validators. Date helpers either build a SimpleDateFormat per call or hand off to
 * TimeUtils.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具：判空、格式化、键盘、正则校验
 */
public class Utils {

    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");
    /**
     * Either an optional area code starting with 0 plus 2 or 3 digits and an optional hyphen, then
     * 7 or 8 digits; or a 400 or 800 number grouped 3-3-4 with optional hyphens.
     */
    private static final Pattern TEL_PATTERN = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$|^[48]00-?\\d{3}-?\\d{4}$");
    /**
     * One weight per each of the first 17 digits in isIdCard's checksum.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 to get the expected last character.
     */
    private static final char[] ID_CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 空串、空白串或"null"
     */
    public static boolean isStringNull(String str) {
        // Both checks trim first, so "  " and " NULL " count as null too.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static void closeKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view takes focus first because the input method shows for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 用第二个字符串资源填充第一个格式串
     */
    public static String getFormatString(Context context, int formatResId, int argResId) {
        // The second resource's text fills the first's format specifiers, so "Hello %s" and
        // "World" give "Hello World".
        return String.format(context.getString(formatResId), context.getString(argResId));
    }

    /**
     * 按参数给文字[startIndex, endIndex)分段着色/加粗/改字号，超出长度时截到末尾
     */
    public static SpannableString getDiffColorString(String str, SpannableStringParams... params) {
        // Null text becomes an empty string, so every range is then skipped by the start >= end
        // check.
        SpannableString spannableString = new SpannableString(str == null ? "" : str);
        int length = spannableString.length();
        for (SpannableStringParams param : params) {
            if (param == null) {
                continue;
            }
            int start = Math.max(0, param.getStartIndex());
            // Ranges are clamped to the text: for a five-character string, start 3 and end 10
            // style only 3..5, and a negative start becomes 0.
            int end = Math.min(length, param.getEndIndex());
            if (start >= end) {
                continue;
            }
            // 0 means no color, so a color whose int value is 0 cannot be applied through this
            // method.
            if (param.getColor() != 0) {
                spannableString.setSpan(new ForegroundColorSpan(param.getColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (param.isBlob()) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (param.getTextSize() > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(param.getTextSize(), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * scale小于0时原样输出（不用科学计数法），否则四舍五入保留scale位小数
     */
    public static String getFormartDoubleNumber(double number, int scale) {
        // valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1 rather than
        // its binary expansion.
        BigDecimal bigDecimal = BigDecimal.valueOf(number);
        if (scale >= 0) {
            // Rounds half up: 2.345 with scale 2 gives "2.35", while a negative scale keeps every
            // digit, so 1e20 prints as 100000000000000000000.
            bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return bigDecimal.toPlainString();
    }

    /**
     * 起止日期之间（含两端）的每一天，格式yyyy-MM-dd
     */
    public static ArrayList<String> getDays(String startTime, String endTime) {
        ArrayList<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // Only the first ten characters are parsed, so a value with a trailing time part is
            // read as its date alone.
            Date start = format.parse(startTime.trim().substring(0, Math.min(10, startTime.trim().length())));
            Date end = format.parse(endTime.trim().substring(0, Math.min(10, endTime.trim().length())));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            // The loop includes the end day; an end before the start leaves the list empty.
            while (!calendar.getTime().after(end)) {
                days.add(format.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            // A parse failure is logged and the list returned as gathered, which is empty since
            // both parses run before the loop.
            LogUtils.e("utils", "getDays " + e.getMessage());
        }
        return days;
    }

    public static String formatData(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Both Ucar helpers hand the timestamp to TimeUtils, one with its default pattern and one with
     * its Chinese-style pattern without seconds.
     */
    public static String formatUcarDataToSecond(long timeMillis) {
        return TimeUtils.getTime(timeMillis);
    }

    public static String formatUcarDataChina(long timeMillis) {
        return TimeUtils.getTime(timeMillis, TimeUtils.DEFAULT_DATE_FORMAT_NOSECNDS_CHINISE);
    }

    /**
     * 手机号
     */
    public static boolean isPhoneNum(String phone) {
        // Trimmed input must be exactly 11 digits starting with 1.
        return !isEmpty(phone) && MOBILE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 固定电话或400/800号码
     */
    public static boolean isPhone(String phone) {
        return !isEmpty(phone) && TEL_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 15位或带校验位的18位身份证号
     */
    public static boolean isIdCard(String idCard) {
        if (isEmpty(idCard)) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        // 15-digit numbers are accepted on format alone, without a check digit.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The weighted digit sum mod 11 picks the expected check character; seventeen 1s give a
        // sum of 100, and 100 % 11 = 1 selects '0'.
        return ID_CARD_CHECKS[sum % 11] == id.charAt(17);
    }

    /**
     * 11位手机号分成3-4-4，400/800号码分成3-3-4，其他原样返回
     */
    public static String formatTelphoneNubmer(String number) {
        if (isEmpty(number)) {
            return number;
        }
        // Spaces and hyphens are stripped before matching, so already grouped numbers are
        // regrouped the same way.
        String digits = number.replaceAll("[\\s-]", "");
        if (digits.matches("^1\\d{10}$")) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
        }
        if (digits.matches("^[48]00\\d{7}$")) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        // Anything not matched comes back exactly as passed in, separators included.
        return number;
    }

    /**
     * 是否设置了网络代理
     */
    public static boolean isWifiProxy(Context context) {
        // Reads the JVM's http proxy system properties rather than asking a system service.
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        int port = -1;
        try {
            port = Integer.parseInt(proxyPort == null ? "-1" : proxyPort);
        } catch (NumberFormatException e) {
            port = -1;
        }
        // A host with a missing or non-numeric port still counts as no proxy because the port
        // stays -1.
        return !TextUtils.isEmpty(proxyHost) && port != -1;
    }
}

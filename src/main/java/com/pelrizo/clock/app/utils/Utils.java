package com.pelrizo.clock.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration text for the sleep screens and records.
 */
public class Utils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Millis as text, down to the second when pattern is null; sleep records are found by this text.
     */
    public static String timeStamp2Date(long ms, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern == null ? FULL : pattern, Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Millis as text, HH:mm when pattern is null.
     */
    public static String timeStamp2Date2(long ms, String pattern) {
        return new SimpleDateFormat(pattern == null ? "HH:mm" : pattern, Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Weekday name, e.g. 星期一, of a date written by timeStamp2Date(ms, null); "" if it does not parse.
     */
    public static String getWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Same pattern, default locale and time zone as timeStamp2Date, so its output parses
            // back.
            calendar.setTime(new SimpleDateFormat(FULL, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return "";
        }
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK is 1 for Sunday, hence the -1 into weeks.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * A duration in millis as HH:mm:ss, e.g. 3905000 gives 01:05:05.
     */
    public static String timeParse(long ms) {
        long seconds = ms / 1000;
        // Hours do not wrap at a day: 90000000 gives 25:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

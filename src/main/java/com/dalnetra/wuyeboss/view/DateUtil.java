package com.dalnetra.wuyeboss.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for server times (yyyy-MM-dd HH:mm:ss, or a day alone).
 */
public class DateUtil {

    /**
     * The yyyy-MM-dd part of a server time.
     */
    public static String getDate(String time) {
        if (time == null) {
            return "";
        }
        return time.trim().split(" ")[0];
    }

    /**
     * The HH:mm part of a server time, or "" when it has no time.
     */
    public static String getHour(String time) {
        if (time == null) {
            return "";
        }
        String[] parts = time.trim().split(" ");
        if (parts.length < 2) {
            return "";
        }
        return parts[1].length() > 5 ? parts[1].substring(0, 5) : parts[1];
    }

    /**
     * The yyyy-MM-dd day n days after day (before it for a negative n).
     */
    public static String getDateTime(String day, int n) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(day));
        } catch (ParseException e) {
            return day;
        }
        c.add(Calendar.DAY_OF_MONTH, n);
        return sdf.format(c.getTime());
    }

    public static boolean isWeekend(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int w = c.get(Calendar.DAY_OF_WEEK);
        return w == Calendar.SATURDAY || w == Calendar.SUNDAY;
    }

    /**
     * This month, 1 to 12.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}

/*
 * Holds a year, month and day as plain public numbers, taken from the default Calendar or given
 * directly, and prints them zero-padded.
 */
package com.dalnetra.wuyeboss.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * One calendar day; month is 1 to 12.
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CustomDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months count from 0, so January gives 0 + 1 = 1.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * yyyy-MM-dd
     */
    @Override
    public String toString() {
        // Single-digit months and days get a leading zero, so month 3 prints as 03.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}

/*
 * Answers month questions for Gregorian calendar arithmetic: leap years, day counts and English
 * month names, with months numbered 1 to 12 as array offsets.
 */
package com.daltevex.plot.guide;

/**
 * Month facts of the Gregorian calendar; months count from 1 (January) to 12.
 */
final class CalendarUtil {
    private static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    private static final int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private CalendarUtil() {
    }

    static boolean isLeapYear(int year) {
        // Every fourth year is a leap year except century years not divisible by 400, so 2000 is a
        // leap year and 1900 is not.
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    static int getDaysInMonth(int month, int year) {
        // Only February varies, taking 29 days in a leap year; the month must lie in 1 to 12, or
        // the table lookup throws.
        return month == 2 && isLeapYear(year) ? 29 : DAYS_IN_MONTH[month - 1];
    }

    static String getMonthName(int month) {
        return MONTH_NAMES[month - 1];
    }
}

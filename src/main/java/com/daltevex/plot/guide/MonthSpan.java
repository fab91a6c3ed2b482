/*
 * Represents one calendar month as a time span whose inclusive bounds, its first and last
 * millisecond, are computed with a calendar from the given factory. The public constructor takes
 * month and year from a date in a given zone and locale. previousMonth builds the neighbouring
 * month through the private constructor, using the factory's current calendar instance. Equality,
 * hashing and ordering use only month and year, not the computed millis.
 */
package com.daltevex.plot.guide;

import com.daltevex.crossplatform.CPCalendar;
import com.daltevex.crossplatform.CPCalendarFactory;
import com.daltevex.crossplatform.CPLocale;
import com.daltevex.crossplatform.CPTimeZone;

import java.util.Calendar;
import java.util.Date;

class MonthSpan extends TimeSpan {
    private final int month;
    private final int year;
    private long startMillis;
    private long endMillis;
    private final CPCalendarFactory calendarFactory;

    private MonthSpan(int month, int year, CPCalendarFactory calendarFactory) {
        // Month is one-based here, 1 to 12, and becomes the calendar's zero-based month only when
        // bounds are set.
        assert month > 0 && month <= 12;

        this.month = month;
        this.year = year;
        this.calendarFactory = calendarFactory;
        updateBounds(calendarFactory.getCurrentInstance());
    }

    public MonthSpan(Date date, CPTimeZone timeZone, CPLocale locale, CPCalendarFactory calendarFactory) {

        CPCalendar calendar = calendarFactory.getInstance(timeZone, locale);
        calendar.setTime(date);
        // calendar fields: 2 = month (zero-based), 1 = year
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
        this.calendarFactory = calendarFactory;
        updateBounds(calendar);
    }

    /**
     * Start is computed before end on the same calendar. Each step sets year, month, day, time and
     * milliseconds itself, so the earlier mutation does not leak into the later result.
     */
    public final void updateBounds(CPCalendar calendar) {
        startMillis = computeStart(calendar);
        endMillis = computeEnd(calendar);
    }

    private long computeEnd(CPCalendar calendar) {
        int dayOfMonth = CalendarUtil.getDaysInMonth(this.month, year);
        // The calendar takes month - 1, so March (3) is set as 2. The time goes to 23:59:59.999 on
        // the last day, so the span reaches the millisecond just before the next month.
        calendar.set(year, month - 1, dayOfMonth, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    private long computeStart(CPCalendar calendar) {
        calendar.set(year, month - 1, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Returns the first millisecond of this period.
     *
     * @return the start millis
     */
    @Override
    final long getStartMillis() {
        return startMillis;
    }

    /**
     * Returns the milliseconds of the last millisecond of the period.
     *
     * @return the end millis
     */
    @Override
    final long getEndMillis() {
        return endMillis;
    }

    @Override
    public String toString() {
        return CalendarUtil.getMonthName(month) + ' ' + year;
    }

    /**
     * Returns the previous month
     *
     * @return the previous month or <code>null</code> for no more periods
     */
    final TimeSpan previousMonth() {
        MonthSpan previous;
        if (month == 1) {
            // Walking back stops at January 1900, which yields null; January 2021 gives December
            // 2020.
            if (year > 1900) {
                previous = new MonthSpan(12, year - 1, calendarFactory);
            } else {
                previous = null;
            }
        } else {
            previous = new MonthSpan(month - 1, year, calendarFactory);
        }

        return previous;
    }

    // Object methods

    @Override
    public int hashCode() {
        byte seed = 17;
        // For March 2020: 37*17 + 3 = 632, then 632*37 + 2020 = 25404.
        int hash = 37 * seed + month;
        hash = hash * 37 + year;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof MonthSpan)) {
            return false;
        } else {
            MonthSpan other = (MonthSpan) obj;
            if (month != other.month) {
                return false;
            } else {
                return year == other.year;
            }
        }
    }

    // implementation of the Comparable interface

    @Override
    public int compareTo(Object obj) {
        int result;
        if (obj instanceof MonthSpan) {
            MonthSpan other = (MonthSpan) obj;
            // Orders by year, then by month; any other TimeSpan compares as equal, and a non-span
            // object as smaller.
            result = year - other.year;
            if (result == 0) {
                result = month - other.month;
            }
        } else if (obj instanceof TimeSpan) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }
}

/*
 * Represents one calendar year as a time span from January 1 00:00:00.000 to December 31
 * 23:59:59.999, with the year taken from a date in the given time zone and locale. Both bounds are
 * computed once in the constructor; equality, hashing and ordering use only the year.
 */
package com.daltevex.plot.guide;

import com.daltevex.crossplatform.CPCalendar;
import com.daltevex.crossplatform.CPCalendarFactory;
import com.daltevex.crossplatform.CPLocale;
import com.daltevex.crossplatform.CPTimeZone;

import java.util.Calendar;
import java.util.Date;

final class YearSpan extends TimeSpan {
    private final short year;
    private long startMillis;
    private long endMillis;

    YearSpan(Date date, CPTimeZone timeZone, CPLocale locale, CPCalendarFactory calendarFactory) {

        CPCalendar calendar = calendarFactory.getInstance(timeZone, locale);
        calendar.setTime(date);
        // The year is kept as a short, so only calendar years from -32768 to 32767 survive the
        // cast unchanged.
        year = (short) calendar.get(Calendar.YEAR);
        calendar.set(year, 0, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startMillis = calendar.getTime().getTime();

        // The same calendar is reused: this call overwrites the date and time fields the start
        // used, and the next line resets the milliseconds.
        calendar.set(year, 11, 31, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        endMillis = calendar.getTime().getTime();
    }

    @Override
    public final long getEndMillis() {
        return endMillis;
    }

    @Override
    public final long getStartMillis() {
        return startMillis;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.year);
    }

    @Override
    public final int hashCode() {
        int seed = 17;
        // This is 629 + year, for example 2649 for 2020.
        return 37 * seed + year;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof YearSpan)) {
            return false;
        } else {
            YearSpan other = (YearSpan) obj;
            return year == other.year;
        }
    }


    @Override
    public final int compareTo(Object obj) {
        int result;
        if (obj instanceof YearSpan) {
            YearSpan other = (YearSpan) obj;
            result = year - other.year;
        } else if (obj instanceof TimeSpan) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }
}

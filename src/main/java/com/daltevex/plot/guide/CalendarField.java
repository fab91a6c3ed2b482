/*
 * Wraps java.util.Calendar field constants in seven singleton instances, from year down to
 * millisecond; the private constructor allows no others, so the identity comparison that the
 * inherited equals performs is enough.
 */
package com.daltevex.plot.guide;

import java.util.Calendar;

final class CalendarField {
    final static CalendarField YEAR = new CalendarField(Calendar.YEAR);

    final static CalendarField MONTH = new CalendarField(Calendar.MONTH);

    final static CalendarField DAY = new CalendarField(Calendar.DATE);

    /**
     * HOUR maps to the 24-hour field HOUR_OF_DAY, and DAY above maps to Calendar.DATE.
     */
    final static CalendarField HOUR = new CalendarField(Calendar.HOUR_OF_DAY);

    final static CalendarField MINUTE = new CalendarField(Calendar.MINUTE);

    final static CalendarField SECOND = new CalendarField(Calendar.SECOND);

    final static CalendarField MILLISECOND = new CalendarField(Calendar.MILLISECOND);

    private final int calendarField;

    private CalendarField(int calendarField) {
        this.calendarField = calendarField;
    }

    public final int getCalendarField() {
        return calendarField;
    }
}

/*
 * Delegates every call to the wrapped java.util.Calendar, so fields, months and arithmetic follow
 * that class's rules.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Java Swing implementation of the cross-platform calendar interface.
 */
public class SwingCalendar implements CPCalendar {
    private final Calendar calendar;

    public SwingCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void setTime(Date date) {
        calendar.setTime(date);
    }

    @Override
    public int get(int field) {
        return calendar.get(field);
    }

    @Override
    public void set(int years, int months, int days, int hours, int minutes, int seconds) {
        // A months value of 0 means January and 11 means December, as in java.util.Calendar.
        calendar.set(years, months, days, hours, minutes, seconds);
    }

    @Override
    public Date getTime() {
        return calendar.getTime();
    }

    @Override
    public void set(int field, int value) {
        calendar.set(field, value);
    }

    @Override
    public void clear(int field) {
        calendar.clear(field);
    }

    @Override
    public void add(int field, int multiple) {
        // A negative multiple subtracts, and overflow carries into larger fields: adding 1 day to
        // the 31st of a 31-day month gives the 1st of the next month.
        calendar.add(field, multiple);
    }
}

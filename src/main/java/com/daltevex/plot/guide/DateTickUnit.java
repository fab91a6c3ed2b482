/*
 * Describes a date tick step as a calendar field times a positive multiple, and formats tick
 * values as dates. It also moves a date forward by one step, using a calendar that the injected
 * factory builds for a given time zone. The constructor derives an approximate step length in
 * milliseconds for the GuideValue superclass. It also derives a rank for the field, from 0 for
 * years to 6 for milliseconds.
 */
package com.daltevex.plot.guide;

import com.daltevex.crossplatform.CPCalendar;
import com.daltevex.crossplatform.CPCalendarFactory;
import com.daltevex.crossplatform.CPTimeZone;
import com.daltevex.format.CPFormat;

import java.util.Date;

class DateTickUnit extends GuideValue {

    private final CalendarField unit;

    private final int multiple;

    private final CalendarField rollUnit;

    private final int rollCount;

    private final CPFormat formatter;

    private final CPCalendarFactory calendarFactory;

    private final int unitIndex;

    /**
     * Single-unit step: the multiple is 1, the roll unit equals the unit, and the roll count is 1.
     */
    DateTickUnit(CalendarField unit, CPFormat formatter, CPCalendarFactory calendarFactory) {
        this(unit, 1, unit, 1, formatter, calendarFactory);
    }

    /**
     * The length counts a year as 365 days and a month as 31 days, so MONTH with multiple 3 yields
     * 3 × 2,678,400,000 = 8,035,200,000 ms; a field outside the seven constants yields -1.
     */
    DateTickUnit(CalendarField unit, int multiple, CalendarField rollUnit, int rollCount, CPFormat formatter, CPCalendarFactory calendarFactory) {
        // approximate unit length in milliseconds
        super(unit.equals(CalendarField.YEAR) ? 31536000000L * multiple :
              unit.equals(CalendarField.MONTH) ? 2678400000L * multiple :
              unit.equals(CalendarField.DAY) ? 86400000L * multiple :
              unit.equals(CalendarField.HOUR) ? 3600000L * multiple :
              unit.equals(CalendarField.MINUTE) ? 60000L * multiple :
              unit.equals(CalendarField.SECOND) ? 1000L * multiple :
              unit.equals(CalendarField.MILLISECOND) ? multiple :
              -1L);
        assert formatter != null;
        assert multiple > 0;
        assert rollCount > 0;
        this.unit = unit;
        this.multiple = multiple;
        this.rollUnit = rollUnit;
        this.rollCount = rollCount;
        this.formatter = formatter;
        this.calendarFactory = calendarFactory;
        assert (unit != null);
        unitIndex = unit.equals(CalendarField.YEAR) ? 0 :
                    unit.equals(CalendarField.MONTH) ? 1 :
                    unit.equals(CalendarField.DAY) ? 2 :
                    unit.equals(CalendarField.HOUR) ? 3 :
                    unit.equals(CalendarField.MINUTE) ? 4 :
                    unit.equals(CalendarField.SECOND) ? 5 :
                    unit.equals(CalendarField.MILLISECOND) ? 6 :
                    -1;

    }

    /**
     * Returns the multiple for the unit.
     *
     * @return The multiple for the unit.
     *
     */
    final int getMultiple() {
        return multiple;
    }

    @Override
    public final String format(double millis) {
        // The double is cast to long, so fractional milliseconds are dropped: 1500.9 becomes 1500
        // ms after the epoch.
        return formatter.format(new Date((long) millis));
    }

    final String formatDate(Date date) {
        return formatter.format(date);
    }

    /**
     * Adds the multiple to the unit's calendar field rather than adding the approximate
     * millisecond length given to the superclass; a fresh calendar is built on each call, so no
     * calendar state carries over between calls.
     */
    final Date addUnit(Date date, CPTimeZone timeZone) {
        CPCalendar calendar = calendarFactory.getInstance(timeZone);
        calendar.setTime(date);
        calendar.add(unit.getCalendarField(), multiple);
        return calendar.getTime();
    }

    final int getCalendarField() {
        return unit.getCalendarField();
    }

    /**
     * Returns the unit index.
     *
     * @return The unit index.
     *
     */
    final int getUnitIndex() {
        return unitIndex;
    }

    /**
     * Returns the size.
     *
     * @return The size.
     *
     */
    final int getSize() {
        return multiple;
    }
}

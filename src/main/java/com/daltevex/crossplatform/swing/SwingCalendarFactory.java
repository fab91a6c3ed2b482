/*
 * An eagerly created singleton that builds a new SwingCalendar around a fresh java.util.Calendar
 * on each call, optionally using the time zone and locale taken from their Swing wrappers.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCalendar;
import com.daltevex.crossplatform.CPCalendarFactory;
import com.daltevex.crossplatform.CPLocale;
import com.daltevex.crossplatform.CPTimeZone;

import java.util.Calendar;

public class SwingCalendarFactory implements CPCalendarFactory {

    private static SwingCalendarFactory ourInstance = new SwingCalendarFactory();

    public static SwingCalendarFactory getInstance() {
        return ourInstance;
    }

    private SwingCalendarFactory() {
    }

    @Override
    public CPCalendar getCurrentInstance() {
        return new SwingCalendar(Calendar.getInstance());
    }

    @Override
    public CPCalendar getInstance(CPTimeZone timeZone) {
        // The arguments must be SwingTimeZone and SwingLocale instances; any other implementation
        // fails with ClassCastException.
        return new SwingCalendar(Calendar.getInstance(((SwingTimeZone) timeZone).timeZone));
    }

    @Override
    public CPCalendar getInstance(CPTimeZone timeZone, CPLocale locale) {
        return new SwingCalendar(Calendar.getInstance(((SwingTimeZone) timeZone).timeZone, ((SwingLocale) locale).locale));
    }

}

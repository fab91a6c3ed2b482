package com.daltevex.crossplatform;

/**
 * Creates calendars; each call returns a calendar of its own.
 */
public interface CPCalendarFactory {
    /**
     * A calendar at the current time in the default time zone and locale.
     */
    CPCalendar getCurrentInstance();

    CPCalendar getInstance(CPTimeZone timeZone);

    CPCalendar getInstance(CPTimeZone timeZone, CPLocale locale);
}

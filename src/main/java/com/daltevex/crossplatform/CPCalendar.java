package com.daltevex.crossplatform;

import java.util.Date;

/**
 * A calendar of a toolkit. Fields and their numbering follow {@link java.util.Calendar} (months
 * count from 0).
 */
public interface CPCalendar {
    void setTime(Date date);

    Date getTime();

    int get(int field);

    void set(int field, int value);

    void set(int years, int months, int days, int hours, int minutes, int seconds);

    void clear(int field);

    /**
     * Adds to the field, carrying over into larger fields.
     */
    void add(int field, int multiple);
}

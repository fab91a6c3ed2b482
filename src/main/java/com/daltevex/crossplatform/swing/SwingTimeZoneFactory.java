/*
 * Singleton factory whose default cross-platform time zone wraps the JVM default TimeZone. That
 * zone is read once when the class initializes, so later changes to the JVM default are not picked
 * up.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPTimeZone;
import com.daltevex.crossplatform.CPTimeZoneFactory;

import java.util.TimeZone;

public class SwingTimeZoneFactory implements CPTimeZoneFactory {
    private static SwingTimeZoneFactory ourInstance = new SwingTimeZoneFactory();

    public static SwingTimeZoneFactory getInstance() {
        return ourInstance;
    }

    private CPTimeZone defaultTimeZone;

    private SwingTimeZoneFactory() {
        defaultTimeZone = new SwingTimeZone(TimeZone.getDefault());
    }

    @Override
    public CPTimeZone getDefault() {
        return defaultTimeZone;
    }
}

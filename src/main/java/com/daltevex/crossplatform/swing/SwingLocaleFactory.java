/*
 * Singleton factory whose default cross-platform locale wraps the JVM default Locale, captured
 * once when the class initializes, so later changes to the JVM default are not seen.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPLocale;
import com.daltevex.crossplatform.CPLocaleFactory;

import java.util.Locale;

public class SwingLocaleFactory implements CPLocaleFactory {
    private static SwingLocaleFactory ourInstance = new SwingLocaleFactory();

    public static SwingLocaleFactory getInstance() {
        return ourInstance;
    }

    private CPLocale defaultLocale;

    private SwingLocaleFactory() {
        defaultLocale = new SwingLocale(Locale.getDefault());
    }

    @Override
    public CPLocale getDefault() {
        return defaultLocale;
    }
}

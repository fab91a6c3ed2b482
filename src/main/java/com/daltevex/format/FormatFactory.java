package com.daltevex.format;

import com.daltevex.crossplatform.CPLocale;
import com.daltevex.crossplatform.CPTimeZone;

import java.text.Format;
import java.util.Currency;
import java.util.Locale;

/**
 * Creates the formats of a toolkit.
 */
public interface FormatFactory {
    /**
     * @param maxFractionDigits the most fraction digits shown
     */
    CPFormat createCurrencyFormat(int maxFractionDigits, Currency currency, Locale locale);

    CPFormat createDecimalFormat();

    /**
     * Rounds to a multiple of {@code rounding}, then scales by {@code scaling}, formats, and puts
     * {@code pre} and {@code post} around the text.
     *
     * @param maxFractionDigits the most fraction digits shown
     */
    CPFormat createDecimalFormat(int maxFractionDigits, String pre, String post, double rounding, double scaling);

    CPFormat createIntegerFormat(String pre, String post, double rounding);

    CPFormat createPercentDecimalFormat(int maxFractionDigits, double rounding);

    CPFormat createDateFormat();

    CPFormat createDateTimeFormat();

    /**
     * Shows the time of day only for values that have one.
     */
    CPFormat createDateOrDateTimeFormat();

    CPFormat createFormat(Format format);

    /**
     * @param pattern a decimal pattern such as "#,##0.00"
     */
    CPFormat createNumberFormat(String pattern);

    /**
     * @param pattern a date pattern such as "dd.MM.yyyy"
     */
    CPFormat createDateFormat(String pattern);

    /**
     * @param pattern a date pattern such as "dd.MM.yyyy", with names in the locale's language
     */
    CPFormat createDateFormat(String pattern, CPLocale locale);

    /**
     * @param pattern  a date pattern such as "dd.MM.yyyy", with names in the locale's language
     * @param timeZone the time zone the dates are shown in
     */
    CPFormat createDateFormat(String pattern, CPLocale locale, CPTimeZone timeZone);
}

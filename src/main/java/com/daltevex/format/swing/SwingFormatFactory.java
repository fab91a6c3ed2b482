/*
 * Builds the Swing-side CPFormat objects for numbers and dates, each wrapping a java.text
 * formatter set up from the factory method's arguments. Callers reach the one shared factory
 * through getInstance and use the returned CPFormat to turn values into text and back. Number
 * formats with a prefix, suffix, rounding step or scaling factor go through SwingFormat, which
 * adjusts the number before java.text sees it. Pattern-based number and date formats go through
 * SwingNumberFormat and SwingDateFormat, and the date-or-date-time format is an inline class that
 * picks its pattern per value.
 */
package com.daltevex.format.swing;

import com.daltevex.crossplatform.CPLocale;
import com.daltevex.crossplatform.CPTimeZone;
import com.daltevex.crossplatform.swing.SwingLocale;
import com.daltevex.crossplatform.swing.SwingTimeZone;
import com.daltevex.format.AbstractFormat;
import com.daltevex.format.AbstractFormatFactory;
import com.daltevex.format.CPFormat;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class SwingFormatFactory extends AbstractFormatFactory {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static SwingFormatFactory ourInstance = new SwingFormatFactory();

    public static SwingFormatFactory getInstance() {
        return ourInstance;
    }

    @Override
    public CPFormat createCurrencyFormat(int maxFractionDigits, Currency currency, Locale locale) {
        // Starts from the locale's currency layout, then caps the fraction digits and swaps in the
        // requested currency; rounding and factor of 1 make SwingFormat pass numbers through
        // unchanged.
        NumberFormat format = DecimalFormat.getCurrencyInstance(locale);
        format.setMaximumFractionDigits(maxFractionDigits);
        format.setCurrency(currency);
        return new SwingFormat(format, null, null, 1, 1);
    }

    @Override
    public CPFormat createDecimalFormat() {
        // Uses the default locale's general number format with no prefix, suffix, rounding or
        // scaling.
        return new SwingFormat(DecimalFormat.getInstance(), null, null, 1, 1);
    }

    @Override
    public CPFormat createDecimalFormat(int maxFractionDigits, String pre, String post, double rounding, double scaling) {
        // Rounding is a step size and scaling a multiplier, both applied by SwingFormat before
        // this formatter runs.
        NumberFormat format = DecimalFormat.getInstance();
        format.setMaximumFractionDigits(maxFractionDigits);
        return new SwingFormat(format, pre, post, rounding, scaling);
    }

    @Override
    public CPFormat createIntegerFormat(String pre, String post, double rounding) {
        // The integer instance shows no fraction digits; a rounding step such as 10 first snaps
        // 1234 to 1230, and scaling is fixed at 1.
        return new SwingFormat(DecimalFormat.getIntegerInstance(), pre, post, rounding, 1);
    }

    @Override
    public CPFormat createPercentDecimalFormat(int maxFractionDigits, double rounding) {
        // The percent instance itself multiplies by 100, so in an English locale 0.125 shows as
        // 12.5%; scaling at 1 keeps that as the only multiplication, and rounding applies to the
        // raw fraction before it.
        NumberFormat format = DecimalFormat.getPercentInstance();
        format.setMaximumFractionDigits(maxFractionDigits);
        return new SwingFormat(format, null, null, rounding, 1);
    }

    @Override
    public CPFormat createDateFormat() {
        // Fixed day.month.year pattern in the default locale and time zone.
        return new SwingDateFormat("dd.MM.yyyy");
    }

    @Override
    public CPFormat createDateTimeFormat() {
        return new SwingDateFormat("dd.MM.yyyy HH:mm:ss");
    }

    @Override
    public CPFormat createDateOrDateTimeFormat() {
        // Formats midnight values as a date and anything else as date and time, and parses either
        // kind of text; both formatters belong to the returned object.
        return new CPFormat() {
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            DateFormat fullDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

            @Override
            public String format(Object o) {
                return this.format(o, false);
            }

            @Override
            public String format(Object o, boolean b) {
                if (o != null) {
                    Date value;
                    if (o instanceof Number) {
                        value = new Date(((Number) o).longValue());
                    } else if (o instanceof Date) {
                        value = (Date) o;
                    } else {
                        return o.toString();
                    }

                    // Hour, minute and second are read in the default time zone and milliseconds
                    // are ignored, so 14.03.2020 00:00:00.500 prints as 14.03.2020 while 00:00:05
                    // prints the full form.
                    if (value.getHours() != 0 || value.getMinutes() != 0 || value.getSeconds() != 0) {
                        return fullDateFormat.format(value);
                    } else {
                        return dateFormat.format(value);
                    }
                }
                // Null becomes empty text rather than null.
                return "";
            }

            @Override
            public Object parse(String s) throws ParsingException {
                try {
                    // The full pattern is tried first because the date-only pattern would also
                    // accept 01.02.2020 10:30:00, reading the date and dropping the time;
                    // date-only text fails here and falls through.
                    return fullDateFormat.parse(s);
                } catch (ParseException e) {
                    try {
                        return dateFormat.parse(s);
                    } catch (ParseException e1) {
                        // When both attempts fail, the message and offset reported come from the
                        // full-pattern attempt, not the date-only one.
                        throw new ParsingException(e.getMessage(), e.getErrorOffset());
                    }
                }
            }

            // No single pattern, native format, alignment or class name describes this mixed
            // format, so these all return null.
            @Override
            public String getPattern() {
                return null;
            }

            @Override
            public Object getNativeFormat() {
                return null;
            }

            @Override
            public HorizontalAlignment getHorizontalAlignment() {
                return null;
            }

            @Override
            public String getClassName() {
                return null;
            }
        };
    }

    @Override
    public CPFormat createFormat(Format format) {
        // Wraps the caller's formatter as is; it is the same Format object, so later changes the
        // caller makes to it show up here.
        return new SwingFormat(format, null, null, 1, 1);
    }

    @Override
    public CPFormat createNumberFormat(String pattern) {
        // new DecimalFormat(pattern) throws IllegalArgumentException for a malformed pattern, at
        // creation rather than when formatting.
        return new SwingNumberFormat(pattern);
    }

    @Override
    public CPFormat createDateFormat(String pattern) {
        return new SwingDateFormat(pattern);
    }

    @Override
    public CPFormat createDateFormat(String pattern, CPLocale locale) {
        return new SwingDateFormat(pattern, locale);
    }

    @Override
    public CPFormat createDateFormat(String pattern, CPLocale locale, CPTimeZone timeZone) {
        return new SwingDateFormat(pattern, locale, timeZone);
    }

    /**
     * Number format with optional prefix text, suffix text, rounding step and scaling factor
     * layered around a java.text Format.
     */
    private static class SwingFormat extends AbstractFormat {
        private final String pre;

        private final String post;

        /**
         * Step to round to; 1 means no rounding.
         */
        private final double rounding;

        /**
         * Multiplier applied after rounding; 1 means no scaling.
         */
        private final double factor;

        private final Format format;

        public SwingFormat(Format format, String pre, String post, double rounding, double factor) {
            this.format = format;
            this.pre = pre;
            this.post = post;
            this.rounding = rounding;
            this.factor = factor;
        }

        @Override
        public String format(Object value, boolean html) {
            String result;
            // Only numbers are formatted; null and any other type give null, unlike the other
            // formats here, which return empty text or toString.
            if (value instanceof Number) {
                Number number = (Number) value;
                if (rounding != 1) {
                    // Rounds to the nearest multiple of the step, then scales: with rounding 0.5
                    // and factor 100, 2.3 gives 4.6, rounds to 5, becomes 2.5 and then 250.0.
                    // After either step the value is a Double.
                    number = Math.round(number.doubleValue() / rounding) * rounding;
                }
                if (factor != 1) {
                    number = number.doubleValue() * factor;
                }
                result = format.format(number);
                // Prefix and suffix are joined outside the formatted digits, so they are neither
                // localized nor grouped.
                if (pre != null) {
                    result = pre + result;
                }
                if (post != null) {
                    result = result + post;
                }
            } else {
                result = null;
            }
            return result;
        }

        @Override
        public Object parse(String s) throws ParsingException {
            // Null input parses to null. A pre or post that is present is removed first, so text
            // typed with or without them reaches the format in the same shape.
            if (s != null) {
                if (pre != null && s.startsWith(pre)) {
                    s = s.substring(pre.length());
                }
                if (post != null && s.endsWith(post)) {
                    s = s.substring(0, s.length() - post.length());
                }
                try {
                    // parseObject fails only if no number can be read from the start of the text;
                    // anything after the number is ignored.
                    return format.parseObject(s);
                } catch (ParseException e) {
                    throw new ParsingException(e.getMessage(),e.getErrorOffset());
                }
            }
            return null;
        }

        @Override
        public Format getNativeFormat() {
            return format;
        }
    }

    /**
     * Pattern-driven DecimalFormat in the default locale; non-numbers are shown with toString and
     * null as empty text.
     */
    private static class SwingNumberFormat implements CPFormat {
        final DecimalFormat numberFormat;
        final String pattern;

        public SwingNumberFormat(String pattern) {
            this.numberFormat = new DecimalFormat(pattern);
            this.pattern = pattern;
        }

        @Override
        public String format(Object value) {
            return format(value, false);
        }

        @Override
        public String format(Object value, boolean html) {
            if (value != null) {
                if (value instanceof Number) {
                    Number number = (Number) value;
                    return numberFormat.format(number);
                } else {
                    return value.toString();
                }
            }
            return "";
        }

        @Override
        public Object parse(String s) throws ParsingException {
            try {
                // DecimalFormat.parse returns a Long when the text fits one and a Double
                // otherwise.
                return numberFormat.parse(s);
            } catch (ParseException e) {
                throw new ParsingException(e.getMessage(), e.getErrorOffset());
            }
        }

        @Override
        public String getPattern() {
            return pattern;
        }

        @Override
        public Object getNativeFormat() {
            return numberFormat;
        }

        @Override
        public HorizontalAlignment getHorizontalAlignment() {
            return null;
        }

        @Override
        public String getClassName() {
            return null;
        }
    }

    /**
     * Date format built from a SimpleDateFormat pattern, optionally with a locale and time zone
     * taken from the Swing wrappers.
     */
    private static class SwingDateFormat implements CPFormat {
        final DateFormat dateFormat;
        final String pattern;

        public SwingDateFormat(String pattern) {
            this.dateFormat = new SimpleDateFormat(pattern);
            this.pattern = pattern;
        }

        public SwingDateFormat(String pattern, CPLocale locale) {
            // locale must be a SwingLocale, since the wrapper is cast to reach its
            // java.util.Locale; any other implementation throws ClassCastException.
            this.dateFormat = new SimpleDateFormat(pattern, ((SwingLocale) locale).locale);
            this.pattern = pattern;
        }

        public SwingDateFormat(String pattern, CPLocale locale, CPTimeZone timeZone) {
            this.dateFormat = new SimpleDateFormat(pattern, ((SwingLocale) locale).locale);
            // Likewise timeZone must be a SwingTimeZone; the other constructors leave the
            // formatter in the default time zone.
            this.dateFormat.setTimeZone(((SwingTimeZone) timeZone).timeZone);
            this.pattern = pattern;
        }

        @Override
        public String format(Object value) {
            return format(value, false);
        }

        @Override
        public String format(Object value, boolean html) {
            if (value != null) {
                Date date;
                if (value instanceof Number) {
                    // Numbers are read as milliseconds since the epoch, so 0 formats as the epoch
                    // instant in this formatter's time zone.
                    date = new Date(((Number) value).longValue());
                } else if (value instanceof Date) {
                    date = (Date) value;
                } else {
                    return value.toString();
                }
                return dateFormat.format(date);
            }
            return "";
        }

        @Override
        public Object parse(String s) throws ParsingException {
            try {
                return dateFormat.parse(s);
            } catch (ParseException e) {
                throw new ParsingException(e.getMessage(), e.getErrorOffset());
            }
        }

        @Override
        public String getPattern() {
            return pattern;
        }

        @Override
        public Object getNativeFormat() {
            return dateFormat;
        }

        @Override
        public HorizontalAlignment getHorizontalAlignment() {
            return null;
        }

        @Override
        public String getClassName() {
            return null;
        }
    }

}

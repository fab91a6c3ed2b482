/*
 * Tests the number, decimal, date and date-or-date-time formats from the Swing format factory.
 * Values are printed and parsed back, and bad text must raise ParsingException. The default locale
 * is set to US for the whole class and restored afterwards, because grouping and decimal
 * separators depend on it.
 */
package com.daltevex.format.swing;

import com.daltevex.format.CPFormat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SwingFormatFactoryTest {
    /**
     * The default locale from before the tests, so it can be put back.
     */
    private static Locale locale;
    private final SwingFormatFactory factory = SwingFormatFactory.getInstance();

    @BeforeAll
    static void english() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @AfterAll
    static void restore() {
        Locale.setDefault(locale);
    }

    @Test
    void numberPatternPrintsAndParsesAndRejectsText() throws CPFormat.ParsingException {
        CPFormat format = factory.createNumberFormat("#,##0.00");
        assertEquals("1,234.50", format.format(1234.5));
        assertEquals(1234.5, ((Number) format.parse("1,234.50")).doubleValue());
        CPFormat.ParsingException e = assertThrows(CPFormat.ParsingException.class, () -> format.parse("abc"));
        // The error offset of 0 shows parsing failed at the first character.
        assertEquals(0, e.getErrorOffset());
    }

    @Test
    void decimalFormatRoundsThenScalesAndAddsPreAndPost() {
        CPFormat format = factory.createDecimalFormat(1, "~", " k", 100, 0.001);
        // 1234 is rounded to a multiple of 100, giving 1200; scaled by 0.001 that is 1.2, printed
        // with one decimal between "~" and " k".
        assertEquals("~1.2 k", format.format(1234));
        // A value that is not a number prints as null.
        assertEquals(null, format.format("text"));
    }

    @Test
    void decimalFormatParsesTextWithItsPreAndPost() throws CPFormat.ParsingException {
        CPFormat format = factory.createDecimalFormat(1, "~", " k", 1, 1);
        // With both factors 1, the prefix and suffix are stripped and "1.5" is read back as 1.5.
        assertEquals(1.5, ((Number) format.parse("~1.5 k")).doubleValue());
    }

    @Test
    void datesPrintAndParseBothWays() throws CPFormat.ParsingException {
        // Calendar months count from zero, so 1 is February.
        Date date = new GregorianCalendar(2020, 1, 3).getTime();
        CPFormat format = factory.createDateFormat("yyyy-MM-dd");
        assertEquals("2020-02-03", format.format(date));
        assertEquals(date, format.parse("2020-02-03"));
        assertThrows(CPFormat.ParsingException.class, () -> format.parse("3 Feb"));
    }

    @Test
    void dateOrDateTimeShowsTheTimeOnlyWhenThereIsOne() throws CPFormat.ParsingException {
        CPFormat format = factory.createDateOrDateTimeFormat();
        Date midnight = new GregorianCalendar(2020, 1, 3).getTime();
        Date withTime = new GregorianCalendar(2020, 1, 3, 10, 30, 0).getTime();
        // The date-only pattern is day.month.year even under the US locale, and midnight shows no
        // time.
        assertEquals("03.02.2020", format.format(midnight));
        assertEquals("03.02.2020 10:30:00", format.format(withTime));
        assertEquals(withTime, format.parse("03.02.2020 10:30:00"));
        // Text without a time parses back to midnight.
        assertEquals(midnight, format.parse("03.02.2020"));
    }
}

package com.daltevex.plot.guide;

import com.daltevex.crossplatform.swing.SwingCalendarFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingLocale;
import com.daltevex.crossplatform.swing.SwingTimeZone;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.IHeadless;
import com.daltevex.igraphics.Rectangle2D;
import org.junit.jupiter.api.Test;

import java.awt.Font;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tick choice of the number and date axes, with text measured as 6 pixels a character so the
 * choice is the same on every machine.
 */
class AxisTicksTest {
    private static final IHeadless<Font> HEADLESS = new IHeadless<Font>() {
        public Rectangle2D getStringBounds(IGraphics<?, Font> g, CPFont<Font> font, String text) {
            return new Rectangle2D.Double(0, 0, getStringWidth(g, font, text), 10);
        }

        public float getStringWidth(IGraphics<?, Font> g, CPFont<Font> font, String text) {
            return text == null ? 0 : 6 * text.length();
        }

        public float getStringHeight(IGraphics<?, Font> g, CPFont<Font> font, String text) {
            return 10;
        }
    };

    private static final java.awt.geom.Rectangle2D AREA_600 = new java.awt.geom.Rectangle2D.Double(0, 0, 600, 30);

    private static DateAxis<java.awt.Color, Font> dateAxis(String from, String to) {
        DateAxis<java.awt.Color, Font> axis = new DateAxis<java.awt.Color, Font>(SwingFactory.getInstance(), HEADLESS,
                SwingFormatFactory.getInstance(), SwingCalendarFactory.getInstance(),
                new SwingTimeZone(TimeZone.getTimeZone("UTC")), new SwingLocale(Locale.US));
        axis.setRange(Instant.parse(from).toEpochMilli(), Instant.parse(to).toEpochMilli());
        return axis;
    }

    private static List<String> labels(List<ValueTick> ticks) {
        List<String> labels = new ArrayList<String>();
        for (ValueTick tick : ticks) {
            if (!tick.getText().isEmpty()) {
                labels.add(tick.getText());
            }
        }
        return labels;
    }

    /**
     * 0..100 over 200 pixels: labels of about 26 pixels need 13 units, so the unit is 25, with a
     * minor tick every 5.
     */
    @Test
    void numberAxisLabelsMultiplesOfTheSmallestUnitWhoseLabelsFit() {
        NumberAxis<java.awt.Color, Font> axis = new NumberAxis<java.awt.Color, Font>(SwingFactory.getInstance(), HEADLESS, SwingFormatFactory.getInstance());
        axis.setRange(0, 100);
        List<ValueTick> ticks = axis.refreshTicks(null, new java.awt.geom.Rectangle2D.Double(0, 0, 200, 30), RectangleEdge.Bottom);

        assertEquals(List.of("0", "25", "50", "75", "100"), labels(ticks));
        assertEquals(21, ticks.size());
    }

    /**
     * About 17 months over 600 pixels: 56-pixel labels need more than a month, so ticks fall on
     * the first of every second month, across the turn of the year.
     */
    @Test
    void dateAxisTicksEverySecondMonthAcrossAYear() {
        List<ValueTick> ticks = dateAxis("2020-01-15T00:00:00Z", "2021-06-15T00:00:00Z").refreshTicks(null, AREA_600, RectangleEdge.Bottom);

        assertEquals(List.of("Mar-2020", "May-2020", "Jul-2020", "Sep-2020", "Nov-2020", "Jan-2021", "Mar-2021", "May-2021"), labels(ticks));
        assertEquals(Instant.parse("2020-03-01T00:00:00Z").toEpochMilli(), ticks.get(0).getValue());
    }

    /**
     * 18 years over 300 pixels need five-year steps, counted from years divisible by five.
     */
    @Test
    void dateAxisTicksOnYearsDivisibleByTheMultiple() {
        List<ValueTick> ticks = dateAxis("2001-07-01T00:00:00Z", "2019-07-01T00:00:00Z")
                .refreshTicks(null, new java.awt.geom.Rectangle2D.Double(0, 0, 300, 30), RectangleEdge.Bottom);

        assertEquals(List.of("2005", "2010", "2015"), labels(ticks));
    }

    @Test
    void dateAxisHasNoTicksForAnEmptyRange() {
        assertTrue(dateAxis("2020-05-01T00:00:00Z", "2020-05-01T00:00:00Z").refreshTicks(null, AREA_600, RectangleEdge.Bottom).isEmpty());
    }
}

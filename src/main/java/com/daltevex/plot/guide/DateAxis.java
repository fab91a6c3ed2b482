package com.daltevex.plot.guide;

import com.daltevex.crossplatform.CPCalendar;
import com.daltevex.crossplatform.CPCalendarFactory;
import com.daltevex.crossplatform.CPLocale;
import com.daltevex.crossplatform.CPTimeZone;
import com.daltevex.format.CPFormat;
import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.IHeadless;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An axis for dates, its values being milliseconds since 1970. Ticks fall on calendar boundaries
 * of the chosen unit (whole years, months, days...) in the given time zone: the unit is the
 * smallest standard one whose labels fit between two ticks.
 */
public class DateAxis<Color, Font> extends ValueAxis<Color, Font> {

    /**
     * The calendar fields of the units, from coarsest to finest, indexed like
     * {@link DateTickUnit#getUnitIndex()}.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    private static final int MAXIMUM_TICK_COUNT = 500;

    private final CPCalendarFactory calendarFactory;
    private final CPTimeZone timeZone;
    private final CPLocale locale;
    private DateTickUnit tickUnit;
    private CPFormat formatOverride;

    public DateAxis(CPFontFactory<Font> fontFactory, IHeadless<Font> headless, FormatFactory formatFactory,
                    CPCalendarFactory calendarFactory, CPTimeZone timeZone, CPLocale locale) {
        super(fontFactory, headless, null, createStandardTickUnits(formatFactory, calendarFactory, timeZone, locale));
        this.calendarFactory = calendarFactory;
        this.timeZone = timeZone;
        this.locale = locale;
        this.tickUnit = (DateTickUnit) getStandardTickUnits().getCeilingTickUnitForSize(86400000.0);
    }

    private static GuideValueSet createStandardTickUnits(FormatFactory formatFactory, CPCalendarFactory calendarFactory,
                                                         CPTimeZone timeZone, CPLocale locale) {
        GuideValueSet set = new GuideValueSet(formatFactory);
        add(set, CalendarField.YEAR, formatFactory.createDateFormat("yyyy", locale, timeZone), calendarFactory, 1, 2, 5, 10, 25, 50, 100);
        add(set, CalendarField.MONTH, formatFactory.createDateFormat("MMM-yyyy", locale, timeZone), calendarFactory, 1, 2, 3, 4, 6);
        add(set, CalendarField.DAY, formatFactory.createDateFormat("d-MMM", locale, timeZone), calendarFactory, 1, 2, 7, 15);
        add(set, CalendarField.HOUR, formatFactory.createDateFormat("d-MMM HH:mm", locale, timeZone), calendarFactory, 1, 2, 4, 6, 12);
        add(set, CalendarField.MINUTE, formatFactory.createDateFormat("HH:mm", locale, timeZone), calendarFactory, 1, 2, 5, 10, 15, 30);
        add(set, CalendarField.SECOND, formatFactory.createDateFormat("HH:mm:ss", locale, timeZone), calendarFactory, 1, 5, 10, 30);
        add(set, CalendarField.MILLISECOND, formatFactory.createDateFormat("HH:mm:ss.SSS", locale, timeZone), calendarFactory, 1, 5, 10, 25, 50, 100, 250, 500);
        return set;
    }

    private static void add(GuideValueSet set, CalendarField field, CPFormat format, CPCalendarFactory calendarFactory, int... multiples) {
        for (int multiple : multiples) {
            set.add(new DateTickUnit(field, multiple, field, multiple, format, calendarFactory));
        }
    }

    @Override
    public void setFormatOverride(CPFormat formatter) {
        formatOverride = formatter;
    }

    private String format(DateTickUnit unit, double millis) {
        return formatOverride != null ? formatOverride.format(new Date((long) millis)) : unit.format(millis);
    }

    @Override
    protected double valueToJava2D(double value, Rectangle2D plotArea, RectangleEdge edge) {
        Range range = getRange();
        double low = RectangleEdge.isTopOrBottom(edge) ? plotArea.getX() : plotArea.getMaxY();
        double high = RectangleEdge.isTopOrBottom(edge) ? plotArea.getMaxX() : plotArea.getMinY();
        return low + (value - range.getLowerBound()) / range.getLength() * (high - low);
    }

    /**
     * The wider label of the range bounds in the unit's format, plus the insets.
     */
    private double labelWidth(IGraphics g, DateTickUnit unit) {
        RectangleInsets insets = getTickLabelInsets();
        double lower = headless.getStringWidth(g, getTickLabelFont(), format(unit, getRange().getLowerBound()));
        double upper = headless.getStringWidth(g, getTickLabelFont(), format(unit, getRange().getUpperBound()));
        return Math.max(lower, upper) + insets.getLeft() + insets.getRight();
    }

    /**
     * Picks the smallest standard unit at least as long as a label measured with the current unit;
     * if the labels of that unit are longer still, the next larger one. Vertical axes measure the
     * label height instead.
     */
    private void adjustTickUnit(IGraphics g, Rectangle2D dataArea, RectangleEdge edge) {
        boolean horizontal = RectangleEdge.isTopOrBottom(edge);
        RectangleInsets insets = getTickLabelInsets();
        double labelHeight = headless.getStringHeight(g, getTickLabelFont(), "123") + insets.getTop() + insets.getBottom();
        double millisPerPixel = getRange().getLength() / (horizontal ? dataArea.getWidth() : dataArea.getHeight());
        double labelSize = horizontal ? labelWidth(g, tickUnit) : labelHeight;
        DateTickUnit candidate = (DateTickUnit) getStandardTickUnits().getCeilingTickUnitForSize(labelSize * millisPerPixel);
        double candidateSize = horizontal ? labelWidth(g, candidate) : labelHeight;
        if (candidateSize > java2DLength(candidate.getValue(), dataArea, edge)) {
            candidate = (DateTickUnit) getStandardTickUnits().getLargerTickUnit(candidate);
        }
        tickUnit = candidate;
    }

    /**
     * The start of the unit period holding the date, its unit field rounded down to a multiple of
     * the unit (years to multiples of the multiple, months, hours, minutes... counted from 0, days
     * from 1). Example: a 3-month unit takes 14 May 2020 to 1 April 2020.
     */
    private Date truncate(Date date) {
        CPCalendar calendar = calendarFactory.getInstance(timeZone, locale);
        int index = tickUnit.getUnitIndex();
        if (index <= 1) {
            TimeSpan span = index == 0 ? new YearSpan(date, timeZone, locale, calendarFactory) : new MonthSpan(date, timeZone, locale, calendarFactory);
            calendar.setTime(new Date(span.getStartMillis()));
        } else {
            calendar.setTime(date);
            for (int i = index + 1; i < FIELDS.length; i++) {
                calendar.set(FIELDS[i], 0);
            }
        }
        int field = tickUnit.getCalendarField();
        int base = field == Calendar.DATE ? 1 : 0;
        int value = calendar.get(field);
        calendar.set(field, value - Math.floorMod(value - base, tickUnit.getMultiple()));
        return calendar.getTime();
    }

    /**
     * An empty or reversed range gets no ticks. Otherwise every unit boundary inside the range gets
     * a labelled tick, at most 500.
     */
    @Override
    public List<ValueTick> refreshTicks(IGraphics g, Rectangle2D dataArea, RectangleEdge edge) {
        List<ValueTick> ticks = new ArrayList<ValueTick>();
        Range range = getRange();
        if (!(range.getLength() > 0)) {
            return ticks;
        }
        if (isAutoRange()) {
            adjustTickUnit(g, dataArea, edge);
        }
        Tick.TextAnchor anchor = edge == RectangleEdge.Top ? Tick.TextAnchor.BottomCenter
                : edge == RectangleEdge.Bottom ? Tick.TextAnchor.TopCenter
                : edge == RectangleEdge.Left ? Tick.TextAnchor.CenterRight : Tick.TextAnchor.CenterLeft;
        Date tick = truncate(new Date((long) range.getLowerBound()));
        while (tick.getTime() < range.getLowerBound()) {
            tick = tickUnit.addUnit(tick, timeZone);
        }
        while (tick.getTime() <= range.getUpperBound() && ticks.size() < MAXIMUM_TICK_COUNT) {
            ticks.add(new NumberTick(Double.valueOf(tick.getTime()), format(tickUnit, tick.getTime()), anchor, anchor, 0.0));
            tick = tickUnit.addUnit(tick, timeZone);
        }
        return ticks;
    }
}

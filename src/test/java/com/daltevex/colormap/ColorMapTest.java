/*
 * Tests the colour maps made by the Swing colour-map factory. A continuous map spreads its
 * interval over a palette, and its out-of-range colours override the palette's ends. A range
 * crossing zero gets a diverging map centred on zero. A qualitative map hands palette colours to
 * its categories in the order they are first seen. Colours are compared by RGB where the map may
 * build new colour objects, and by identity where it should return stored ones.
 */
package com.daltevex.colormap;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.palette.Palette;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.Arrays;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class ColorMapTest {

    @Test
    @SuppressWarnings("unchecked")
    void continuousMapSpreadsItsIntervalOverThePaletteAndColoursValuesOutOfRange() {
        final ContinuousColorMap<Color> map = (ContinuousColorMap<Color>) SwingColorMapFactory.getInstance().createAutoContinuousColorMap(0, 10);
        final Palette<Color> palette = map.getPalette();
        // A one-element array, so the listener lambda can change the count.
        final int[] heard = {0};
        map.addColorMapListener(event -> heard[0]++);

        assertEquals(palette.getColorAt(0).getRGB(), map.getColor(0.0).getRGB());
        // On the interval 0 to 10, the value 2.5 is the fraction 0.25 of the way along the
        // palette.
        assertEquals(palette.getColor(0.25).getRGB(), map.getColor(2.5).getRGB());
        assertEquals(palette.getColor(0.5).getRGB(), map.getColor((Object) 5).getRGB());
        // A Date is mapped by its milliseconds, so new Date(7) gives 7, which is 0.7 of the
        // interval.
        assertEquals(palette.getColor(0.7).getRGB(), map.getColor(new Date(7)).getRGB());
        // Out of range: the palette's ends until out-of-range colours are set
        assertEquals(palette.getColor(0.0).getRGB(), map.getColor(-1.0).getRGB());
        assertEquals(palette.getColor(1.0).getRGB(), map.getColor(11.0).getRGB());
        final CPColor<Color> black = SwingFactory.getInstance().createRGBColor(0, 0, 0);
        final CPColor<Color> white = SwingFactory.getInstance().createRGBColor(255, 255, 255);
        map.setBelowRangeColor(black);
        map.setAboveRangeColor(white);
        assertSame(black, map.getColor(-1.0));
        assertSame(white, map.getColor(11.0));
        // 10 is the interval's end and still inside it, so it keeps a palette colour rather than
        // the above-range colour.
        assertNotSame(white, map.getColor(10.0));
        // Both null and NaN count as missing and get the missing colour.
        assertSame(map.getMissingColor(), map.getColor((Object) null));
        assertSame(map.getMissingColor(), map.getColor(Double.NaN));

        map.getInterval().setEnd(20);
        // Widening the interval to 0..20 moves 5 to the fraction 0.25.
        assertEquals(palette.getColor(0.25).getRGB(), map.getColor(5.0).getRGB());
        // Three events: the below-range colour, the above-range colour and the new interval end.
        assertEquals(3, heard[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    void rangeOnBothSidesOfZeroGetsADivergingMapCentredOnZero() {
        final ColorMap<Color> map = SwingColorMapFactory.getInstance().createAutoContinuousColorMap(-2, 8);
        // The range -2..8 is made symmetric about zero using its larger magnitude, 8, so 0 falls
        // at the palette's middle, 0.5.
        assertEquals(-8, map.getInterval().getStart());
        assertEquals(8, map.getInterval().getEnd());
        assertEquals(map.getPalette().getColor(0.5).getRGB(), map.getColor(0.0).getRGB());
    }

    @Test
    @SuppressWarnings("unchecked")
    void qualitativeMapGivesCategoriesThePaletteColoursInOrder() {
        // The duplicate "a" keeps its first index, so a is 0, b is 1 and c is 2.
        final ColorMap<Color> map = SwingColorMapFactory.getInstance().createQualitativeColorMap(Arrays.asList("a", "b", "a", "c"));
        final Palette<Color> palette = map.getPalette();

        assertNull(map.getInterval());
        assertSame(palette.getColorAt(1), map.getColor((Object) "b"));
        assertSame(palette.getColorAt(2), map.getColor((Object) "c"));
        // A number picks a category by index, and 1.6 gets index 2's colour, so the value is
        // rounded rather than cut off.
        assertSame(palette.getColorAt(2), map.getColor(1.6));
        assertSame(((AbstractColorMap<Color>) map).getMissingColor(), map.getColor((Object) "d"));
        // "d" is not a category and index 3 lies past the three categories, so both get the
        // missing colour.
        assertSame(((AbstractColorMap<Color>) map).getMissingColor(), map.getColor(3));
    }
}

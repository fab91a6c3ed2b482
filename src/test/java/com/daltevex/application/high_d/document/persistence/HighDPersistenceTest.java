/*
 * Checks how High-D document settings are read from XML and written back. Each test builds a fresh
 * one-row document over a Swing table model and loads a settings element through the persistence
 * object with the Swing factories. The first test checks the colour column, font, palette and
 * formats, then saves them and loads the result into a new document to confirm they come back
 * unchanged. The second test expects IllegalArgumentException for an unknown palette name and for
 * a colour that is not written as RGB.
 */
package com.daltevex.application.high_d.document.persistence;

import com.daltevex.application.high_d.document.HighDDocument;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.xom.XomElement;
import com.daltevex.persistence.xom.XomElementFactory;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

import nu.xom.Builder;

import static org.junit.jupiter.api.Assertions.*;

class HighDPersistenceTest {

    private static HighDDocument<Color, Font, File> document() {
        // The override gives each column a real type, so Size is treated as a number and Day as a
        // date; without it, DefaultTableModel reports Object for every column.
        final DefaultTableModel table = new DefaultTableModel(new Object[][] {{"a", 1.0, new Date(0)}}, new Object[] {"Name", "Size", "Day"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return new Class<?>[] {String.class, Double.class, Date.class}[column];
            }
        };
        return new HighDDocument<>("t", "file:/t.mhd", new TableModelDataFrame(table), null, SwingFactory.getInstance(), SwingColorMapFactory.getInstance());
    }

    @SuppressWarnings("unchecked")
    private static HighDPersistence<Color, Font, File> persistence(HighDDocument<Color, Font, File> document) {
        return new HighDPersistence<>(document, SwingFactory.getInstance(), SwingFactory.getInstance(), SwingPaletteFactory.getInstance(), SwingFormatFactory.getInstance(), new XomElementFactory());
    }

    private static Element xml(String text) throws Exception {
        // XOM parses the text with no base URI, and its root element is wrapped as the persistence
        // layer's Element type.
        return new XomElement(new Builder().build(text, null).getRootElement());
    }

    @Test
    void loadsTheSettingsAndSavesThemBackAsTheyWereRead() throws Exception {
        final HighDDocument<Color, Font, File> document = document();
        // The font is written as family-style-size, and the size 14 is checked below.
        persistence(document).load(xml("<settings colorColumn='Size' font='Dialog-bold-14'><palette name='diverging'/>"
                + "<format column='Size' pattern='0.0'/><format column='Day' pattern='yyyy'/></settings>"));

        assertEquals("Size", document.getColorColumn());
        assertEquals(14, document.getFont().getSize2D());
        assertEquals(SwingPaletteFactory.getInstance().createDivergingPalette().getColorAt(0).getRGB(), document.getPalette().getColorAt(0).getRGB());
        // The pattern 0.0 formats 1.5 with one decimal as "1.5".
        assertEquals("1.5", document.getFormats().get("Size").format(1.5));
        // A date column takes a date pattern
        assertEquals("1970", document.getFormats().get("Day").format(new Date(0)));

        final HighDDocument<Color, Font, File> copy = document();
        // Whatever save produces is fed straight into load on a second document, so this checks a
        // full round trip rather than a fixed XML text.
        persistence(copy).load(persistence(document).save());
        assertEquals("Size", copy.getColorColumn());
        assertEquals(document.getFont().toString(), copy.getFont().toString());
        // Position 4 is compared so the check covers more than the first palette colour.
        assertEquals(document.getPalette().getColorAt(4).getRGB(), copy.getPalette().getColorAt(4).getRGB());
        // The date pattern itself survives the round trip, not only its formatted output.
        assertEquals("yyyy", copy.getFormats().get("Day").getPattern());
    }

    @Test
    void rejectsAnUnknownPaletteAndAColourThatIsNotRGB() throws Exception {
        // Each lambda loads into its own fresh document, so each case fails on its own.
        assertThrows(IllegalArgumentException.class, () -> persistence(document()).load(xml("<settings><palette name='rainbow'/></settings>")));
        assertThrows(IllegalArgumentException.class, () -> persistence(document()).load(xml("<settings><palette><color rgb='red'/></palette></settings>")));
    }
}

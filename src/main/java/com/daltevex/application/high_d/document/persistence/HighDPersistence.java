package com.daltevex.application.high_d.document.persistence;

import com.daltevex.application.high_d.document.HighDDocument;
import com.daltevex.format.CPFormat;
import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.palette.FixedPalette;
import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteFactory;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes the settings of a High-D document as one element:
 * <pre>
 * &lt;settings colorColumn="Population" font="Dialog-plain-12"&gt;
 *   &lt;palette name="sequential"/&gt;   (or diverging, qualitative; or &lt;color rgb="#RRGGBB"/&gt; children)
 *   &lt;format column="Population" pattern="#,##0.0"/&gt;
 * &lt;/settings&gt;
 * </pre>
 * A format's pattern is a date pattern for a date column, a decimal pattern otherwise.
 */
public class HighDPersistence<Color, Font, File> {
    static final String SETTINGS = "settings";

    private final HighDDocument<Color, Font, File> document;
    private final CPColorFactory<Color> colorFactory;
    private final CPFontFactory<Font> fontFactory;
    private final PaletteFactory<Color> paletteFactory;
    private final FormatFactory formatFactory;
    private final ElementFactory elementFactory;

    /**
     * @param elementFactory creates the element that {@link #save()} writes
     */
    public HighDPersistence(HighDDocument<Color, Font, File> document, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory, PaletteFactory<Color> paletteFactory, FormatFactory formatFactory, ElementFactory elementFactory) {
        this.document = document;
        this.colorFactory = colorFactory;
        this.fontFactory = fontFactory;
        this.paletteFactory = paletteFactory;
        this.formatFactory = formatFactory;
        this.elementFactory = elementFactory;
    }

    /**
     * Sets the document's settings that the element holds; the others keep their values.
     *
     * @throws IllegalArgumentException for an unknown palette name or a colour that is not #RRGGBB
     */
    public void load(Element settings) {
        if (settings.getAttribute("colorColumn") != null) {
            document.setColorColumn(settings.getAttribute("colorColumn"));
        }
        if (settings.getAttribute("font") != null) {
            document.setFont(fontFactory.decodeFont(settings.getAttribute("font")));
        }
        for (Element palette : settings.getChildren("palette")) {
            document.setPalette(loadPalette(palette));
        }
        for (Element format : settings.getChildren("format")) {
            final String column = format.getAttribute("column");
            final String pattern = format.getAttribute("pattern");
            final boolean date = document.getDataFrame().getColumnAddress(column) >= 0 && "date".equals(document.getColumnType(column));
            document.getFormats().put(column, date ? formatFactory.createDateFormat(pattern) : formatFactory.createNumberFormat(pattern));
        }
    }

    private Palette<Color> loadPalette(Element palette) {
        final String name = palette.getAttribute("name");
        if (name == null) {
            final List<Element> colors = palette.getChildren("color");
            @SuppressWarnings("unchecked")
            final CPColor<Color>[] cpColors = new CPColor[colors.size()];
            for (int i = 0; i < cpColors.length; i++) {
                final String rgb = colors.get(i).getAttribute("rgb");
                if (rgb == null || !rgb.matches("#[0-9a-fA-F]{6}")) {
                    throw new IllegalArgumentException("not a colour #RRGGBB: " + rgb);
                }
                cpColors[i] = colorFactory.createColor(0xFF000000 | Integer.parseInt(rgb.substring(1), 16));
            }
            return new FixedPalette<>(cpColors);
        }
        switch (name) {
            case "sequential":
                return paletteFactory.createSequentialPalette();
            case "diverging":
                return paletteFactory.createDivergingPalette();
            case "qualitative":
                return paletteFactory.createQualitativePalette();
            default:
                throw new IllegalArgumentException("unknown palette: " + name);
        }
    }

    /**
     * Writes the document's settings into a new element; the palette as its colours and the font
     * as its description (its {@code toString()}).
     */
    public Element save() {
        final Element settings = elementFactory.createElement(SETTINGS);
        if (document.getColorColumn() != null) {
            settings.setAttribute("colorColumn", document.getColorColumn());
        }
        if (document.getFont() != null) {
            settings.setAttribute("font", document.getFont().toString());
        }
        if (document.getPalette() != null) {
            final Element palette = settings.addChild("palette");
            for (int i = 0; i < document.getPalette().getColorCount(); i++) {
                palette.addChild("color").setAttribute("rgb", String.format("#%06X", document.getPalette().getColorAt(i).getRGB() & 0xFFFFFF));
            }
        }
        for (Map.Entry<String, CPFormat> format : document.getFormats().entrySet()) {
            final Element element = settings.addChild("format");
            element.setAttribute("column", format.getKey());
            element.setAttribute("pattern", format.getValue().getPattern());
        }
        return settings;
    }
}

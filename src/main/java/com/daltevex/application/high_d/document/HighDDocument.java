package com.daltevex.application.high_d.document;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormapping.DataFrameColorMapFactory;
import com.daltevex.crossplatform.CPHelper;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.CPFont;
import com.daltevex.palette.Palette;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A High-D document: a table and the settings it is shown with (the column that colours the rows,
 * with an optional palette, the font, and the columns' formats).
 *
 * @param <Color> the toolkit's colour type
 * @param <Font>  the toolkit's font type
 * @param <File>  the type of the file the document was read from
 */
public class HighDDocument<Color, Font, File> {
    private final String name;
    private final String url;
    private final TableModelDataFrame dataFrame;
    private final File file;
    private final CPHelper helper;
    private final ColorMapFactory<Color> colorMapFactory;

    private String colorColumn;
    private Palette<Color> palette;
    private CPFont<Font> font;
    private final Map<String, CPFormat> formats = new LinkedHashMap<>();

    /**
     * @param file   the file the document was read from, or null when it came from elsewhere
     * @param helper tells the columns' kinds of value
     */
    public HighDDocument(String name, String url, TableModelDataFrame dataFrame, File file, CPHelper helper, ColorMapFactory<Color> colorMapFactory) {
        this.name = name;
        this.url = url;
        this.dataFrame = dataFrame;
        this.file = file;
        this.helper = helper;
        this.colorMapFactory = colorMapFactory;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public TableModelDataFrame getDataFrame() {
        return dataFrame;
    }

    /**
     * The kind of the column's values: "number", "date" or "string".
     */
    public String getColumnType(String column) {
        final Class<?> type = dataFrame.getColumnClass(column);
        return helper.isNumericType(type) ? "number" : helper.isTemporalType(type) ? "date" : "string";
    }

    /**
     * The column whose values colour the rows, or null.
     */
    public String getColorColumn() {
        return colorColumn;
    }

    public void setColorColumn(String colorColumn) {
        this.colorColumn = colorColumn;
    }

    /**
     * The palette of the colour map, or null for the one chosen from the column's values.
     */
    public Palette<Color> getPalette() {
        return palette;
    }

    public void setPalette(Palette<Color> palette) {
        this.palette = palette;
    }

    /**
     * The font of the texts, or null for the toolkit's default.
     */
    public CPFont<Font> getFont() {
        return font;
    }

    public void setFont(CPFont<Font> font) {
        this.font = font;
    }

    /**
     * The columns' formats by column name; a column without one is shown plainly.
     */
    public Map<String, CPFormat> getFormats() {
        return formats;
    }

    /**
     * The colours of the rows: a ramp over the colour column's numbers, or one colour per distinct
     * value of any other column; null without a colour column in the table.
     */
    public ColorMap<Color> getColorMap() {
        if (colorColumn == null || dataFrame.getColumnAddress(colorColumn) < 0) {
            return null;
        }
        final MutableColorMap<Color> colorMap;
        if ("number".equals(getColumnType(colorColumn))) {
            final Entry<Integer, Number> min = dataFrame.getMin(colorColumn);
            final Entry<Integer, Number> max = dataFrame.getMax(colorColumn);
            colorMap = colorMapFactory.createAutoContinuousColorMap(min.getValue(), max.getValue());
        } else {
            colorMap = DataFrameColorMapFactory.createQualitativeColorMap(colorMapFactory, dataFrame, colorColumn);
        }
        if (palette != null) {
            colorMap.setPalette(palette);
        }
        return colorMap;
    }
}

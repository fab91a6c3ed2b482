package com.daltevex.application.high_d.document;

import com.daltevex.application.high_d.document.persistence.HighDPersistence;
import com.daltevex.colormap.ColorMap;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.palette.PaletteFactory;
import com.daltevex.persistence.json.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * What the Java High-D application hands to other programs.
 */
public class JavaHighDApplication {

    private JavaHighDApplication() {
    }

    /**
     * The document as JSON:
     * {@code {"columns": [{"name": ..., "type": "number"|"date"|"string"}, ...],
     * "rows": [[value, ...], ...], "colors": ["#RRGGBB", ...], "settings": {...}}}.
     * Numbers stay numbers, dates are written yyyy-MM-dd, a missing value is null; "colors" holds
     * each row's colour when the document has a colour column; "settings" are the document's
     * settings as {@link HighDPersistence} writes them, each list of children an array.
     */
    public static <Color, Font, File> String saveToJSON(HighDDocument<Color, Font, File> document, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory, PaletteFactory<Color> paletteFactory, FormatFactory formatFactory) {
        try {
            final TableModelDataFrame dataFrame = document.getDataFrame();
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final JSONArray columns = new JSONArray();
            for (String column : dataFrame.columns()) {
                columns.put(new JSONObject().put("name", column).put("type", document.getColumnType(column)));
            }
            final ColorMap<Color> colorMap = document.getColorMap();
            final JSONArray rows = new JSONArray();
            final JSONArray colors = new JSONArray();
            for (Integer row : dataFrame.rows()) {
                final JSONArray values = new JSONArray();
                for (String column : dataFrame.columns()) {
                    final Object value = dataFrame.getValueAt(row, column);
                    values.put(value == null ? JSONObject.NULL : value instanceof Number ? value : value instanceof Date ? dateFormat.format((Date) value) : value.toString());
                }
                rows.put(values);
                if (colorMap != null) {
                    colors.put(String.format("#%06X", colorMap.getColor(dataFrame.getValueAt(row, document.getColorColumn())).getRGB() & 0xFFFFFF));
                }
            }
            final JSONObject json = new JSONObject().put("columns", columns).put("rows", rows);
            if (colorMap != null) {
                json.put("colors", colors);
            }
            final HighDPersistence<Color, Font, File> persistence = new HighDPersistence<>(document, colorFactory, fontFactory, paletteFactory, formatFactory, name -> new JsonElement(new JSONObject()));
            json.put("settings", ((JsonElement) persistence.save()).getObject());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

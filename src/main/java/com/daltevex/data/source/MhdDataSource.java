/*
 * Reads a table and per-application settings from an XML file at a URL. Both load and getDocument
 * go through parse, which builds the XOM document on the first call and keeps it, so the file is
 * read once per source. load maps the column elements to names and classes, then converts each
 * row's texts through toValue into a DefaultTableModel that reports those classes. Bad XML, a row
 * of the wrong length and text that does not match its column's type all end as IOExceptions whose
 * messages start with the application name.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.function.IntConsumer;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * Reads a {@code .mhd} file: an XML document whose root {@code mhd} holds the table as
 * {@code column} elements (attributes {@code name} and {@code type}: {@code string}, the default,
 * {@code number} or {@code date} as yyyy-MM-dd) followed by {@code row} elements of one
 * {@code value} per column (empty for none), and optionally a {@code settings} element per
 * application, whose {@code application} attribute names it:
 * <pre>
 * &lt;mhd&gt;
 *   &lt;column name="Country"/&gt;
 *   &lt;column name="Population" type="number"/&gt;
 *   &lt;row&gt;&lt;value&gt;Iceland&lt;/value&gt;&lt;value&gt;0.39&lt;/value&gt;&lt;/row&gt;
 *   &lt;settings application="High-D" colorColumn="Population"/&gt;
 * &lt;/mhd&gt;
 * </pre>
 */
class MhdDataSource implements DataSource {
    /**
     * DataSourceFactory matches this against the lower-cased URL path, so a path ending in ".MHD"
     * is read too.
     */
    static final String EXTENSION = ".mhd";

    private final URL url;
    private final String name;
    private Document document;

    MhdDataSource(URL url, String name) {
        this.url = url;
        this.name = name;
    }

    @Override
    public TableModel load(IntConsumer progress) throws IOException {
        final Element root = parse().getRootElement();
        final Elements columns = root.getChildElements("column");
        final String[] names = new String[columns.size()];
        final Class<?>[] classes = new Class<?>[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            names[i] = columns.get(i).getAttributeValue("name");
            final String type = columns.get(i).getAttributeValue("type");
            // A missing or unknown type gives String; the comparison is case-sensitive, so
            // type="Number" also gives String.
            classes[i] = "number".equals(type) ? Double.class : "date".equals(type) ? java.util.Date.class : String.class;
        }
        final DefaultTableModel model = new DefaultTableModel(names, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return classes[column];
            }
        };
        final Elements rows = root.getChildElements("row");
        for (int r = 0; r < rows.size(); r++) {
            final Elements values = rows.get(r).getChildElements("value");
            // One short or long row stops the whole load. The message counts rows from 1, so index
            // 0 is reported as row 1.
            if (values.size() != names.length) {
                throw new IOException(name + ": row " + (r + 1) + " of " + url + " has " + values.size() + " values for " + names.length + " columns");
            }
            final Object[] row = new Object[names.length];
            for (int c = 0; c < names.length; c++) {
                row[c] = toValue(values.get(c).getValue().trim(), classes[c], r);
            }
            model.addRow(row);
            if (progress != null) {
                progress.accept(r + 1);
            }
        }
        return model;
    }

    @Override
    public Document getDocument(ApplicationModel application) throws IOException {
        final Elements settings = parse().getRootElement().getChildElements("settings");
        for (int i = 0; i < settings.size(); i++) {
            if (application.getName().equals(settings.get(i).getAttributeValue("application"))) {
                // The settings element still belongs to the cached document, and a XOM element
                // with a parent cannot become the root of another document, so a copy is returned
                // and changes to it leave the cached tree alone.
                return new Document((Element) settings.get(i).copy());
            }
        }
        return null;
    }

    private Object toValue(String text, Class<?> type, int row) throws IOException {
        try {
            // Empty text means no value for every column type, so an empty number cell is null,
            // not 0.
            if (text.isEmpty()) {
                return null;
            } else if (type == Double.class) {
                return Double.valueOf(text);
            } else if (type == java.util.Date.class) {
                // java.sql.Date extends java.util.Date, so the value fits the column class;
                // valueOf throws IllegalArgumentException for text not in year-month-day form.
                return java.sql.Date.valueOf(text);
            }
            return text;
        } catch (IllegalArgumentException e) {
            throw new IOException(name + ": row " + (row + 1) + " of " + url + " holds \"" + text + "\", not a " + type.getSimpleName(), e);
        }
    }

    private Document parse() throws IOException {
        if (document == null) {
            try (InputStream in = url.openStream()) {
                document = new Builder().build(in, url.toExternalForm());
            } catch (ParsingException e) {
                throw new IOException(name + ": " + url + " is not an .mhd file: " + e.getMessage(), e);
            }
        }
        return document;
    }
}

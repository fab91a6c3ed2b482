package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;

import java.io.IOException;
import java.sql.SQLException;
import java.util.function.IntConsumer;

import javax.swing.table.TableModel;

import nu.xom.Document;

/**
 * Where a table comes from (a file, a database...), with the settings that applications stored
 * beside it.
 */
public interface DataSource {

    /**
     * Reads the table.
     *
     * @param progress told the number of rows read so far after each row; may be null
     * @throws SQLException when a database source fails
     */
    TableModel load(IntConsumer progress) throws IOException, SQLException;

    /**
     * The settings stored for the application, or null when the source holds none for it.
     */
    Document getDocument(ApplicationModel application) throws IOException;
}

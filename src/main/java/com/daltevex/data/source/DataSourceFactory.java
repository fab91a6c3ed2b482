package com.daltevex.data.source;

import java.io.IOException;
import java.net.URL;

/**
 * Finds the data source that reads a URL, by the URL's file extension.
 */
public class DataSourceFactory {

    private DataSourceFactory() {
    }

    /**
     * @param name the name of the reading application, which starts the messages of the source's
     *             errors
     * @throws IOException when no source reads that kind of file
     */
    public static DataSource getDataSource(URL url, String name) throws IOException {
        if (url.getPath().toLowerCase().endsWith(MhdDataSource.EXTENSION)) {
            return new MhdDataSource(url, name);
        }
        throw new IOException(name + ": no data source reads " + url);
    }
}

package com.daltevex.application.highd.server.ssr;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;

/**
 * The server's settings, read at start by {@link #configure}:
 * <ul>
 * <li>{@value #PORT}: the loopback port served (default 8080; 0 takes a free one),</li>
 * <li>{@value #DATASETS}: the folder of the {@code .mhd} datasets (default {@code datasets}),</li>
 * <li>{@value #UPLOAD}: {@code true} lets the admin store datasets by PUT (default false),</li>
 * <li>{@value #ADMIN} and {@value #PASSWORD}: the admin's name and the password an upload must
 * carry, as the MD5 hex digest that clients send in its place.</li>
 * </ul>
 */
public class HighDUI {
    public static final String PORT = "highd.port";
    public static final String DATASETS = "highd.datasets";
    public static final String UPLOAD = "highd.upload";
    public static final String ADMIN = "highd.admin";
    public static final String PASSWORD = "highd.password";

    private static int port = 8080;
    private static String datasetsLocation = toLocation("datasets");
    private static boolean uploadEnabled;
    private static String admin;
    private static String password;

    private HighDUI() {
    }

    /**
     * Takes the settings that the properties hold; the others keep their values.
     */
    public static synchronized void configure(Properties settings) {
        port = Integer.parseInt(settings.getProperty(PORT, String.valueOf(port)));
        datasetsLocation = settings.getProperty(DATASETS) != null ? toLocation(settings.getProperty(DATASETS)) : datasetsLocation;
        uploadEnabled = Boolean.parseBoolean(settings.getProperty(UPLOAD, String.valueOf(uploadEnabled)));
        admin = settings.getProperty(ADMIN, admin);
        password = settings.getProperty(PASSWORD, password);
    }

    private static String toLocation(String folder) {
        return Paths.get(folder).toAbsolutePath().normalize().toUri().toString();
    }

    public static synchronized int getPort() {
        return port;
    }

    /**
     * The datasets folder as a URI.
     */
    public static synchronized String getDatasetsLocation() {
        return datasetsLocation;
    }

    /**
     * The datasets ({@code .mhd} files) in the directory, by name.
     */
    public static FileObject[] getFiles(FileObject directory) throws FileSystemException {
        return Arrays.stream(directory.getChildren())
                .filter(file -> "mhd".equalsIgnoreCase(file.getName().getExtension()))
                .sorted(Comparator.comparing(file -> file.getName().getBaseName()))
                .toArray(FileObject[]::new);
    }

    public static synchronized boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public static synchronized String getAdmin() {
        return admin;
    }

    public static synchronized String getPassword() {
        return password;
    }
}

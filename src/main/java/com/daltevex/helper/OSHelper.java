package com.daltevex.helper;

/**
 * Facts about the operating system the program runs on.
 */
public final class OSHelper {
    private OSHelper() {
    }

    public static boolean isMacOSX() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}

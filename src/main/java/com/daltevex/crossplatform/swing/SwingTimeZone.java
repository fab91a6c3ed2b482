/*
 * Carries a java.util.TimeZone as a cross-platform time zone through a public final field.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPTimeZone;

import java.util.TimeZone;

public class SwingTimeZone implements CPTimeZone {
    public final TimeZone timeZone;

    public SwingTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}

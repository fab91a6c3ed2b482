/*
 * Prints a throwable's stack trace to standard error and returns false; the Component overload
 * just delegates.
 */
package com.daltevex.util.logging;

import com.daltevex.annotations.GwtIncompatible;

import java.awt.Component;

public class StderrLoggingOutput implements LoggingOutput {

    @GwtIncompatible
    public boolean process( Component parentComponent, Throwable t ) {
        return process(t);
    }

    public boolean process( Throwable t ) {
        t.printStackTrace();

        return false;
    }
}

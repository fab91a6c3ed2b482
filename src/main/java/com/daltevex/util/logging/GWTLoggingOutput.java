/*
 * Logs a throwable to the browser console through a GWT JSNI method, then prints its stack trace.
 * The console line names the top frame, e.g. "Foo:42: boom". It returns false, so the throwable is
 * not counted as handled.
 */
package com.daltevex.util.logging;

import com.daltevex.annotations.GwtIncompatible;

import java.awt.Component;

public class GWTLoggingOutput implements LoggingOutput {

    @GwtIncompatible
    public boolean process( Component parentComponent, Throwable t ) {
        return process(t);
    }

    public boolean process( Throwable t ) {
        final StackTraceElement[] elements = t.getStackTrace();
        if ( elements != null && elements.length > 0 ) {
            StackTraceElement e = elements[0];
            consoleLog(e.getClassName() + ":" + e.getLineNumber() + ": " + t.getMessage());
        } else {
            consoleLog(t.toString());
        }

        t.printStackTrace();

        return false;
    }

    native void consoleLog(String message)/*-{
        console.log(message);
    }-*/;
}

/*
 * Process-wide singleton that sends each throwable to every configured output, by default one
 * StderrLoggingOutput, and reports whether any output handled it.
 */
package com.daltevex.util.logging;

import com.daltevex.annotations.GwtIncompatible;

import java.awt.Component;

public class Logging {

    private LoggingOutput[] outputs = { new StderrLoggingOutput() };

    private Logging() {
    }

    private static Logging instance = new Logging();

    public static Logging getInstance() {
        return instance;
    }

    @GwtIncompatible
    public static final void setCommonsLogFactory(Class<?> logFactory) {
        // Sets the system property Apache Commons Logging reads to choose its LogFactory
        // implementation.
        System.setProperty("org.apache.commons.logging.LogFactory", logFactory.getName());
    }

    public boolean process( Throwable t ) {
        boolean handled = false;
        for ( LoggingOutput o : outputs ) {
            try {
                // The non-short-circuit |= keeps calling later outputs after one returns true; an
                // output that throws has its error printed and the loop goes on.
                handled |= o.process(t);
            } catch ( Throwable tt ) {
                tt.printStackTrace();
            }
        }

        return handled;
    }

    @GwtIncompatible
    public boolean process( Component parentComponent, Throwable t ) {
        boolean handled = false;
        for (LoggingOutput o : outputs) {
            try {
                handled |= o.process(parentComponent, t);
            } catch (Throwable tt) {
                tt.printStackTrace();
            }
        }

        return handled;
    }

    public void setOutput(LoggingOutput... output) {
        this.outputs = output;
    }

}

/*
 * One destination for throwables; process returns whether the throwable counts as handled.
 */
package com.daltevex.util.logging;

import com.daltevex.annotations.GwtIncompatible;

import java.awt.Component;

public interface LoggingOutput {

    boolean process(Throwable t);
    
    @GwtIncompatible
    boolean process(Component parentComponent, Throwable t);
}

/*
 * Swing details view: it hands the shared details logic the factory, cast to its raw type, and the
 * Swing table factory singleton for building its tables.
 */
package com.daltevex.high_d.details;

import com.daltevex.high_d.HighDFactory;
import com.daltevex.table.SwingTableFactory;

import java.awt.Color;

import javax.swing.JComponent;

public class SwingDetails<Row, Column> extends AbstractDetails<JComponent, Color, Row, Column> {

    public SwingDetails(HighDFactory<JComponent, Color, ?, ?, Row, Column, ?> factory) {
        super((HighDFactory) factory, SwingTableFactory.getInstance());
    }

}

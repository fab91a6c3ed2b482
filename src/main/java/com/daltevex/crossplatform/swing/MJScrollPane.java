package com.daltevex.crossplatform.swing;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A scroll pane that scrolls a view which is not Scrollable by {@link #UNIT_INCREMENT} pixels per
 * arrow click or wheel notch, instead of Swing's single pixel.
 */
public class MJScrollPane extends JScrollPane {

    public static final int UNIT_INCREMENT = 16;

    public MJScrollPane() {
        this(null);
    }

    public MJScrollPane(Component view) {
        super(view);
        getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
        getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
    }
}

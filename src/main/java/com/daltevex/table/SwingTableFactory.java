/*
 * Hands out one shared factory whose createTable builds a fresh SwingTable with no frame each
 * time; give it a frame through setModel.
 */
package com.daltevex.table;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Creates {@link SwingTable}s.
 */
public class SwingTableFactory implements TableFactory<JComponent, Color> {

    private static final SwingTableFactory INSTANCE = new SwingTableFactory();

    public static SwingTableFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Table<JComponent, Color> createTable() {
        return new SwingTable();
    }
}

/*
 * Hands out one shared factory whose createTable builds a fresh JavaFXTable with no frame each
 * time.
 */
package com.daltevex.table.javafx;

import com.daltevex.table.Table;
import com.daltevex.table.TableFactory;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * Creates {@link JavaFXTable}s.
 */
public class JavaFXTableFactory implements TableFactory<Node, Color> {

    private static final JavaFXTableFactory INSTANCE = new JavaFXTableFactory();

    public static JavaFXTableFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Table<Node, Color> createTable() {
        // Every call gives a separate table; the factory itself holds no state, so one instance
        // serves all callers.
        return new JavaFXTable();
    }
}

/*
 * Binds the shared table lens controller logic to the JavaFX node and colour types, attaching it
 * to the given view on construction.
 */
package com.daltevex.high_d.tablelens.javafx;

import com.daltevex.high_d.tablelens.AbstractTableLensController;
import com.daltevex.high_d.tablelens.TableLensView;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXTableLensController<Row, Column> extends AbstractTableLensController<Node, Color, Row, Column> {
    public JavaFXTableLensController(TableLensView<Node, Color, Row, Column> view) {
        setView(view);
    }
}

/*
 * Supplies the JavaFX pieces for data frame statistics. The superclass receives the JavaFX
 * component and colour map factories and shows its results in a table that createTable builds as a
 * JavaFXTable, and style classes are forwarded to that table.
 */
package com.daltevex.high_d.statistics.javafx;

import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.statistics.AbstractStatistics;
import com.daltevex.high_d.statistics.StatisticsDataFrame;
import com.daltevex.high_d.table.JavaFXTable;
import com.daltevex.high_d.table.Table;

import java.text.Format;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * JavaFX statistics of a data frame.
 *
 * @param <Row>    Row ID
 * @param <Column> Column ID
 * @param <Value>  Value
 */
public class JavaFXStatistics<Row, Column, Value> extends AbstractStatistics<Node, Color, Format, Row, Column, Value> {

    public JavaFXStatistics() {
        super(JavaFXFactory.getInstance(), JavaFXColorMapFactory.getInstance());
    }

    @Override
    protected Table<Node, Color, Format, StatisticsDataFrame.Stat, Column, Object> createTable() {
        // Each call builds a new table.
        return new JavaFXTable();
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        table.setStyleClass(styleClasses);
    }
}

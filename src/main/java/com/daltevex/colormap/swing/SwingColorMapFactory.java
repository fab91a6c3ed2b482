/*
 * Singleton factory that builds color maps from a table column, using the Swing graphics and
 * palette factories. createColorMap reads the column statistics: when both a minimum and a maximum
 * exist it builds a continuous map over that range, and otherwise a qualitative map over the
 * column's distinct values. The continuous and segmented builders return null for a column index
 * out of range, while the qualitative builder falls back to an empty value set.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.utils.UniversalComparator;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.TableModel;

/**
 * Colormap factory.
 *
 */
public class SwingColorMapFactory extends ColorMapFactory {

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static SwingColorMapFactory ourInstance = new SwingColorMapFactory();

    public static SwingColorMapFactory getInstance() {
        return ourInstance;
    }

    private SwingColorMapFactory() {
        super(SwingFactory.getInstance(), SwingPaletteFactory.getInstance());
    }

    public MutableColorMap createColorMap(TableModel tableModel, int column) {
        TableHelper.ColumnStatistics stat = TableHelper.getColumnStatistics(tableModel, column);
        // Both bounds present selects a continuous map; a missing bound falls back to a
        // qualitative map over the column values.
        if (stat.getMin() != null && stat.getMax() != null) {
            return createContinuousColorMap(tableModel, column);
        } else {
            return createQualitativeColorMap(tableModel, column);
        }
    }

    public MutableColorMap createContinuousColorMap(TableModel tableModel, int column) {
        if (column >= 0 && column < tableModel.getColumnCount()) {
            // Column statistics are computed again here; an index outside the model's columns
            // yields null instead.
            final TableHelper.ColumnStatistics stat = TableHelper.getColumnStatistics(tableModel, column);

            return createAutoContinuousColorMap(stat.getMin(), stat.getMax());
        }

        return null;
    }

    public MutableColorMap createSegmentedColorMap(TableModel tableModel, int column) {
        if (column >= 0 && column < tableModel.getColumnCount()) {
            final TableHelper.ColumnStatistics stat = TableHelper.getColumnStatistics(tableModel, column);

            return createAutoSegmentedColorMap(stat.getMin(), stat.getMax());
        }

        return null;
    }

    public MutableColorMap createQualitativeColorMap(TableModel tableModel, int column) {
        if (tableModel != null && column >= 0 && column < tableModel.getColumnCount()) {
            Set values;
            {
                // The comparator both sorts the values and decides which count as duplicates, so
                // cells that compare equal collapse to one entry.
                values = new TreeSet(new UniversalComparator());
                int rows = 0;
                for (int i = 0 ; i < tableModel.getRowCount(); i++) {
                    Object value = tableModel.getValueAt(i, column);
                    if (value != null && value instanceof Comparable) {
                        values.add(value);
                        rows++;
                    }
                }
                // No comparable values: keep insertion order instead
                if (rows == 0) {
                    values = new LinkedHashSet();
                    for (int i = 0 ; i < tableModel.getRowCount(); i++) {
                        Object value = tableModel.getValueAt(i, column);
                        if (value != null) {
                            values.add(value);
                            rows++;
                        }
                    }
                }
            }

            return createQualitativeColorMap(values);
        }

        // A null model or a bad column gives an empty qualitative map rather than null.
        return createQualitativeColorMap(Collections.emptySet());
    }

}

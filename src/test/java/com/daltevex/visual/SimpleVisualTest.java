/*
 * Tests how SimpleVisual sorts the five rows of a one-column data frame into layers by filter,
 * explicit colour and colour mapping, and how its selection and probing layers leave out filtered
 * rows and notify listeners. JUnit creates a new test instance for each test method by default, so
 * each test starts from fresh frame and visual fields.
 */
package com.daltevex.visual;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SimpleVisualTest {

    private final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(
            new String[]{"Value"}, new Class<?>[]{Double.class}, new Object[]{1.0, 2.0, 3.0, 4.0, 5.0});
    private final SimpleVisual<Color, Integer, String> visual = new SimpleVisual<>(new SimpleVisualObjects<>(frame),
            new SimpleColorMapping<>(SwingColorMapFactory.getInstance(), frame));

    /**
     * Gathers a layer's rows in the order its forEach yields them.
     */
    private static List<Integer> rows(VisualLayer<Integer> layer) {
        final List<Integer> rows = new ArrayList<>();
        layer.forEach(rows::add);
        return rows;
    }

    @Test
    void rowsAreSortedIntoLayersByFilterColourAndMapping() {
        // Rows 0 and 3 are filtered and row 2 gets an explicit red, which leaves rows 1 and 4 as
        // the plain visible ones.
        visual.getFilter().setFiltered(Arrays.asList(0, 3), true, this);
        visual.getColoring().setColor(2, SwingFactory.getInstance().createRGBColor(255, 0, 0));
        assertEquals(Arrays.asList(0, 3), rows(visual.getFiltered()));
        assertEquals(Arrays.asList(1, 2, 4), rows(visual.getActive()));
        assertEquals(Arrays.asList(1, 4), rows(visual.getVisible()));
        assertEquals(Collections.singletonList(2), rows(visual.getColored()));
        // No mapping column is set yet, so the colour-mapped layer is inactive.
        assertFalse(visual.getColorMapped().isActive());

        // Once rows are mapped by Value, rows 1 and 4 move from the visible layer into the
        // colour-mapped one, which leaves visible inactive.
        visual.getColorMapping().setColumn("Value");
        assertEquals(Arrays.asList(1, 4), rows(visual.getColorMapped()));
        assertFalse(visual.getVisible().isActive());
        // iterable(1, 1) yields only 4, the second row of the colour-mapped layer.
        assertEquals(Collections.singletonList(4), visual.getColorMapped().iterable(1, 1));
    }

    @Test
    void selectionAndProbingShowOnlyRowsNotFilteredAndTellOnlyTheirLayers() {
        // Counts notifications for the visible, single-selected and probed layers, in that order.
        final int[] told = new int[3];
        visual.getVisible().addVisualListener(() -> told[0]++);
        visual.getSingleSelected().addVisualListener(() -> told[1]++);
        visual.getProbed().addVisualListener(() -> told[2]++);

        visual.getSelection().setSelectedElements(1, 3);
        assertEquals(Arrays.asList(1, 3), rows(visual.getMultipleSelected()));
        // With two rows selected, only the multiple-selection layer holds rows.
        assertFalse(visual.getSingleSelected().isActive());

        visual.getFilter().setFiltered(3, true, this);
        // Filtering row 3 leaves a single selected row, so the selection moves to the
        // single-selected layer.
        assertEquals(Collections.singletonList(1), rows(visual.getSingleSelected()));
        assertFalse(visual.getMultipleSelected().isActive());

        // Probing a filtered row puts nothing in the probed layer.
        visual.getProbing().setSelected(3);
        assertFalse(visual.getProbed().isActive());
        visual.getProbing().setSelected(4);
        assertEquals(Collections.singletonList(4), rows(visual.getProbed()));
        assertArrayEquals(new int[]{1, 2, 3}, told);
    }
}

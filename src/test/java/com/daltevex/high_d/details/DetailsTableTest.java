/*
 * Builds a non-interactive Swing table over DetailsDataFrame. It checks that the value column
 * follows the probed row, falls back to the single selected row when nothing is probed, and is
 * empty when no row or more than one row qualifies. Model changes reach the JTable on the event
 * dispatch thread, so each check waits for that thread first.
 */
package com.daltevex.high_d.details;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.table.SwingTableFactory;
import com.daltevex.table.Table;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;
import org.junit.jupiter.api.Test;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The details table as AbstractDetails builds it: a Swing table without interaction over the
 * details of the probed row, or of the only selected row.
 */
class DetailsTableTest {

    @Test
    void tableFollowsTheProbedOrOnlySelectedRow() throws Exception {
        final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(new String[]{"Name", "Value"},
                new Class<?>[]{String.class, Double.class}, new Object[]{"a", "b", "c"}, new Object[]{1.0, 2.0, 3.0});
        final Visual<Color, Integer, String> visual = new SimpleVisual<>(new SimpleVisualObjects<>(frame),
                new SimpleColorMapping<>(SwingColorMapFactory.getInstance(), frame));
        final Table<JComponent, Color> table = SwingTableFactory.getInstance().createTable();
        // Interaction mode None turns off row selection in the JTable, as the first assertion
        // checks.
        table.getInteractionMode().setValue(Table.InteractionMode.None);
        table.setModel(new DetailsDataFrame<>(frame, visual), null);
        // The native component is a scroll pane whose viewport holds the JTable.
        final JTable jTable = (JTable) ((JScrollPane) table.getNativeComponent()).getViewport().getView();

        // An empty task run with invokeAndWait returns only after the events queued before it, so
        // the table has caught up with the model.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(jTable.getRowSelectionAllowed());
        assertEquals(2, jTable.getRowCount()); // one row per column of the frame
        // Column 0 holds the column names and column 1 the values; with no row probed or selected
        // the values are null.
        assertEquals("Name", jTable.getValueAt(0, 0));
        assertNull(jTable.getValueAt(0, 1));

        visual.getProbing().setSelected(1);
        SwingUtilities.invokeAndWait(() -> { });
        // Row 1 is "b" with Value 2.0.
        assertEquals("b", jTable.getValueAt(0, 1));
        assertEquals(2.0, jTable.getValueAt(1, 1));

        visual.getSelection().setSelected(2, true);
        visual.getProbing().setSelected(null); // no probe: the only selected row
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("c", jTable.getValueAt(0, 1));

        visual.getSelection().setSelected(0, true);
        // Probing row 1 and clearing the probe again leaves rows 0 and 2 selected with no probe.
        visual.getProbing().setSelected(1);
        visual.getProbing().setSelected(null); // two selected: none
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(jTable.getValueAt(0, 1));
    }
}

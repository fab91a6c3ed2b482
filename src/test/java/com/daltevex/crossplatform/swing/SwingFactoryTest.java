/*
 * Tests two widgets from the Swing factory, each built and driven entirely on the event thread.
 * The first is a check-box list bound to two selections: a single selection follows the
 * highlighted row, and a multiple selection holds the checked values. The second is a colour
 * button, whose background must be its colour.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SwingFactoryTest {

    /**
     * The list shows the selected value and the checked ones; choosing a row selects its value,
     * and a click on a row's box checks it.
     */
    @Test
    void aCheckBoxListShowsAndSetsTheSelectionAndTheChecks() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final SimpleSingleSelection<String> selection = new SimpleSingleSelection<>("b");
            final SimpleSelection<String> checks = new SimpleSelection<>();
            checks.setSelected("c");
            // The factory wraps the list in a scroll pane, so the list is taken from the viewport.
            final JScrollPane pane = (JScrollPane) SwingFactory.getInstance().createCheckBoxList(selection, checks, List.of("a", "b", "c")).getNativeComponent();
            final JList<String> list = (JList<String>) pane.getViewport().getView();
            assertEquals("b", list.getSelectedValue());
            list.setSelectedIndex(0);
            assertEquals("a", selection.getSelected());
            // Changing the selection model must move the list's highlight too, so the binding
            // works both ways.
            selection.setSelected("c");
            assertEquals("c", list.getSelectedValue());

            // Each row is drawn by a check box, and "c" at index 2 shows as checked.
            assertTrue(((JCheckBox) list.getCellRenderer().getListCellRendererComponent(list, "c", 2, false, false)).isSelected());
            // The list is never shown, so it gets a size here so that its cell bounds can be
            // computed.
            list.setSize(list.getPreferredSize());
            final Rectangle cell = list.getCellBounds(0, 0);
            assertFalse(checks.isSelected("a"));
            // A click 2 pixels from the left edge, at mid-height of row 0, hits the row's box and
            // checks "a".
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + cell.height / 2, 1, false));
            assertTrue(checks.isSelected("a"));
        });
    }

    @Test
    void aColorButtonShowsItsColor() throws Exception {
        SwingUtilities.invokeAndWait(() ->
                assertEquals(Color.RED, SwingFactory.getInstance().createColorButton(new SwingColor(Color.RED), null).getNativeComponent().getBackground()));
    }
}

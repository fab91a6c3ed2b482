/*
 * Checks the Swing list view in both directions over a five-row Region column. Choosing a value
 * selects its rows in a shared selection, and selecting rows elsewhere selects their values in the
 * JList.
 */
package com.daltevex.high_d.list.swing;

import com.daltevex.high_d.list.DefaultListModel;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.selection.implementation.SimpleSelection;
import org.junit.jupiter.api.Test;

import java.util.Set;

import javax.swing.JList;
import javax.swing.JScrollPane;

import static org.junit.jupiter.api.Assertions.*;

class SwingListViewTest {

    /**
     * Selecting a value in the list selects the rows holding it; selecting rows elsewhere
     * highlights their values.
     */
    @Test
    void listSelectsTheRowsOfItsValuesAndShowsTheValuesOfSelectedRows() {
        final SimpleSelection<Integer> selection = new SimpleSelection<>();
        final SwingListView view = new SwingListView(new DefaultListModel<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"Region"}, new Class<?>[]{String.class}, new Object[]{"North", "South", "North", "East", null}), "Region", selection));
        // The JList is the viewport view of the scroll pane that the list view returns.
        final JList<?> list = (JList<?>) ((JScrollPane) view.getNativeComponent()).getViewport().getView();

        // There are three entries: North, South and East appear once each, the null row is left
        // out, and North sits at index 1.
        assertEquals(3, list.getModel().getSize());
        assertEquals("North", list.getModel().getElementAt(1));
        list.setSelectedIndices(new int[]{1});
        assertEquals(Set.of(0, 2), selection.getSelectedSet());

        // Rows 1 and 3 hold South and East, which take indices 0 and 2, either side of North.
        selection.setSelectedElements(1, 3);
        assertArrayEquals(new int[]{0, 2}, list.getSelectedIndices());
    }
}

package com.daltevex.treetable.swing;

import com.daltevex.treemap.swing.SwingTreeMap;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tree table of a treemap grouped by one column lists each group before its leaves with the
 * values of the size column, follows a regrouping and writes its selection to the model.
 */
class SwingTreeTableTest {

    @Test
    void listsGroupsAndLeavesAndFollowsTheModel() throws Exception {
        DefaultTableModel data = new DefaultTableModel(new Object[][]{{"a", "X", 3}, {"b", "X", 5}, {"c", "Y", 7}}, new Object[]{"Name", "Group", "Value"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 2 ? Integer.class : String.class;
            }
        };
        SwingTreeMap<Object, ?, ?> treeMap = new SwingTreeMap<>(data);
        treeMap.setGroupByByNames("Group");
        treeMap.setSizeByName("Value");
        treeMap.setLabelsByNames("Name");
        SwingTreeTable<Object, ?, ?> treeTable = new SwingTreeTable<>(treeMap.getModel());
        JTable table = (JTable) ((JScrollPane) treeTable.getNativeComponent().getComponent(0)).getViewport().getView();
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals("Value", table.getColumnName(3));
        assertEquals(List.of("X", "a 3", "b 5", "Y", "c 7"), rows(table));

        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(4, 4));
        Object c = treeMap.getModel().getSelection().iterator().next();
        assertEquals("c", treeMap.getModel().getLabelName(c));

        treeMap.setGroupByByNames();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("a 3", "b 5", "c 7"), rows(table));
    }

    /** Each row's label, and for a leaf its Value; a group's aggregate Value must be there too. */
    private static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            String label = (String) table.getValueAt(row, 0);
            String value = (String) table.getValueAt(row, 3);
            boolean group = label.equals("X") || label.equals("Y");
            assertTrue(!value.isEmpty());
            rows.add(group ? label : label + " " + value);
        }
        return rows;
    }
}

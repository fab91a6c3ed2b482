/*
 * Shows the nodes below a treemap model's current root as an indented, collapsible table inside a
 * scroll pane. refresh walks the tree depth-first into the flat rows list, skipping the children
 * of collapsed parents, and the inner table model reads that list together with the columns list.
 * Model changes are queued onto Swing's event thread before refresh runs. The updating flag stops
 * the table's selection listener and the model's selection listener from echoing each other's
 * changes. Clicks on a parent's arrow, or double clicks on it, toggle it in the collapsed set and
 * rebuild the rows.
 */
package com.daltevex.treetable.swing;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treetable.AbstractTreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Swing binding: native components are JComponent, colours and fonts are AWT Color and Font.
 * <p>
 * Shows the nodes below the treemap model's current root as a table: each parent before its
 * children, whose rows it hides while collapsed (click its arrow, or double click it). The first
 * column holds the node's label, indented by its depth; the others the values of the model's
 * columns for the node as the tooltip shows them (a parent's aggregate). The rows follow the
 * model's changes, and the table's selection and the model's selection follow each other.
 */
public class SwingTreeTable<N, Row, Column> extends AbstractTreeTable<JComponent, N, Row, Column, Color, Font> {

    /**
     * Pixels of indentation per level of depth below the current root.
     */
    private static final int INDENT = 16;

    private final JPanel nativeComponent;

    private final TreeMapModel<N, Row, Column, Color, Font> model;
    /**
     * Visible nodes in display order: table row i shows rows.get(i), so this list must only change
     * just before the table is told of it.
     */
    private final List<N> rows = new ArrayList<>();
    private List<Column> columns = new ArrayList<>();
    /**
     * Parents whose children are hidden. It is emptied whenever the model's root object changes.
     */
    private final Set<N> collapsed = new HashSet<>();
    private N root;
    /**
     * Level of the current root, so that its children get zero indentation.
     */
    private int rootLevel;
    /**
     * True while this class itself changes a selection, so the listeners skip the echo.
     */
    private boolean updating;

    private final AbstractTableModel tableModel = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            // The extra column 0 holds the label, so model column i shows at table column i + 1.
            return columns.size() + 1;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Node" : model.getColumnName(columns.get(column - 1));
        }

        @Override
        public Object getValueAt(int row, int column) {
            N node = rows.get(row);
            return column == 0 ? model.getLabelName(node) : model.getStringValue(node, model.getTreeMapField(columns.get(column - 1)));
        }
    };

    private final JTable table = new JTable(tableModel);

    public SwingTreeTable(final TreeMapModel treeMapModel) {
        nativeComponent = new JPanel();
        model = treeMapModel;
        nativeComponent.setLayout(new BorderLayout());
        nativeComponent.add(new JScrollPane(table), BorderLayout.CENTER);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The renderer component is reused for every cell, so the icon and alignment are
                // reset before each cell sets its own.
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                N node = rows.get(row);
                setIcon(null);
                setHorizontalAlignment(SwingConstants.LEFT);
                if (column == 0) {
                    // Leaves get the arrow's room as indentation, so labels of one depth line up.
                    Icon icon = model.isLeaf(node) ? null : UIManager.getIcon(collapsed.contains(node) ? "Tree.collapsedIcon" : "Tree.expandedIcon");
                    setIcon(icon);
                    // With INDENT 16 and a 12-pixel arrow, a leaf two levels below the root gets a
                    // left inset of 16 + 16 = 32, and a parent at that depth gets 16 followed by
                    // its icon.
                    setBorder(new EmptyBorder(0, indentation(node) + (icon == null ? arrowWidth() : 0), 0, 0));
                } else if (model.isNumericType(model.getTreeMapField(columns.get(column - 1)))) {
                    setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return this;
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                // A row of -1 means the click missed every row. Clicks in other columns or on
                // leaves do nothing.
                if (row < 0 || table.columnAtPoint(e.getPoint()) != 0 || model.isLeaf(rows.get(row))) {
                    return;
                }
                N node = rows.get(row);
                // x is the click's offset from where the arrow starts, and the arrow covers 0 up
                // to arrowWidth.
                int x = e.getX() - table.getCellRect(row, 0, false).x - indentation(node);
                if (e.getClickCount() == 2 || (x >= 0 && x < arrowWidth())) {
                    // remove returns false when the node was expanded, so this toggles its state
                    // either way.
                    if (!collapsed.remove(node)) {
                        collapsed.add(node);
                    }
                    refresh();
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(e -> {
            // Only the final selection is passed on, not each step of a drag.
            if (!updating && !e.getValueIsAdjusting()) {
                List<N> selected = new ArrayList<>();
                for (int row : table.getSelectedRows()) {
                    selected.add(rows.get(row));
                }
                updating = true;
                // updating stays true so that the model's selection listener does not queue
                // showSelection back.
                model.getSelection().setSelectedIterable(selected);
                updating = false;
            }
        });
        model.addListener(new TreeMapListener() {
            @Override
            public void treeMapChanged(TreeMapEvent event) {
                refreshLater();
            }

            @Override
            public void tableModelChanged() {
                refreshLater();
            }
        });
        model.getSelection().addSelectionListener(new SelectionListener<N>() {
            @Override
            public void selectionChanged(SelectionEvent<N> event) {
                if (!updating) {
                    SwingUtilities.invokeLater(() -> showSelection());
                }
            }
        });
        // The first fill is queued, so the table stays empty until Swing's thread runs it.
        refreshLater();
    }

    private int indentation(N node) {
        // With the current root at level 2, a child at level 3 gets 16 * 0 = 0 and a grandchild at
        // level 4 gets 16.
        return INDENT * (model.getLevel(node) - rootLevel - 1);
    }

    private int arrowWidth() {
        Icon icon = UIManager.getIcon("Tree.expandedIcon");
        // Adds a 4-pixel gap after the icon. Without an icon this returns 0, so leaves get no
        // arrow room and clicks never hit an arrow.
        return icon != null ? icon.getIconWidth() + 4 : 0;
    }

    /**
     * The model tells its changes in the thread that made them; the table reads it in Swing's.
     */
    private void refreshLater() {
        SwingUtilities.invokeLater(() -> refresh());
    }

    private void refresh() {
        // A regrouped tree has new nodes: forget the old ones.
        if (model.getRoot() != root) {
            root = model.getRoot();
            collapsed.clear();
        }
        N currentRoot = model.getCurrentRoot();
        List<Column> newColumns = new ArrayList<>();
        // The columns are copied into a list so that equals can compare them with the previous
        // set.
        for (Column column : model.columns()) {
            newColumns.add(column);
        }
        rows.clear();
        // A null current root leaves the table with no rows.
        if (currentRoot != null) {
            rootLevel = model.getLevel(currentRoot);
            addRows(currentRoot);
        }
        // Firing a change clears the table's selection. updating keeps that from reaching the
        // model, and showSelection then restores the selection from the model.
        updating = true;
        if (!newColumns.equals(columns)) {
            columns = newColumns;
            tableModel.fireTableStructureChanged();
        } else {
            tableModel.fireTableDataChanged();
        }
        updating = false;
        showSelection();
    }

    private void addRows(N parent) {
        // Preorder, so each parent comes before its children.
        for (N child : model.getChildren(parent)) {
            rows.add(child);
            if (!model.isLeaf(child) && !collapsed.contains(child)) {
                addRows(child);
            }
        }
    }

    private void showSelection() {
        updating = true;
        table.clearSelection();
        // Only visible rows are checked, so selected nodes inside collapsed parents stay unmarked
        // until they are shown.
        for (int row = 0; row < rows.size(); row++) {
            if (model.getSelection().isSelected(rows.get(row))) {
                table.addRowSelectionInterval(row, row);
            }
        }
        updating = false;
    }

    @Override
    public JComponent getNativeComponent() {
        // Returns the same panel on every call.
        return nativeComponent;
    }

}

/*
 * Builds a SwingTreeMap over an in-memory table model and checks the model it produces through
 * three cases. The first sizes leaves by the Value column and compares each leaf's area with its
 * share of a fixed 400 by 300 area. The second groups by Region, then drills into Asia through the
 * view and back up. The third groups by an int array column. Tests wait on waitUntilReady before
 * asserting on shapes or children that depend on a finished layout.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.swing.SwingTreeMap;
import com.daltevex.treemap.swing.SwingTreeMapView;
import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The treemap of a table model as SwingTreeMap's main builds it: leaves laid out with areas that
 * follow the size column, and drilling down into a group and up again.
 */
class SwingTreeMapModelTest {

    /**
     * Five rows of region, name, integer Value and double Strength; the Value column sums to 12 +
     * 11 + 9 + 8 + 7 = 47, the total the area check divides by.
     */
    static TableModel table() {
        final Class<?>[] types = {String.class, String.class, Integer.class, Double.class};
        return new DefaultTableModel(new Object[][]{
                {"Europe", "Hello", 12, 3.0}, {"Europe", "from", 11, 4.0}, {"Asia", "the", 9, 5.0},
                {"Asia", "TreeMap", 8, 6.0}, {"Africa", "World!", 7, 7.0}},
                new Object[]{"Region", "Name", "Value", "Strength"}) {
            // DefaultTableModel reports Object.class for every column by default, so the column
            // types are declared here for the tree map to read.
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        };
    }

    /**
     * The bounding box's width times height, the figure every area assertion compares.
     */
    static double area(Shape shape) {
        Rectangle2D r = shape.getBounds2D();
        return r.getWidth() * r.getHeight();
    }

    @Test
    void leavesOfATableModelHaveAreasByTheSizeColumn() {
        SwingTreeMap<?, ?, ?> treeMap = new SwingTreeMap<>(table());
        treeMap.setSizeByName("Value");
        // Column index 3 is Strength, so leaves are coloured by it while sized by Value.
        treeMap.setColor(3);
        TreeMapModel model = treeMap.getModel();
        model.getSettings().setDimensionFixed(true);
        // The layout area is fixed at 400 by 300, giving 120000 square units to share out.
        model.getSettings().setDimension(new Dimension(400, 300));
        model.waitUntilReady();

        // No grouping is set, so the five rows are the root's five children.
        assertEquals(5, model.getChildCount(model.getRoot()));
        for (Object leaf : model.getChildren(model.getRoot())) {
            Object value = model.getValueAt(leaf, model.getTreeMapFieldByName("Value").getIndex());
            // For the row with Value 12 the expected area is 120000 * 12 / 47, about 30638.3; the
            // 1e-6 tolerance means the leaves split the whole area exactly in proportion to Value.
            assertEquals(400 * 300 * ((Integer) value) / 47.0, area(model.getShape(leaf)), 1e-6);
            assertNotNull(model.getColor(leaf));
        }
    }

    @Test
    void drillingDownFillsTheViewWithTheGroupAndDrillingUpGoesBack() {
        LabelingFactory.SURROUND.setHeadless(new com.daltevex.treemap.crossplatform.SwingHeadless());
        SwingTreeMap<?, ?, ?> treeMap = new SwingTreeMap<>(table());
        treeMap.setGroupByByNames("Region");
        TreeMapModel model = treeMap.getModel();
        SwingTreeMapView view = (SwingTreeMapView) treeMap.getView();
        // The view is told not to update the model's dimension, so the 400 by 300 set next is the
        // one the layout uses.
        view.setUpdateModelDimension(false);
        model.getSettings().setDimension(new Dimension(400, 300));

        Object asia = null;
        // Groups are found by label; Asia holds the rows with Value 9 and 8.
        for (Object group : model.getChildren(model.getRoot())) {
            if ("Asia".equals(model.getLabelName(group))) {
                asia = group;
            }
        }
        Object leaf = model.getChildren(asia).iterator().next();
        // The probed node is a leaf inside Asia, and the assertions below expect drilling down to
        // make that leaf's group the current root.
        model.getProbing().setSelected(leaf);
        view.drillDown();
        model.waitUntilReady();
        assertSame(asia, model.getCurrentRoot());
        assertEquals(new Rectangle2D.Double(0, 0, 400, 300), model.getShape(asia));
        double children = 0;
        for (Object child : model.getChildren(asia)) {
            children += area(model.getShape(child));
        }
        // The threshold is 108000 of the 120000 units, so the leaves need not cover every pixel of
        // the group.
        assertTrue(children > 0.9 * 400 * 300, "the group's leaves fill it");

        view.drillUp();
        model.waitUntilReady();
        assertSame(model.getRoot(), model.getCurrentRoot());
        // Back at the root Asia shares the area with Europe and Africa, so it must be under 60000
        // units.
        assertTrue(area(model.getShape(asia)) < 0.5 * 400 * 300, "the group is one of three again");
        // A second drillUp while already at the root leaves the current root unchanged.
        view.drillUp();
        assertSame(model.getRoot(), model.getCurrentRoot());
    }

    /**
     * A cell holding an array is a path of groups, whatever the array's element type; a field
     * index past the last column names no field.
     */
    @Test
    void primitiveArrayCellsGroupAsPaths() {
        // The Tags column is declared as int[], not an Object array.
        final Class<?>[] types = {String.class, int[].class, Integer.class};
        SwingTreeMap<?, ?, ?> treeMap = new SwingTreeMap<>(new DefaultTableModel(new Object[][]{
                {"a", new int[]{1, 2}, 10}, {"b", new int[]{1, 3}, 5}}, new Object[]{"Name", "Tags", "Value"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        });
        treeMap.setGroupByByNames("Tags");
        TreeMapModel model = treeMap.getModel();
        model.waitUntilReady();

        // Both tag paths start with 1, so the root has a single group labelled "1", whose children
        // are the groups for 2 and 3.
        assertEquals(1, model.getChildCount(model.getRoot()));
        Object one = model.getChildren(model.getRoot()).iterator().next();
        assertEquals("1", model.getLabelName(one));
        assertEquals(2, model.getChildCount(one));
        // The table has three columns, indexes 0 to 2, so index 3 names no field.
        assertFalse(((DefaultTreeMapModel) model).getTreeMapField(3).isValid());
    }
}

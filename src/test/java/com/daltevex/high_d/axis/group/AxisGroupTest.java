/*
 * Builds a three-axis hierarchy over columns A, B and C. It checks how the root group's axis order
 * reacts to moving an axis location, hiding an axis and moving an axis into a new group. The
 * root's order, the flat view of the hierarchy and AxisOrderDataFrame all read the same visible
 * order, while getAxisModels keeps hidden axes. Group listeners get a change event, with the group
 * as child, when an axis inside that group changes.
 */
package com.daltevex.high_d.axis.group;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.hierarchy.HierarchyEvent;
import com.daltevex.hierarchy.HierarchyListener;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisOrderDataFrame;
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy;
import com.daltevex.high_d.axis.locations.DefaultAxisLocations;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class AxisGroupTest {

    /**
     * Three Double columns of two rows each.
     */
    private final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(
            new String[]{"A", "B", "C"}, new Class<?>[]{Double.class, Double.class, Double.class},
            new Object[]{1.0, 2.0}, new Object[]{3.0, 5.0}, new Object[]{7.0, 6.0});
    /**
     * The hierarchy starts with the axes in the order A, B, C, all in the root group.
     */
    private final DefaultAxisHierarchy<Integer, String> hierarchy = new DefaultAxisHierarchy<>(
            new AxisFactory<>(SwingFactory.getInstance(), frame, null, null,
                    new SimpleSingleSelection<>(), new SimpleSelection<>(), new SimpleFilter<>()),
            Arrays.asList("A", "B", "C"));
    private final AxisGroupModel<Integer, String> root = hierarchy.getAxisGroupHierarchy().getRoot();
    private final AxisModel<Integer, String> a = hierarchy.getAxisModel("A");
    private final AxisModel<Integer, String> b = hierarchy.getAxisModel("B");
    private final AxisModel<Integer, String> c = hierarchy.getAxisModel("C");

    /**
     * Copies an iterable into a list so orders can be compared with Arrays.asList.
     */
    private static <T> List<T> list(Iterable<T> iterable) {
        final List<T> list = new ArrayList<>();
        iterable.forEach(list::add);
        return list;
    }

    @Test
    void draggingPastTheNextAxisReordersAndHidingLeavesItOut() {
        final DefaultAxisLocations<Integer, String> locations = new DefaultAxisLocations<>(root.getAxisOrder(), new SimpleProperty<>(Integer.MAX_VALUE));
        // With three visible axes the left edges sit at 0, 1/3 and 2/3, so B starts at 1/3.
        assertEquals(1 / 3d, locations.getLocation(Alignment.Left, b));

        locations.setLocation(Alignment.Left, a, 0.4); // past B, which stands at 1/3
        assertEquals(Arrays.asList(b, a, c), list(root.getAxisOrder()));

        // Hiding B drops it from the iteration of the axis order but not from the group's axis
        // models, which keep the order B, A, C.
        root.getAxisOrder().setVisible(b, false);
        assertEquals(Arrays.asList(a, c), list(root.getAxisOrder()));
        assertEquals(Arrays.asList(b, a, c), list(root.getAxisModels()));
        assertEquals(2, root.getVisibleAxisCount());
        assertEquals(Arrays.asList(a, c), list(hierarchy.getFlat().getAxisOrder()));
        // The column view follows the visible order, so B's column is left out.
        assertEquals(Arrays.asList("A", "C"), list(new AxisOrderDataFrame<>(frame, root.getAxisOrder()).columns()));
    }

    @Test
    void groupsGatherIntoTheFlatGroupAndReportTheirChangesAtTheirIndex() {
        // The new group G sits under the root; moving A into it takes A out of the root's order.
        final AxisGroupModel<Integer, String> group = hierarchy.createGroup(root, "G");
        hierarchy.moveToGroup(root, group, a);
        assertSame(group, hierarchy.getAxisGroup(a));
        assertEquals(Arrays.asList(b, c), list(root.getAxisOrder()));
        // The flat order lists the root's axes before those of G.
        assertEquals(Arrays.asList(b, c, a), list(hierarchy.getFlat().getAxisOrder()));

        final List<HierarchyEvent<AxisGroupModel<Integer, String>>> changed = new ArrayList<>();
        // Only change events are recorded; inserts, removals and structure changes are ignored.
        hierarchy.getAxisGroupHierarchy().addHierarchyListener(new HierarchyListener<AxisGroupModel<Integer, String>>() {
            @Override
            public void hierarchyNodeInserted(HierarchyEvent<AxisGroupModel<Integer, String>> event) {
            }

            @Override
            public void hierarchyNodeChanged(HierarchyEvent<AxisGroupModel<Integer, String>> event) {
                changed.add(event);
            }

            @Override
            public void hierarchyNodeRemoved(HierarchyEvent<AxisGroupModel<Integer, String>> event) {
            }

            @Override
            public void hierarchyStructureChanged(HierarchyEvent<AxisGroupModel<Integer, String>> event) {
            }
        });
        a.getBinCount().setValue(5); // one axis change
        assertEquals(1, changed.size());
        assertSame(group, changed.get(0).getChild());
        // The event reports index 0 for G.
        assertEquals(0, changed.get(0).getIndex());
    }
}

/*
 * Checks the Swing filter components against one six-row frame, where Kind holds a, b, a, c, b, a
 * and Value holds 1 to 6. All the tests share the frame, the filter and a subset built over both.
 * Each test reads its outcome through filtered(), which lists the rows the filter holds back; an
 * empty set means every row passes. Swing work runs inside invokeAndWait on the event thread.
 * Mouse and key input goes straight to the listeners as hand-built events, with no window
 * involved.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.ComponentSearch;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.high_d.filters.FiltersPanel;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class FilterComponentsTest {

    /**
     * The bins of Kind are a (rows 0, 2, 5), b (rows 1, 4) and c (row 3), so each expected set
     * below can be checked by hand.
     */
    private final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(new String[]{"Kind", "Value"}, new Class<?>[]{String.class, Double.class},
            new Object[]{"a", "b", "a", "c", "b", "a"},
            new Object[]{1.0, 2.0, 3.0, 4.0, 5.0, 6.0});
    private final SimpleFilter<Integer> filter = new SimpleFilter<>();
    /**
     * The categorical and ordinal dimensions in the tests come from this subset, so what the
     * components choose ends up in the shared filter.
     */
    private final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(frame, filter, new SimpleSelection<>());

    /**
     * Copies the filter's rows into a TreeSet, so a failing assertion prints them in row order.
     */
    private Set<Integer> filtered() {
        final Set<Integer> rows = new TreeSet<>();
        filter.forEach(rows::add);
        return rows;
    }

    /**
     * Coordinates are truncated to int. The multiple flag drives both the menu-shortcut and the
     * multiple-selection answers, and every event reports a single left click with no other
     * modifier.
     */
    private static CPCanvas.MouseEvent event(double x, double y, boolean multiple) {
        return new CPCanvas.MouseEvent() {
            public int getX() { return (int) x; }
            public int getY() { return (int) y; }
            public int getClickCount() { return 1; }
            public boolean isMenuShortcutKeyDown() { return multiple; }
            public boolean isAltKeyDown() { return false; }
            public boolean isShiftKeyDown() { return false; }
            public boolean isMultipleSelectionKey() { return multiple; }
            public boolean isPopupTrigger() { return false; }
            public boolean isLeftMouseButton() { return true; }
            public boolean isMiddleMouseButton() { return false; }
            public void stopPropagation() { }
        };
    }

    @Test
    void categoricalBarsFilterByClickBandAndKey() throws Exception {
        // invokeAndWait rethrows anything thrown inside the lambda wrapped in an
        // InvocationTargetException, so a failed assertion there still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            final DefaultSwingCategoricalFilterComponent<Integer, String, Object, Object> component =
                    new DefaultSwingCategoricalFilterComponent<>(subset.getCategoricalDimension("Kind"), null, null);
            // Without a size and a layout, the width and height would stay zero, and the item
            // bounds taken below are computed from them.
            component.getNativeComponent().setSize(200, 300);
            layOut(component.getNativeComponent());
            assertTrue(component.getWidth() > 0 && component.getHeight() > 0);
            final DefaultMouseListener<Object> mouse = new DefaultMouseListener<>(component);
            final DefaultMouseMotionListener<Object> motion = new DefaultMouseMotionListener<>(component);
            // Bins 0, 1 and 2 are expected to be a, b and c in that order, as the sets below
            // confirm: keeping bin 1 holds back rows 0, 2, 3 and 5.
            final Rectangle2D a = component.getItemBounds(0, component.getWidth(), component.getHeight());
            final Rectangle2D b = component.getItemBounds(1, component.getWidth(), component.getHeight());
            final Rectangle2D c = component.getItemBounds(2, component.getWidth(), component.getHeight());

            // A click keeps the bin's rows; a second click on it lets all through again
            mouse.mousePressed(event(cx(b), cy(b), false));
            mouse.mouseReleased(event(cx(b), cy(b), false));
            // Rows 0, 2, 3 and 5 are the a and c rows, held back because only b is kept; the label
            // gains a star while a filter is active.
            assertEquals(Set.of(0, 2, 3, 5), filtered());
            assertEquals("<html><b><nobr>Kind *</nobr></b></html>", ComponentSearch.find(component.getNativeComponent(), JLabel.class).getText());
            mouse.mousePressed(event(cx(b), cy(b), false));
            mouse.mouseReleased(event(cx(b), cy(b), false));
            assertTrue(filtered().isEmpty());

            // The multiple-selection key adds a bin
            mouse.mousePressed(event(cx(a), cy(a), false));
            mouse.mouseReleased(event(cx(a), cy(a), false));
            // Without the key this press would replace a with c; with it, a and c are both kept
            // and only the b rows 1 and 4 are held back.
            mouse.mousePressed(event(cx(c), cy(c), true));
            mouse.mouseReleased(event(cx(c), cy(c), true));
            assertEquals(Set.of(1, 4), filtered());

            // A band over two bins keeps both
            mouse.mousePressed(event(10, cy(b), false));
            motion.mouseDragged(event(60, cy(c), false));
            mouse.mouseReleased(event(60, cy(c), false));
            assertEquals(Set.of(0, 2, 5), filtered());

            // Moving probes the bin under the pointer; escape lets all through
            motion.mouseMoved(event(cx(a), cy(a), false));
            assertEquals("a", component.getProbing().getSelected());
            // The key listener gets a key event that reports only VK_ESCAPE; the cast gives the
            // binning dimension type its constructor asks for.
            new DefaultKeyListener<>(component, (BinningDimension<?, Object>) component.getDimension()).keyPressed(() -> KeyEvent.VK_ESCAPE);
            assertTrue(filtered().isEmpty());
        });
    }

    @Test
    void ordinalSliderFiltersItsRangeAndNothingAtFullRange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final SwingOrdinalFilterComponent<Integer, String, Object> component =
                    new SwingOrdinalFilterComponent<>(frame, "Value", subset.getOrdinalDimension("Value"), null);
            final JRangeSlider slider = ComponentSearch.find(component.getNativeComponent(), JRangeSlider.class);

            // Keeping 2.0 to 4.5 holds back the rows valued 1, 5 and 6, which are rows 0, 4 and 5.
            slider.getRangeSliderModel().setValues(this, 2.0, 4.5);
            assertEquals(Set.of(0, 4, 5), filtered());

            // 1.0 to 6.0 spans the column's whole range, so no row is held back.
            slider.getRangeSliderModel().setValues(this, 1.0, 6.0);
            assertTrue(filtered().isEmpty());
        });
    }

    /**
     * Lays out the tree as showing it would, without a window.
     */
    private static void layOut(Container container) {
        // The parent is laid out before the recursion, so each child already has its bounds when
        // its own children are placed.
        container.doLayout();
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                layOut((Container) child);
            }
        }
    }

    /**
     * Centre of a rectangle; for x 10 and width 40 this gives 30.
     */
    private static double cx(Rectangle2D r) {
        return r.getX() + r.getWidth() / 2;
    }

    private static double cy(Rectangle2D r) {
        return r.getY() + r.getHeight() / 2;
    }

    /**
     * The filters panel lists the values of a categorical column; choosing one filters the rows
     * with another value.
     */
    @Test
    void theFiltersPanelListsTheValuesOfACategoricalColumn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final FiltersPanel<Integer, String> panel = new FiltersPanel<>();
            panel.setModel(frame, filter);
            final JList<?> list = ComponentSearch.find(panel, JList.class);
            // The list shows each distinct Kind value once, not the six row values.
            assertEquals(List.of("a", "b", "c"), IntStream.range(0, list.getModel().getSize()).mapToObj(list.getModel()::getElementAt).collect(Collectors.toList()));
            // Index 1 is b, so the a and c rows 0, 2, 3 and 5 are held back, the same set as a
            // click on the b bar.
            list.setSelectedIndex(1);
            assertEquals(Set.of(0, 2, 3, 5), filtered());
        });
    }

    /**
     * The probing of the shared visual keeps no discarded component.
     */
    @Test
    void theVisualKeepsNoDiscardedCategoricalComponent() throws Exception {
        final SimpleVisual<Color, Integer, String> visual = new SimpleVisual<>(new SimpleVisualObjects<>(frame), new SimpleColorMapping<>(SwingColorMapFactory.getInstance(), frame));
        // The one-slot array carries the component out of the lambda; clearing it below leaves the
        // weak reference as the test's only link to it.
        final Object[] built = new Object[1];
        SwingUtilities.invokeAndWait(() -> built[0] = new DefaultSwingCategoricalFilterComponent<>(subset.getCategoricalDimension("Kind"), visual, null));
        final WeakReference<Object> component = new WeakReference<>(built[0]);
        built[0] = null;
        // Runs at most 50 collections 20 ms apart, about a second in all, and stops as soon as the
        // component is gone.
        for (int i = 0; i < 50 && component.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(component.get());
        // Changing the shared visual's probing after the component was collected must still
        // complete without throwing.
        visual.getProbing().setSelected(1);
    }
}

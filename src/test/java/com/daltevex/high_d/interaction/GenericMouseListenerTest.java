/*
 * Drives a GenericMouseListener whose lookups give fixed answers, to check how a rubber band and
 * the multiple-selection key change a shared selection. The listener is held in selection mode and
 * has its own probing and filter. Only the origin maps to a row, and every band returns the same
 * rows, so each expected set can be traced from the events alone.
 */
package com.daltevex.high_d.interaction;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.rubberband.SimpleRubberBand;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GenericMouseListenerTest {
    /**
     * The only state the test reads; getSelection hands this same object to the listener.
     */
    private final SimpleSelection<Integer> selection = new SimpleSelection<>();

    /**
     * Rows 1 and 2 lie in any band; row 5 is at the origin.
     */
    private final GenericMouseListener<Integer> listener = new GenericMouseListener<Integer>(new SimpleRubberBand()) {
        private final MutableSingleSelection<Integer> probing = new SimpleSingleSelection<>();
        private final MutableFilter<Integer> filter = new SimpleFilter<>();
        protected InteractionMode getMode() { return InteractionMode.Selection; }
        // Mode changes are ignored, so getMode stays Selection throughout.
        protected void setMode(InteractionMode mode) { }
        protected MutableSingleSelection<Integer> getProbing() { return probing; }
        protected MutableSelection<Integer> getSelection() { return selection; }
        protected MutableFilter<Integer> getFilter() { return filter; }
        protected Integer getClosestRow(int x, int y) { return x == 0 && y == 0 ? 5 : null; }
        protected Collection<Integer> getRows(Rectangle2D rect) { return List.of(1, 2); }
    };

    /**
     * Shift is reported as held in every event, and the multiple flag sets both the menu-shortcut
     * and the multiple-selection answers.
     */
    private static CPCanvas.MouseEvent event(int x, int y, boolean multiple) {
        return new CPCanvas.MouseEvent() {
            public int getX() { return x; }
            public int getY() { return y; }
            public int getClickCount() { return 1; }
            public boolean isMenuShortcutKeyDown() { return multiple; }
            public boolean isAltKeyDown() { return false; }
            public boolean isShiftKeyDown() { return true; }
            public boolean isMultipleSelectionKey() { return multiple; }
            public boolean isPopupTrigger() { return false; }
            public boolean isLeftMouseButton() { return true; }
            public boolean isMiddleMouseButton() { return false; }
            public void stopPropagation() { }
        };
    }

    /**
     * The first drag stays on the pressed point before the second widens the band to 20 by 20, so
     * the band starts at the origin, where row 5 lies.
     */
    private void band(boolean multiple) {
        listener.mousePressed(event(0, 0, multiple));
        listener.mouseDragged(event(0, 0, multiple));
        listener.mouseDragged(event(20, 20, multiple));
        listener.mouseReleased(event(20, 20, multiple));
    }

    /**
     * A band selects its rows, and keeps them once released; with the multiple-selection key it
     * adds them to the selection.
     */
    @Test
    void aBandSelectsItsRowsAndAddsThemWithTheMultipleSelectionKey() {
        band(false);
        // Row 5, under the press, is not in the result: without the key, the band's rows are all
        // that stay selected.
        assertEquals(Set.of(1, 2), selection.getSelectedSet());

        // No lookup ever returns row 9, so it shows whether the second band keeps what was already
        // selected.
        selection.setSelectedElements(9);
        band(true);
        // With the key nothing is dropped: 9 stays, 5 comes from the press at the origin, and 1
        // and 2 come from the band.
        assertEquals(Set.of(1, 2, 5, 9), selection.getSelectedSet());
    }
}

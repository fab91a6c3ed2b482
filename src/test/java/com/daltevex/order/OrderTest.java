/*
 * Checks DefaultVisibleOrder, which keeps every element in order but exposes only the visible ones
 * through iteration, size, get, indexOf and next, while iterableAll still walks all of them. A Log
 * listener turns each notification into a "kind:affected" string, so a test can compare the whole
 * sequence of events it caused with one assertion. Each test attaches its listeners only after its
 * setup, so the log holds just the events of the calls under test.
 */
package com.daltevex.order;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class OrderTest {

    /**
     * Records each event as "kind:affected".
     */
    private static final class Log implements OrderListener<String> {
        /**
         * Events in arrival order; the affected elements print in list form, such as "[b]".
         */
        final List<String> events = new ArrayList<String>();

        public void orderChanged(OrderEvent<String> e) { events.add("changed:" + e.getAffected()); }
        public void orderVisibility(OrderEvent<String> e) { events.add("visibility:" + e.getAffected()); }
        public void orderAdded(OrderEvent<String> e) { events.add("added:" + e.getAffected()); }
        public void orderRemoved(OrderEvent<String> e) { events.add("removed:" + e.getAffected()); }
    }

    /**
     * Copies an iterable into a list so the sequence can be compared with Arrays.asList by equals.
     */
    private static List<String> list(Iterable<String> iterable) {
        List<String> result = new ArrayList<String>();
        for (String s : iterable) {
            result.add(s);
        }
        return result;
    }

    @Test
    void hidingLeavesTheVisibleSequenceButNotIterableAll() {
        DefaultVisibleOrder<String> order = new DefaultVisibleOrder<String>("a", "b", "c");
        Log log = new Log();
        order.addOrderListener(log);

        // With b hidden, the visible sequence is a, c: c drops from index 2 to 1, b has no index
        // (-1), and next from a skips straight to c.
        order.setVisible("b", false);
        assertEquals(Arrays.asList("a", "c"), list(order));
        assertEquals(Arrays.asList("a", "b", "c"), list(order.iterableAll()));
        assertEquals(2, order.size());
        assertEquals("c", order.get(1));
        assertEquals(1, order.indexOf("c"));
        assertEquals(-1, order.indexOf("b"));
        assertEquals("c", order.next("a"));
        assertFalse(order.isVisible("b"));

        // No change and unknown elements (null included) tell nobody.
        order.setVisible("b", false);
        order.setVisible("x", false);
        order.setVisible(null, false);
        assertFalse(order.isVisible("x"));
        // Showing b is the only other real change, so the log ends with exactly two visibility
        // events.
        order.show("b");
        assertEquals(Arrays.asList("a", "b", "c"), list(order));
        assertEquals(Arrays.asList("visibility:[b]", "visibility:[b]"), log.events);
    }

    @Test
    void movesStepOverHiddenElementsUnlessTheyCount() {
        DefaultVisibleOrder<String> order = new DefaultVisibleOrder<String>("a", "b", "c", "d");
        order.setVisible("b", false);
        Log log = new Log();
        order.addOrderListener(log);

        // In a, b, c, d with b hidden and false, hidden b does not count as a step: c passes b and
        // the visible a, and ends first.
        order.moveToPrevious("c", false);
        assertEquals(Arrays.asList("c", "a", "b", "d"), list(order.iterableAll()));
        // With true, hidden elements count, but the next element here is a, so c only swaps with
        // it.
        order.moveToNext("c", true);
        assertEquals(Arrays.asList("a", "c", "b", "d"), list(order.iterableAll()));
        assertEquals(Arrays.asList("a", "c", "d"), list(order));
        // From a, c, b, d with false, c passes hidden b as well as d and lands last.
        order.moveToNext("c", false);
        assertEquals(Arrays.asList("a", "b", "d", "c"), list(order.iterableAll()));
        // Already at an end: nothing moves and nobody is told.
        order.moveToNext("c", false);
        order.moveToPrevious("a", true);
        // One changed event for each of the three moves that happened.
        assertEquals(Arrays.asList("changed:[c]", "changed:[c]", "changed:[c]"), log.events);
    }

    @Test
    void addRemoveAndSetAreTold() {
        DefaultVisibleOrder<String> order = new DefaultVisibleOrder<String>("a");
        Log log = new Log();
        Log weak = new Log();
        order.addOrderListener(log);
        // The weak listener receives the same events until it is removed before set, so it lacks
        // only the last event.
        order.addWeakOrderListener(weak);

        order.add("b");
        order.setVisible("b", false);
        order.remove("b");
        // b is already gone, so the second remove sends no event.
        order.remove("b");
        order.removeOrderListener(weak);
        // The first list is the full order and the second the visible subset; the visible sequence
        // follows the full order (x, z), not the subset's order, and the whole change arrives as
        // one changed event naming every element.
        order.set(Arrays.asList("x", "y", "z"), Arrays.asList("z", "x"));
        assertEquals(Arrays.asList("x", "z"), list(order));
        assertEquals(Arrays.asList("x", "y", "z"), list(order.iterableAll()));
        assertEquals(Arrays.asList("added:[b]", "visibility:[b]", "removed:[b]", "changed:[x, y, z]"), log.events);
        assertEquals(Arrays.asList("added:[b]", "visibility:[b]", "removed:[b]"), weak.events);
    }
}

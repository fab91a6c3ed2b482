/*
 * Checks the core models one at a time: properties and their binding, single selection, the filter
 * with its per-holder locks, the bounded interval, licence verification and the mixed-value
 * comparator. Most tests attach a listener that records each event into a list, drive the model,
 * and then compare both the model's state and the recorded sequence. The tests share no state, so
 * they can run in any order.
 */
package com.daltevex;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.utils.UniversalComparator;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.*;

class CoreModelTest {

    @Test
    void propertiesTellOldAndNewValueUnderTheirKey() {
        final SimpleProperties properties = new SimpleProperties();
        final MutableProperty<String> name = properties.createProperty("name", "a");
        final List<String> heard = new ArrayList<>();
        // Each change is recorded as one "key:old>new" string, so the expected list below also
        // fixes the order of the events.
        properties.addPropertiesListener((key, event) -> heard.add(key + ":" + event.getOldValue() + ">" + event.getNewValue()));

        name.setValue("b");
        properties.setValue("name", "c");
        // Swapping in a new property object also fires under the same key, going from the old
        // property's value c to the new one's value d.
        properties.replaceProperty("name", new SimpleProperty<>("d"));

        assertEquals(Arrays.asList("name:a>b", "name:b>c", "name:c>d"), heard);
        assertEquals("d", properties.getValue("name"));
    }

    @Test
    void bidirectionalBindingFollowsBothWays() {
        final SimpleProperty<Integer> a = new SimpleProperty<>(1);
        final SimpleProperty<Integer> b = new SimpleProperty<>(2);
        final List<PropertyEvent<Integer>> events = new ArrayList<>();
        a.addPropertyListener(events::add);

        // Binding pulls b's value into a, so a becomes 2 and this already counts as the first
        // recorded event.
        a.bindBidirectional(b);
        assertEquals(2, a.getValue());
        final Integer five = 5;
        a.setValue(five);
        assertSame(five, b.getValue());
        // Two events: 1 to 2 from the binding and 2 to 5 from setValue; assertSame above shows
        // that b holds the very object that was set.
        assertEquals(2, events.size());
    }

    @Test
    void singleSelectionTellsPreviousAndCurrent() {
        final SimpleSingleSelection<String> selection = new SimpleSingleSelection<>();
        final List<SingleSelectionEvent<String>> events = new ArrayList<>();
        selection.addSingleSelectionListener(events::add);
        final List<String> plain = new ArrayList<>();
        // The plain selection listener sees only the affected items of each change, not the
        // previous and current values.
        selection.addSelectionListener(e -> e.getAffected().forEach(plain::add));

        selection.setSelected("x");
        selection.setSelected("y");
        assertTrue(selection.isSelected("y"));
        assertFalse(selection.isSelected("x"));
        assertEquals(1, selection.getSelectedCount());
        assertTrue(selection.clearSelection());
        assertFalse(selection.isActive());

        // Three events: none to x, x to y, and y to none from clearSelection.
        assertEquals(3, events.size());
        assertEquals("x", events.get(1).getPreviousSelection());
        assertEquals("y", events.get(1).getCurrentSelection());
        // Affected items are x for the first change, x and y for the switch, and y for the clear,
        // which gives x, x, y, y.
        assertEquals(Arrays.asList("x", "x", "y", "y"), plain);

        // While the selection is disabled, setSelected changes nothing, so the selection stays
        // empty after the clear.
        selection.setEnabled(false);
        selection.setSelected("z");
        assertNull(selection.getSelected());
    }

    @Test
    void filterKeepsAnObjectWhileOneLocksmithHoldsIt() {
        final SimpleFilter<String> filter = new SimpleFilter<>();
        final List<String> log = new ArrayList<>();
        filter.addFilterListener((FilterEvent<String> e) -> log.add("added" + e.getAdded() + " removed" + e.getRemoved()));
        final Object a = new Object();
        final Object b = new Object();

        // The third argument is the holder, and x stays filtered while at least one holder still
        // filters it.
        filter.setFiltered("x", true, a);
        filter.setFiltered("x", true, b);
        filter.setFiltered("x", false, a);
        assertTrue(filter.isFiltered("x"));
        assertTrue(filter.isFiltered("x", b));
        assertFalse(filter.isFiltered("x", a));
        filter.setFiltered("x", false, b);
        assertFalse(filter.isActive());
        // Only the first holder to filter x and the last to release it produce events; the calls
        // in between fire nothing.
        assertEquals(Arrays.asList("added[x] removed[]", "added[] removed[x]"), log);
    }

    @Test
    void boundedIntervalStaysInsideItsBounds() {
        // Start 2 with length 3 gives end 5, inside the bounds 0 to 10, as asserted just below.
        final SimpleBoundedInterval interval = new SimpleBoundedInterval(2, 3, 0, 10);
        final List<IntervalEvent> events = new ArrayList<>();
        interval.addIntervalListener(events::add);
        assertEquals(5, interval.getEnd());

        // A length of 5 from start 8 would reach 13, so the end is clamped to the maximum 10.
        interval.setValue(8, 5);
        assertEquals(8, interval.getStart());
        assertEquals(10, interval.getEnd());
        interval.setStart(-4);
        // -4 lies below the minimum, so the start is clamped to 0.
        assertEquals(0, interval.getStart());
        assertEquals(2, events.size());
        assertEquals(8, events.get(1).getOldStart());
        assertEquals(0, events.get(1).getNewStart());

        interval.setMinMax(1, 4);
        assertEquals(1, interval.getStart());
        assertEquals(4, interval.getEnd());
        interval.setStart(1);
        // Across setMinMax and setStart(1) only one more event arrives, because setStart(1) leaves
        // the start where setMinMax already put it.
        assertEquals(3, events.size());
        // Reset restores the start of 2 and the bounds of 0 to 10 given to the constructor.
        interval.reset();
        assertEquals(2, interval.getStart());
        assertEquals(10, interval.getMaximum());
    }

    @Test
    void licenceRefusesEveryKey() {
        // A non-empty key that fails verification gives Invalid, while an empty key gives
        // Unregistered.
        assertEquals(LicenseModel.State.Invalid,
                new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API, "Example User", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX").verify());
        assertEquals(LicenseModel.State.Unregistered, new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_API, "Example User", "").verify());
    }

    @Test
    void universalComparatorOrdersMixedValues() {
        // A TreeSet treats values that its comparator finds equal as duplicates, so the Double 1.5
        // and the Float 1.5 become one element. Numbers of different types sort by value and come
        // before strings, so six inputs leave five elements.
        final Set<Object> set = new TreeSet<>(new UniversalComparator());
        set.addAll(Arrays.asList(3, 1.5, "b", "a", 1.5f, 2L));
        assertEquals("[1.5, 2, 3, a, b]", set.toString());
    }
}

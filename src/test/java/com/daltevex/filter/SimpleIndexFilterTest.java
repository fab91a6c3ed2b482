/*
 * Checks that a SimpleIndexFilter whose answers come from an index still switches off and back on.
 */
package com.daltevex.filter;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SimpleIndexFilterTest {

    /**
     * Once an index answers the queries, disabling and enabling the filter still shows.
     */
    @Test
    void anIndexedFilterIsDisabledAndEnabledAgain() {
        final SimpleIndexFilter<Integer> filter = new SimpleIndexFilter<>();
        filter.setIndex(new IntegerRangeUniqueIndex(0, 2), List.of(3), List.of(0, 1, 2), 1);
        // 3 is in the first list given to setIndex, and the filter reports it as filtered.
        assertTrue(filter.isFiltered(3));

        filter.setEnabled(false);
        assertFalse(filter.isEnabled());
        filter.setEnabled(true);
        assertTrue(filter.isEnabled());
    }
}

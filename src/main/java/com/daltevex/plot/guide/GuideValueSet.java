/*
 * Keeps guide values in a list sorted by value and answers neighbour lookups by binary search.
 * Values must be inserted through add to keep the order, and forValue wraps a raw double in a
 * decimal-formatted value before the floor lookup.
 */
package com.daltevex.plot.guide;

import com.daltevex.format.FormatFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GuideValueSet implements GuideValueLookup {
    private final FormatFactory formatFactory;
    private final List values;

    public GuideValueSet(FormatFactory formatFactory) {
        this.formatFactory = formatFactory;
        values = new ArrayList();
    }

    final void add(GuideValue guideValue) {
        values.add(guideValue);
        // Re-sorting after every add keeps the order Collections.binarySearch needs.
        Collections.sort(values);
    }

    @Override
    public final GuideValue ceiling(GuideValue guideValue) {
        int binarySearch = Collections.binarySearch(values, guideValue);
        int ceilPos = binarySearch + (binarySearch >= 0 ? 1 : -binarySearch);
        // The index is capped at the last element, so a match at the end returns that same
        // element.
        return (GuideValue) values.get(Math.min(ceilPos, values.size() - 1));
    }

    @Override
    public final GuideValue floor(GuideValue guideValue) {
        int binarySearch = Collections.binarySearch(values, guideValue);

        if (binarySearch >= 0) {
            return (GuideValue) this.values.get(binarySearch);
        }
        int floorPos = -(binarySearch + 1);
        // On an empty set binarySearch gives -1, the index becomes min(0, -1) and get throws
        // IndexOutOfBoundsException.
        return (GuideValue) values.get(Math.min(floorPos, values.size() - 1));

    }

    @Override
    public final GuideValue forValue(double value) {
        return floor(new FormattedValue(value, formatFactory.createDecimalFormat()));
    }
}

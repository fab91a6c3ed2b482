package com.daltevex.high_d.filters;

import javax.swing.JPanel;

/**
 * The filter of one column in a {@link FiltersPanel}.
 */
public abstract class FilterPanel extends JPanel {

    /**
     * Whether the filter leaves out a row with this value: true to leave it out, false to keep it,
     * null to leave the row as the filter has it.
     */
    public abstract Boolean applyFilters(Object value);

    /**
     * Lets every value through again.
     */
    public abstract void reset();
}

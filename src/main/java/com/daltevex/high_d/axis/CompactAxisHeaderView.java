package com.daltevex.high_d.axis;

import java.awt.Insets;

/**
 * An axis header with almost no margin, for the small cells of matrix views.
 */
public class CompactAxisHeaderView extends AxisHeaderView {

    private static final Insets insets = new Insets(1, 0, 1, 0);

    public CompactAxisHeaderView(final AxisModel axisModel) {
        super(axisModel);
    }

    public CompactAxisHeaderView(final AxisModel axisModel, final boolean wordWrap) {
        super(axisModel, wordWrap);
    }

    @Override
    public Insets getInsets() {
        // Shared like the header's own insets: callers must not modify it.
        return insets;
    }
}

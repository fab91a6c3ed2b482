package com.daltevex.crossplatform.swing;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A panel that tells its scroll pane, per direction, whether to fit it to the viewport
 * ({@link ScrollableSizeHint#FIT}, no scroll bar in that direction) or to keep its preferred size
 * ({@link ScrollableSizeHint#NONE}, scrolled when larger than the viewport). Scrolls 16 pixels per
 * unit and a viewport per block.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

    public enum ScrollableSizeHint {
        NONE, FIT
    }

    private ScrollableSizeHint scrollableWidth = ScrollableSizeHint.NONE;
    private ScrollableSizeHint scrollableHeight = ScrollableSizeHint.NONE;

    public void setScrollableWidth(ScrollableSizeHint hint) {
        this.scrollableWidth = hint;
        revalidate();
    }

    public void setScrollableHeight(ScrollableSizeHint hint) {
        this.scrollableHeight = hint;
        revalidate();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return MJScrollPane.UNIT_INCREMENT;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.HORIZONTAL ? visibleRect.width : visibleRect.height;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return scrollableWidth == ScrollableSizeHint.FIT;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return scrollableHeight == ScrollableSizeHint.FIT;
    }
}

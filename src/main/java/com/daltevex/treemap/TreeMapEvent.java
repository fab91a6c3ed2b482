package com.daltevex.treemap;

/**
 * What changed in a treemap model: the tree was grouped anew, the shapes were laid out anew, or
 * only the colours changed.
 */
public class TreeMapEvent {
    private final boolean groupByChanged;
    private final boolean layoutChanged;

    public TreeMapEvent(boolean groupByChanged, boolean layoutChanged) {
        this.groupByChanged = groupByChanged;
        this.layoutChanged = layoutChanged;
    }

    public boolean isGroupByChanged() {
        return groupByChanged;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }
}

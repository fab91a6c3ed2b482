package com.daltevex.treemap;

/**
 * What changed in a treemap model: the tree was grouped anew, the shapes were laid out anew, or
 * only the colours changed.
 */
public class TreeMapEvent {
    private final Object source;
    private final boolean groupByChanged;
    private final boolean layoutChanged;
    private final boolean colorsChanged;

    public TreeMapEvent(Object source, boolean groupByChanged, boolean layoutChanged, boolean colorsChanged) {
        this.source = source;
        this.groupByChanged = groupByChanged;
        this.layoutChanged = layoutChanged;
        this.colorsChanged = colorsChanged;
    }

    public Object getSource() {
        return source;
    }

    public boolean isGroupByChanged() {
        return groupByChanged;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }

    public boolean isColorsChanged() {
        return colorsChanged;
    }
}

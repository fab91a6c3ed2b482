package com.daltevex.treemap;

/**
 * What a settings change makes the model redo. The flags narrow step by step: a new tree also
 * needs a new layout and colours, a new layout also new colours; none set asks for a repaint only.
 */
public class TreeMapSettingsEvent {
    private final boolean groupByChanged;
    private final boolean layoutChanged;
    private final boolean colorsChanged;

    public TreeMapSettingsEvent(boolean groupByChanged, boolean layoutChanged, boolean colorsChanged) {
        this.groupByChanged = groupByChanged;
        this.layoutChanged = layoutChanged;
        this.colorsChanged = colorsChanged;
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

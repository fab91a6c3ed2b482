/*
 * Field that answers its type, name and per-node values by asking the model with the column key it
 * was built with.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Font;

/**
 * Default field implementation.
 */
public class DefaultTreeMapField<N, Column> extends AbstractTreeMapField<N, Column> {

    private final TreeMapModel model;
    private final Column index;

    public DefaultTreeMapField(TreeMapModel model, Column index) {
        super();
        this.model = model;
        this.index = index;
    }

    public Class getType() {
        return model.getColumnClass(index);
    }

    public String getName() {
        return model.getColumnName(index);
    }

    public Object getValue(N node) {
        return model.getValueAt(node, index);
    }

    /**
     * A null column key makes the field invalid, and its hash code is then 0.
     */
    public boolean isValid() {
        return index != null;
    }

    public String toString() {
        return getName();
    }

    public Column getIndex() {
        return index;
    }

    protected TreeMapModel getTreeMapModel() {
        return model;
    }

    public TreeMapFieldSettings<Color, Font> getSettings() {
        // The settings are looked up with this field as the key, and the cast takes them as
        // settings over AWT color and font.
        return (TreeMapFieldSettings<Color, Font>) model.getSettings().getFieldSettings(this);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        // Only the class and the column key decide equality; the model is not compared.
        DefaultTreeMapField that = (DefaultTreeMapField) o;

        //noinspection SimplifiableIfStatement,RedundantIfStatement
        if (index != that.index)
            return false;


        return true;
    }

    public int hashCode() {
        return index != null ? index.hashCode() : 0;
    }
}

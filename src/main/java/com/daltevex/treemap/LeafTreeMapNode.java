/*
 * Turns one data row into an end node of the tree map. The row serves as both its value and its
 * node name. The node reports zero children and no grouping fields, and it refuses additions.
 * Equality, hashing and ordering all depend on the row, and equality also requires the same model
 * instance.
 */
package com.daltevex.treemap;

import java.util.Collections;

public class LeafTreeMapNode<N extends LeafTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapNode<N, Row, Column, Color, Font> implements Comparable<N> {

    private final Row row;

    public LeafTreeMapNode(Row row, TreeMapModel<N, Row, Column, Color, Font> model) {
        super(model);
        this.row = row;
    }

    @Override
    public Row getRow() {
        return row;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public TreeMapField<N, Column> getGroupByField() {
        return null;
    }

    @Override
    public TreeMapField<N, Column> getChildrenGroupByField() {
        return null;
    }

    @Override
    public Iterable<N> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public Iterable<N> getChildrenOfTypeParent() {
        return Collections.emptyList();
    }

    @Override
    public void add(N newChild) {
        // A leaf cannot hold children, so tree-building code must add only to parent nodes;
        // calling this on a leaf throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public N findChild(Object name) {
        return null;
    }

    @Override
    public boolean hasNoChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public Object getNodeName() {
        return row;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LeafTreeMapNode<?, ?, ?, ?, ?> other = (LeafTreeMapNode<?, ?, ?, ?, ?>) o;
        // The model is compared by identity, so leaves for the same row in different models are
        // unequal. hashCode ignores the model, and equal nodes still hash alike.
        if (model != other.model) {
            return false;
        }
        return row == other.row || row.equals(other.row);
    }

    @Override
    public int hashCode() {
        return row.hashCode();
    }

    @Override
    public int compareTo(N o) {
        if (o instanceof LeafTreeMapNode) {
            final LeafTreeMapNode<?, Row, ?, ?, ?> other = o;
            // Leaves are ordered by the natural ordering of their rows, so Row must implement
            // Comparable or this cast throws ClassCastException.
            return ((Comparable<Object>) row).compareTo(other.getRow());
        } else {
            return Long.compare(hashCode(), o.hashCode());
        }
    }
}

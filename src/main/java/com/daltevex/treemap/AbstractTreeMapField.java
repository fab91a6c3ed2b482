package com.daltevex.treemap;

/**
 * A field that asks its model whether its values are unique.
 */
public abstract class AbstractTreeMapField<N, Column> implements TreeMapField<N, Column> {

    protected abstract TreeMapModel getTreeMapModel();

    @Override
    public boolean isEveryValueUnique() {
        return getTreeMapModel().isEveryValueUnique(this);
    }
}

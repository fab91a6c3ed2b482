/*
 * Stands for the choice of "no field": it has no type, value or index and reports itself invalid.
 * It displays as "---", while getName gives "None".
 */
package com.daltevex.treemap;

/**
 * This is a special field representing 'no field'
 */
public class NoTreeMapField<N, Column> implements TreeMapField<N, Column> {
    @Override
    public Class getType() {
        return null;
    }

    public String getName() {
        return "None";
    }

    @Override
    public Object getValue(N node) {
        return null;
    }

    public boolean isVisual() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isEveryValueUnique() {
        return false;
    }

    public Column getIndex() {
        return null;
    }

    public String toString() {
        return "---";
    }

    public int hashCode() {
        return -1;
    }

    /**
     * All instances are equal whatever their type parameters, which matches the constant hash code
     * of -1.
     */
    public boolean equals(final Object o) {
        return o instanceof NoTreeMapField;
    }
}

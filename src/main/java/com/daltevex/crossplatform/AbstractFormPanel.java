package com.daltevex.crossplatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows of a form in their order; a row's index is its place in {@link #rows}.
 */
public abstract class AbstractFormPanel<Component> implements CPFormPanel<Component> {

    /**
     * One row of a form; either side may be null.
     */
    public static class Row<Component> {
        private final CPComponent<Component> left;
        private final CPComponent<Component> right;

        public Row(CPComponent<Component> left, CPComponent<Component> right) {
            this.left = left;
            this.right = right;
        }

        public CPComponent<Component> getLeft() {
            return left;
        }

        public CPComponent<Component> getRight() {
            return right;
        }
    }

    protected final List<Row<Component>> rows = new ArrayList<Row<Component>>();
}

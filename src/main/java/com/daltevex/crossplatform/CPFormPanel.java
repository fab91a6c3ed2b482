package com.daltevex.crossplatform;

import java.util.List;

/**
 * A form: rows of a label and a field.
 */
public interface CPFormPanel<Component> extends CPComponent<Component> {
    /**
     * Appends a row.
     *
     * @return the row's index
     */
    int add(CPComponent<Component> label, CPComponent<Component> component);

    /**
     * Appends a row with a toggle that shows or hides a content row below it.
     *
     * @return the indices of both rows
     */
    int[] add(CPComponent<Component> label, CPComponent<Component> component, CPComponent<Component> content);

    int add(int index, CPComponent<Component> label, CPComponent<Component> component);

    int[] add(int index, CPComponent<Component> label, CPComponent<Component> component, CPComponent<Component> content);

    void addSeparator();

    void remove(List<Integer> indices);
}

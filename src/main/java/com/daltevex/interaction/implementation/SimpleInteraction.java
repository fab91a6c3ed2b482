/*
 * Gives one view of an element over four separate models: the probe, the marks, the filter and the
 * coloring. The getters hand out those models unchanged. The two state methods rank an element by
 * asking the models in a fixed order. Each setter passes its change straight to the matching
 * model.
 */
package com.daltevex.interaction.implementation;

import com.daltevex.coloring.Coloring;
import com.daltevex.coloring.MutableColoring;
import com.daltevex.filter.Filter;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.interaction.MutableInteraction;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.awt.Color;
import java.util.List;

/**
 * Simple Interaction.
 *
 */
public final class SimpleInteraction<E> extends AbstractInteraction<Color, E> implements MutableInteraction<Color, E> {

    /**
     * Probing selection model.
     */
    private final MutableSingleSelection<E> probing;

    /**
     * Marking selection model.
     */
    private final MutableSelection<E> selection;

    /**
     * Filtering model.
     */
    private final MutableFilter<E> filter;

    /**
     * Coloring model.
     */
    private final MutableColoring<Color, E> coloring;

    /**
     * The four references are kept as given, so later changes made through the caller's own
     * references show up here too.
     */
    public SimpleInteraction(MutableSingleSelection<E> probing,
                             MutableSelection<E> selection,
                             MutableFilter<E> filter,
                             MutableColoring<Color, E> coloring) {
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;
        this.coloring = coloring;
    }

    @Override
    public SingleSelection<E> getProbing() {
        return probing;
    }

    @Override
    public Selection<E> getSelection() {
        return selection;
    }

    @Override
    public Filter<E> getFilter() {
        return filter;
    }

    @Override
    public Coloring<Color, E> getColoring() {
        return coloring;
    }

    /**
     * The first check that matches wins, so the order is filtered, colored, selected, then probed.
     * For example, an element that is both selected and probed returns Selected, and the probe is
     * not reported.
     */
    @Override
    public State getState(E element) {
        if (filter.isFiltered(element)) {
            return State.Filtered;
        }

        if (coloring.isColored(element)) {
            return State.Colored;
        }

        if (selection.isSelected(element)) {
            return State.Selected;
        }

        if (probing.isSelected(element)) {
            return State.Probed;
        }

        return State.Normal;
    }

    /**
     * Same order as getState, except that a probe is merged into the colored and selected results.
     * A filtered element returns Filtered even when it is probed, and a probed element that is
     * neither colored nor selected returns Probed.
     */
    @Override
    public ExtendedState getExtendedState(E element) {
        if (filter.isFiltered(element)) {
            return ExtendedState.Filtered;
        }

        if (coloring.isColored(element)) {
            if (probing.isSelected(element)) {
                return ExtendedState.ColoredProbed;
            } else {
                return ExtendedState.Colored;
            }
        }

        if (selection.isSelected(element)) {
            if (probing.isSelected(element)) {
                return ExtendedState.SelectedProbed;
            } else {
                return ExtendedState.Selected;
            }
        }

        if (probing.isSelected(element)) {
            return ExtendedState.Probed;
        }

        return ExtendedState.Normal;
    }

    // MutableInteraction //

    @Override
    public void setProbed(E element) {
        probing.setSelected(element);
    }

    /**
     * Marks an element.
     *
     * @param element  element
     * @param selected selected?
     */
    @Override
    public void setSelected(E element, boolean selected) {
        this.selection.setSelected(element, selected);
    }

    /**
     * Marks a list of elements.
     *
     * @param elements list of elements
     */
    @Override
    public void setSelected(List<E> elements) {
        // Each listed element is only ever marked, never unmarked. Elements not in the list keep
        // their current marks, and an empty list changes nothing.
        for (E element : elements) {
            selection.setSelected(element, true);
        }
    }

    /**
     * Colors an element.
     *
     * @param element element
     * @param color   coloring color
     */
    @Override
    public void setColoring(E element, Color color) {
        // Each call makes a new SwingColor around the AWT color, and the coloring model receives
        // that wrapper rather than the raw color.
        this.coloring.setColor(element, new SwingColor(color));
    }

    /**
     * Filters an element.
     *
     * @param element  element
     * @param filtered filtered?
     * @param lock     lock
     */
    @Override
    public void setFiltered(E element, boolean filtered, Object lock) {
        // The lock object is passed to the filter model as is. Its meaning depends entirely on
        // that model.
        this.filter.setFiltered(element, filtered, lock);
    }
}

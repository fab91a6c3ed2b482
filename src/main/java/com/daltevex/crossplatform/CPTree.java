package com.daltevex.crossplatform;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.selection.MutableSingleSelection;

/**
 * A tree widget bound to a selection and a colouring of its nodes.
 */
public interface CPTree<Component, Color, Node> extends CPComponent<Component> {
    void setSelection(MutableSingleSelection<Node> selection);

    void setColoring(MutableColoring<Color, Node> coloring);
}

/*
 * Presents a Swing JTree, created in the constructor, as a cross-platform tree over nodes of type
 * N, with AWT Color as the colour type. getNativeComponent returns the JTree for placement in
 * Swing containers. It implements CPTree directly rather than extending AbstractSwingComponent.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.crossplatform.CPTree;
import com.daltevex.crossplatform.CPTreeModel;
import com.daltevex.selection.MutableSingleSelection;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * Implementation of a data-bound Tree widget.
 *
 */
public class SwingTree<N> implements CPTree<JComponent, Color, N> {
    private final JTree nativeComponent;

    public SwingTree(CPTreeModel<N> model) {
        nativeComponent = new JTree();
        // TODO: Create JTree adapter for the CPTreeModel (or use an existing one).
    }

    @Override
    public void setSelection(MutableSingleSelection<N> selection) {
    }

    @Override
    public void setColoring(MutableColoring<Color, N> coloring) {
    }

    @Override
    public void setStyleClass(String... styleClasses) {
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}

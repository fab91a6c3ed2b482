package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.implementation.SimpleProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Base of the layout algorithms: a space-filling layout of children contained in their parent
 * that paints labels of leaves and parents, with no properties of its own. Subclasses lay out in
 * {@link #breadthFirstLayout}.
 */
public abstract class AbstractAlgorithm<N, Row, Column, Color, Font> implements Algorithm<N, Row, Column, Color, Font> {

    private final MutableProperties<String> properties = new SimpleProperties();

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * Parents before their children, level by level.
     */
    @Override
    public Iterable iterator(TreeMapModel<N, Row, Column, Color, Font> model, N node) {
        return model.breadthFirstIterator(node);
    }

    @Override
    public void startLayout(Rectangle2D rootNodeShape, TreeMapModel<N, Row, Column, Color, Font> model, N root, TreeMapWorker treeMapWorker) {
    }

    /**
     * Lays the children out as the breadth-first layout does.
     */
    @Override
    public boolean depthFirstLayout(Shape parentShape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double extraPixels, int i, int depth, TreeMapWorker treeMapWorker) {
        return breadthFirstLayout(parentShape, parent, children, extraPixels, i, depth, treeMapWorker);
    }

    @Override
    public void finishLayout(Rectangle2D root, TreeMapModel<N, Row, Column, Color, Font> model, N currentRoot) {
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return true;
    }

    @Override
    public boolean isColorParent() {
        return false;
    }

    @Override
    public boolean isChildContained() {
        return true;
    }

    @Override
    public boolean isSpaceFilling() {
        return true;
    }
}

package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import jsinterop.annotations.JsType;

/**
 * 树图布局算法接口
 */
@JsType
public interface Algorithm<N, Row, Column, Color, Font> {

    /**
     * 返回布局算法的属性。不能为空。
     * @return 可变的属性
     */
    MutableProperties getProperties();

    /**
     * 返回导航布局节点的迭代器。
     * @param model
     * @param node 节点
     * @return 可迭代的节点
     */
    Iterable iterator(TreeMapModel<N, Row, Column, Color, Font> model, N node);

    /**
     * The root bounds are a Rectangle2D. The per-node layout methods take any Shape as the parent,
     * so only the root is required to be rectangular.
     */
    void startLayout(Rectangle2D rootNodeShape, TreeMapModel<N, Row, Column, Color, Font> model, N root, TreeMapWorker treeMapWorker);

    /**
     * Uses the given node and shape to layout the given children using depth-first traversal of the tree.
     * @param parentShape
     * @param parent
     * @param children
     * @param extraPixels
     * @return
     */
    boolean depthFirstLayout(Shape parentShape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double extraPixels, int i, int depth, TreeMapWorker treeMapWorker);

    /**
     * 使用给定的节点和图形对给定的子节点使用广度优先遍历树。
     * @param parentShape
     * @param parent
     * @param children
     * @param extraPixels
     * @return
     */
    boolean breadthFirstLayout(Shape parentShape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double extraPixels, int i, int depth, TreeMapWorker treeMapWorker);

    /**
     *
     * @param root
     * @param model
     * @param currentRoot
     */
    void finishLayout(Rectangle2D root, TreeMapModel<N, Row, Column, Color, Font> model, N currentRoot);

    /**
     * Returns true to indicate that this algorithm can handle parameter shape which may be used for clipping. Only used for depth-first
     * algorithms.
     * @param shape shape to check
     * @return true if the shape can be handled
     */
    boolean isCompatible(Shape shape);

    /**
     * The two label capability flags are separate, so leaf labels and parent labels can be
     * supported independently.
     */
    boolean isRenderingLeafLabelsSupported();

    boolean isRenderingParentLabelSupported();

    /**
     * Returns true if the algorithm colors parents along with leaf nodes. If false, the treemap view can add color to
     * compensate for it.
     * @return true if parents are colored with the same color as children
     */
    boolean isColorParent();

    /**
     * Indicates whether the algorithm always contains all children within the parent bounds. Set to false if clipping
     * scenarios require counting of parent pixels for rendering.
     * @return this algorithm contains children
     */

    boolean isChildContained();

    boolean isSpaceFilling();
}

package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * 树图节点处理程序提供绘制节点的自定义处理
 *
 */
interface TreeMapNodeHandler<C, N, Row, Column, Color, Font> {


    /**
     * 指示处理程序是否已为绘制做好准备
     * @return 准备好
     */
    boolean isReady(TreeMapView<C, N, Row, Column, Color, Font> view);


    /**
     * Iterates over child nodes of a node for a given depth level. Normally the algorithm returns all visible children of the node. In
     * the case of mixed-depth rendering, some parts of the treemap need to be rendered for shallow depth and others for multi-deep
     * hierarchical depth.
     * <p>
     * This method returns an iteration over child nodes or an empty iteration if no children are to be rendered.
     * @param treeMapView
     * @param node 要迭代的节点
     * @param depth
     * @return
     */
    Iterable<N> getChildNodes(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N node, int depth);

    /**
     * Specifies the maximum depth relative to the model's root node.
     * @param model
     * @return depth
     */
    int getMaxDepth(TreeMapModel<N, Row, Column, Color, Font> model);


    /**
     * 可以绘制此节点
     * @param view 视图
     * @param node 节点
     * @return 准备好绘制
     */
    boolean canDrawNode(TreeMapView<C, N, Row, Column, Color, Font> view, N node);


    /**
     * 通过处理程序绘制节点。如果重新启动了绘制或已绘制节点，则返回true。
     * @param g2d
     * @param view
     * @param node 节点
     * @param depth 深度
     * @param rootNodeDepth 根节点深度
     * @param modelBounds 模型的边界
     * @param clip 绘制剪切
     * @return 可以画节点
     */
    boolean drawNode(TGraphics<Color, Font> g2d, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int depth,
                     int rootNodeDepth, Rectangle modelBounds, Shape clip);

}

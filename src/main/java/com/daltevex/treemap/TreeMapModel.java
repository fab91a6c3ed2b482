package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.properties.MutableProperties;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * The data of a treemap: a tree of nodes grouped from the rows of a data frame, the settings that
 * say how, and the layout that gives each node its shape. Leaves stand for rows; each parent for
 * one value of a group-by field.
 */
public interface TreeMapModel<N, Row, Column, Color, Font> {

    TreeMapSettings<N, Column, Color, Font> getSettings();

    /**
     * Model state that views follow, e.g. "progress" while the tree is built or laid out.
     */
    MutableProperties<String> getProperties();

    void addListener(TreeMapListener listener);

    void removeListener(TreeMapListener listener);

    /**
     * Blocks until the pending grouping and layout are done.
     */
    void waitUntilReady();

    // tree

    N getRoot();

    /**
     * The node shown as the root after drilling down.
     */
    N getCurrentRoot();

    void setCurrentRoot(N node);

    N getParent(N node);

    boolean isRoot(N node);

    boolean isLeaf(N node);

    boolean hasNoChildren(N node);

    int getChildCount(N node);

    Iterable<N> getChildren(N node);

    /**
     * The children that are parents themselves.
     */
    Iterable<N> getChildrenOfTypeParent(N node);

    /**
     * Number of ancestors: 0 for the root.
     */
    int getLevel(N node);

    Iterable<N> depthFirstIterator(N node);

    Iterable<N> breadthFirstIterator(N node);

    /**
     * Nodes with a shape, each before its children.
     */
    Iterable<N> preorderEnumeration(N node);

    /**
     * The parents among the nodes of preorderEnumeration.
     */
    Iterable<N> parentPreorderEnumeration(N node);

    /**
     * The leaf of a row, or null.
     */
    N getNode(Row row);

    String getLabelName(N node);

    /**
     * The field whose value a parent stands for; null for the root and the leaves.
     */
    TreeMapField<N, Column> getGroupByField(N node);

    // layout

    Shape getShape(N node);

    /**
     * The part of a parent's shape left to its children after nesting and headers.
     */
    Shape getNestedShape(N node);

    Rectangle2D getBounds(N node);

    double getSize(N node);

    /**
     * The largest size of a leaf.
     */
    double getMaximumSize();

    CPColor<Color> getColor(N node);

    CPImage getCushionImage(N node);

    CPColor<Color> getCushionColor(N node);

    double getNormalizedLightSourceX();

    double getNormalizedLightSourceY();

    double getNormalizedLightSourceZ();

    // data

    DataFrame<Row, Column, ?> getDataFrame();

    int getRowCount();

    int getColumnCount();

    Iterable<Column> columns();

    String getColumnName(Column column);

    Class<?> getColumnClass(Column column);

    /**
     * The value of a leaf's row; null for parents.
     */
    Object getValueAt(N node, Column column);

    /**
     * A leaf's value, or the aggregation of its leaves' values for a parent.
     */
    Object getAggregateValue(N node, TreeMapField<N, Column> field);

    /**
     * The aggregate value as text, formatted by the field's format.
     */
    String getStringValue(N node, TreeMapField<N, Column> field);

    TreeMapField<N, Column> getTreeMapField(int index);

    TreeMapField<N, Column> getTreeMapField(Column column);

    TreeMapField<N, Column> getTreeMapFieldByName(String name);

    boolean isNumericType(TreeMapField<N, Column> field);

    boolean isTemporalType(TreeMapField<N, Column> field);

    boolean isVisualType(TreeMapField<N, Column> field);

    boolean isEveryValueUnique(TreeMapField<N, Column> field);

    Double getNumericMin(TreeMapField<N, Column> field);

    Double getNumericMax(TreeMapField<N, Column> field);

    void setNumericMin(TreeMapField<N, Column> field, double value);

    void setNumericMax(TreeMapField<N, Column> field, double value);

    // colours

    /**
     * The colour map of a field: the one set in its settings, else one made for its column.
     */
    MutableColorMap<Color> getColorMap(TreeMapField<N, Column> field);

    MutableColorMap<Color> createDefaultColorMap(TreeMapField<N, Column> field);

    MutableColorMap<Color> getCategoricalColorMap(Column column);

    MutableColorMap<Color> getCustomColorMap(Column column);

    MutableColorMap<Color> getPredefinedColorMap(Column column);

    // interaction

    /**
     * The node under the pointer.
     */
    MutableSingleSelection<N> getProbing();

    /**
     * The probed node and its ancestors.
     */
    Selection<N> getHighlighting();

    MutableSelection<N> getSelection();

    MutableFilter<N> getFilter();

    MutableFilter<N> getSearch();
}

package com.daltevex.treeplot;

import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.CPColor;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Tree data that places nodes by two fields, chosen through getXVariable and getYVariable.
 */
public interface TreePlotModel<N, Row, Column, Color, Font> {

    /**
     * These type checks decide how a field is shown; the tooltip renderer queries isNumericType.
     */
    boolean isNumericType(TreeMapField<N, Column> treeMapField);
    boolean isTemporalType(TreeMapField<N, Column> treeMapField);
    boolean isVisualType(TreeMapField<N, Column> treeMapField);

    TreeMapModel<N, Row, Column, Color, Font> getTreeMapModel();

    /** Returns the variables that is mapped to the x-axis. */
    MutableSingleSelection<TreeMapField<N, Column>> getXVariable();

    /** Returns the a list of {@link TreeMapField}s that is available for the x-axis. */
    Iterable<TreeMapField<N, Column>> getXTreeMapFields();

    /** Returns the variables that is mapped to the y-axis. */
    MutableSingleSelection<TreeMapField<N, Column>> getYVariable();

    /** Returns the a list of {@link TreeMapField}s that is available for the y-axis. */
    Iterable<TreeMapField<N, Column>> getYTreeMapFields();

    /** Returns the size of a node or tree map cell.*/
    double getSize(N cell);

    /** Returns the maximum tree map cell size. */
    double getMaximumSize();

    /** Returns the maximum tree map cell size below a node in the tree map. */
    double getMaximumSize(N node);

    /** Returns the root node of the tree map. */
    N getRoot();

    /** Returns the current root node of the tree map. */
    N getCurrentRoot();

    /** Sets the current root node of the tree map. */
    void setCurrentRoot(N node);

    /** Returns the probed element. */
    MutableSingleSelection<N> getProbing();

    /** Returns the highlighted element. */
    Selection<N> getHighlighting();

    /** Returns the selected elements. */
    MutableSelection<N> getSelection();

    /** Returns the filter. */
    MutableFilter<N> getFilter();

    /** Returns the search filter. */
    MutableFilter<N> getSearch();

    /** Returns the tree map settings. */
    TreePlotSettings<Color, Font> getSettings();

    /**
     * The overloads that take a node pair with getMaximumSize(N) as the per-node form; the others
     * apply to the whole model.
     */
    Double getNumericMax(TreeMapField<N, Column> treeMapField);
    Double getNumericMin(TreeMapField<N, Column> treeMapField);
    Double getNumericMax(TreeMapField treeMapField, N node);
    Double getNumericMin(TreeMapField treeMapField, N node);

    /**
     * Walks the subtree under currentRoot depth first.
     */
    Iterable<N> depthFirstIterator(N currentRoot);
    TreeMapField getTreeMapField(int index);
    TreeMapField getTreeMapField(String columnName);

    boolean hasNoChildren(N cell);

    boolean isLeaf(N cell);

    N getParent(N cell);

    String getColumnName(Column c);

    Object getValueAt(N cell, Column column);

    Object getAggregateValue(N cell, TreeMapField treeMapField);

    Iterable<N> getChildren(N parent);

    CPColor<Color> getColor(N cell);

    String getStringValue(N cell, TreeMapField treeMapField);

    boolean isRoot(N cell);

    int getColumnCount();

    Class<?> getColumnClass(Column column);


    /**
     * Both take the subtree root and the fields used as x and y, and return java.awt.geom shapes.
     */
    Ellipse2D getMEC(N currentRoot, TreeMapField xTreeMapField, TreeMapField yTreeMapField);
    GeneralPath getCH(N currentRoot, TreeMapField xTreeMapField, TreeMapField yTreeMapField);

}

/*
 * Adapts a TreeMapModel into a tree plot model: most queries pass straight through to the wrapped
 * model, and the plot adds two axis selections with their candidate field lists. The constructor
 * picks the first two numeric columns as the starting X and Y variables. Range queries over a
 * whole field are recomputed from unfiltered leaves under the current root when the settings hide
 * filter results and either a filter is active or the current root differs from the tree root;
 * otherwise the wrapped model's values are returned. Per-parent ranges use the aggregate values of
 * direct children instead. Ellipse and path shapes come from ParentTreeMapNode instances and are
 * null for other nodes.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.CPHelper;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.ParentTreeMapNode;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.utils.Iterables;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class DefaultTreePlotModel<N, Row, Column, Color, Font> implements TreePlotModel<N, Row, Column, Color, Font> {

    private final TreeMapModel<N, Row, Column, Color, Font> treeMapModel;
    /**
     * Built by the constructor from the same tree map model and the color and font factories.
     */
    private final TreePlotSettings<Color, Font> settings;

    /**
     * Starts with a NoTreeMapField placeholder; the constructor then passes it the first numeric
     * field, which is null when no column is numeric.
     */
    protected final MutableSingleSelection<TreeMapField<N, Column>> xVariable = new SimpleSingleSelection<TreeMapField<N, Column>>(new NoTreeMapField());

    /**
     * Same as the X selection, but receives the second numeric field, null when fewer than two
     * columns are numeric.
     */
    protected final MutableSingleSelection<TreeMapField<N, Column>> yVariable = new SimpleSingleSelection<TreeMapField<N, Column>>(new NoTreeMapField());

    public DefaultTreePlotModel(TreeMapModel<N, Row, Column, Color, Font> tmm, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory, CPHelper helper) {
        this.treeMapModel = tmm;
        settings = new DefaultTreePlotSettings<Color, Font>(tmm, colorFactory, fontFactory);

        TreeMapField<N, Column> x = null;
        TreeMapField<N, Column> y = null;
        // Scans columns in order: the first numeric column becomes x, the second becomes y, and
        // the loop stops. With columns name, size, price, count where size and price are numeric,
        // x is size and y is price; with only size numeric, y stays null.
        for (int i=0; i<getColumnCount(); i++) {
            if (helper.isNumericType(getColumnClass(getTreeMapField(i).getIndex()))) {
                if (x != null) {
                    y = tmm.getTreeMapField(i);
                    break;
                }
                x = tmm.getTreeMapField(i);
            }
        }

        xVariable.setSelected(x);
        yVariable.setSelected(y);
    }

    @Override
    public boolean isNumericType(TreeMapField<N, Column> treeMapField) {
        return treeMapModel.isNumericType(treeMapField);
    }

    @Override
    public boolean isTemporalType(TreeMapField<N, Column> treeMapField) {
        return treeMapModel.isTemporalType(treeMapField);
    }

    @Override
    public boolean isVisualType(TreeMapField<N, Column> treeMapField) {
        return treeMapModel.isVisualType(treeMapField);
    }

    @Override
    public double getSize(N n) {
        return treeMapModel.getSize(n);
    }

    @Override
    public double getMaximumSize() {
        return treeMapModel.getMaximumSize();
    }

    @Override
    public double getMaximumSize(N parentNode) {
        // Takes the largest size among direct children; it starts at 0, so no children, or only
        // negative sizes, give 0.
        double maximumSize = 0;
        for (N child : getChildren(parentNode)) {
            maximumSize = Math.max(getSize(child), maximumSize);
        }
        return maximumSize;
    }

    @Override
    public TreeMapModel<N, Row, Column, Color, Font> getTreeMapModel() {
        return treeMapModel;
    }

    @Override
    public MutableSingleSelection<TreeMapField<N, Column>> getXVariable() {
        return xVariable;
    }

    @Override
    public Iterable<TreeMapField<N, Column>> getXTreeMapFields() {
        // Candidate X fields are the placeholder meaning no field plus every numeric or temporal
        // column, in column order.
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean isPlottableField(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || isNumericType(field) || isTemporalType(field);
            }

            @Override
            public boolean apply(TreeMapField<N, Column> field) {
                return isPlottableField(field);
            }
        });
    }

    @Override
    public MutableSingleSelection<TreeMapField<N, Column>> getYVariable() {
        return yVariable;
    }

    @Override
    public Iterable<TreeMapField<N, Column>> getYTreeMapFields() {
        // Uses the same rule as the X list, so both axes offer identical candidates.
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean isPlottableField(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || isNumericType(field) || isTemporalType(field);
            }

            @Override
            public boolean apply(TreeMapField<N, Column> field) {
                return isPlottableField(field);
            }
        });
    }
    /**
     * Builds a new list each call, with the placeholder first when includeNull is set, followed by
     * one field per column.
     */
    protected Iterable<TreeMapField<N, Column>> getTreeMapFields(boolean includeNull) {
        List<TreeMapField<N, Column>> fields = new ArrayList<TreeMapField<N, Column>>();
        if (includeNull) {
            fields.add((TreeMapField)new NoTreeMapField());
        }
        for (int i=0; i<getColumnCount(); i++) {
            fields.add(getTreeMapField(i));
        }
        return fields;
    }

    @Override
    public N getRoot() {
        return treeMapModel.getRoot();
    }

    @Override
    public N getCurrentRoot() {
        return treeMapModel.getCurrentRoot();
    }

    @Override
    public void setCurrentRoot(N node) {
        treeMapModel.setCurrentRoot(node);
    }

    @Override
    public MutableSingleSelection<N> getProbing() {
        return treeMapModel.getProbing();
    }

    @Override
    public Selection<N> getHighlighting() {
        return treeMapModel.getHighlighting();
    }

    @Override
    public MutableSelection<N> getSelection() {
        return treeMapModel.getSelection();
    }

    @Override
    public MutableFilter<N> getFilter() {
        return treeMapModel.getFilter();
    }

    @Override
    public MutableFilter<N> getSearch() {
        return treeMapModel.getSearch();
    }

    @Override
    public TreePlotSettings getSettings() {
        return settings;
    }

    @Override
    public Double getNumericMax(final TreeMapField<N, Column> attribute) {
        // Recomputes only when filtered results are hidden and a filter is active or the current
        // root is not the tree root, compared by identity.
        if (getSettings().isHideFilterResults() && (getFilter().isActive() || getCurrentRoot() != getRoot())) {
            Double max = null;
            // Walks every node under the current root but counts only unfiltered leaves holding a
            // Number; leaf values 4, "n/a" and 9 give 9, and no numeric leaf gives null.
            for (final N node : depthFirstIterator(getCurrentRoot())) {
                if (isLeaf(node) && !getFilter().isFiltered(node)) {
                    final Object o = getValueAt(node, attribute.getIndex());
                    if (o instanceof Number && o != null) {
                        Number number = (Number) o;
                        if (max == null) {
                            max = number.doubleValue();
                        }
                        else {
                            max = Math.max(max.doubleValue(), number.doubleValue());
                        }
                    }
                }
            }
            return max;
        }
        else {
            return treeMapModel.getNumericMax(attribute);
        }
    }

    @Override
    public Double getNumericMin(final TreeMapField<N, Column> attribute) {
        // Applies the same conditions as getNumericMax, keeping the smallest value instead.
        if (getSettings().isHideFilterResults() && (getFilter().isActive() || getCurrentRoot() != getRoot())) {
            Double min = null;
            for (final N node : depthFirstIterator(getCurrentRoot())) {
                if (isLeaf(node) && !getFilter().isFiltered(node)) {
                    final Object o = getValueAt(node, attribute.getIndex());
                    if (o instanceof Number && o != null) {
                        Number number = (Number) o;
                        if (min == null) {
                            min = number.doubleValue();
                        }
                        else {
                            min = Math.min(min.doubleValue(), number.doubleValue());
                        }
                    }
                }
            }
            return min;
        }
        else {
            return treeMapModel.getNumericMin(attribute);
        }
    }

    @Override
    public Double getNumericMax(TreeMapField attribute, N parentNode) {
        Double max = null;
        // Looks only at direct children's aggregate values; a null parent, no children or no
        // numeric aggregate gives null.
        if (parentNode != null) {
            for (N child : getChildren(parentNode)) {
                // Filtered children are skipped only while filtered results are hidden: children
                // aggregating 3, 7 and a filtered 12 give 7 with hiding on and 12 with it off.
                if (!getSettings().isHideFilterResults() || !getFilter().isFiltered(child)) {
                    final Object o = getAggregateValue(child, attribute);
                    if (o instanceof Number && o != null) {
                        Number number = (Number) o;
                        if (max == null) {
                            max = number.doubleValue();
                        } else {
                            max = Math.max(max.doubleValue(), number.doubleValue());
                        }
                    }
                }
            }
        }
        return max;
    }

    @Override
    public  Double getNumericMin(TreeMapField attribute, N parentNode) {
        Double min = null;
        if (parentNode != null) {
            for (N child : getChildren(parentNode)) {
                // The same filter rule as the per-parent maximum decides which children count
                // toward the minimum.
                if (!getSettings().isHideFilterResults() || !getFilter().isFiltered(child)) {
                    final Object o = getAggregateValue(child, attribute);
                    if (o instanceof Number && o != null) {
                        Number number = (Number) o;
                        if (min == null) {
                            min = number.doubleValue();
                        } else {
                            min = Math.min(min.doubleValue(), number.doubleValue());
                        }
                    }
                }
            }
        }
        return min;
    }

    @Override
    public Iterable<N> depthFirstIterator(N node) {
        return treeMapModel.depthFirstIterator(node);
    }

    @Override
    public TreeMapField<N, Column> getTreeMapField(int column) {
        return treeMapModel.getTreeMapField(column);
    }

    @Override
    public TreeMapField getTreeMapField(String attribute) {
        // Looks up a field by name through getTreeMapFieldByName.
        return treeMapModel.getTreeMapFieldByName(attribute);
    }

    @Override
    public boolean hasNoChildren(N node) {
        return treeMapModel.hasNoChildren(node);
    }

    @Override
    public boolean isLeaf(N node) {
        return treeMapModel.isLeaf(node);
    }

    @Override
    public N getParent(N node) {
        return treeMapModel.getParent(node);
    }

    @Override
    public String getColumnName(Column columnIndex) {
        return treeMapModel.getColumnName(columnIndex);
    }

    @Override
    public Object getValueAt(N node, Column column) {
        return treeMapModel.getValueAt(node, column);
    }

    @Override
    public Object getAggregateValue(N node, TreeMapField attribute) {
        return treeMapModel.getAggregateValue(node, attribute);
    }

    @Override
    public Iterable<N> getChildren(N node) {
        return treeMapModel.getChildren(node);
    }

    @Override
    public CPColor<Color> getColor(N node) {
        return treeMapModel.getColor(node);
    }

    @Override
    public String getStringValue(N node, TreeMapField attribute) {
        return treeMapModel.getStringValue(node, attribute);
    }

    @Override
    public boolean isRoot(N node) {
        return treeMapModel.isRoot(node);
    }

    @Override
    public int getColumnCount() {
        return treeMapModel.getColumnCount();
    }

    @Override
    public Class<?> getColumnClass(Column column) {
        return treeMapModel.getColumnClass(column);
    }

    @Override
    public Ellipse2D getMEC(N node, TreeMapField xVariable, TreeMapField yVariable) {
        // The ellipse is computed by the node itself from the two fields.
        if (node instanceof ParentTreeMapNode) {
            return ((ParentTreeMapNode) node).getMEC(xVariable, yVariable);
        }
        return null;
    }

    @Override
    public GeneralPath getCH(N node, TreeMapField xVariable, TreeMapField yVariable) {
        // The path is computed by the node itself from the two fields.
        if (node instanceof ParentTreeMapNode) {
            return ((ParentTreeMapNode) node).getCH(xVariable, yVariable);
        }
        return null;
    }
}

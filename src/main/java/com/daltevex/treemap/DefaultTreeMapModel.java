/*
 * Builds and serves a tree map hierarchy from a DataFrame. Rows become leaf nodes, nested under
 * parent nodes created from the values of the configured group-by columns. doGroupBy walks every
 * row and turns its group-by values into a label path. addChild then reuses or creates one parent
 * per path step before attaching a leaf, which is also registered for lookup by row. Column
 * metadata, cell values and numeric min/max come from the data frame, and per-column fields and
 * min/max results are cached. A listener on the data frame clears those caches on each change and,
 * depending on which columns changed, schedules either a full regrouping or only a new layout.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormapping.DataFrameColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.CPImageFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.series.Series;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The default tree map model implementation.
 *
 */
public class DefaultTreeMapModel<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapModel<N, Row, Column, Color, Font> {

    /**
     * Source of rows, columns and values; it is replaced through setDataFrame so that the change
     * listener moves with it.
     */
    protected DataFrame<Row, Column, ?> dataFrame;

    /**
     * Holds one field object per column, created lazily; reusing the same instance matters because
     * fields are the keys of the min/max caches below.
     */
    private final Map<Column, TreeMapField> fieldsByColumn = new HashMap<Column, TreeMapField>();
    /**
     * Both the min and the max cache are guarded by the lock of numericMinCache, including in
     * getNumericMax and in the listener; an entry may hold null when a column has no numeric max
     * or min.
     */
    private final Map<TreeMapField, Double> numericMaxCache = new HashMap<TreeMapField, Double>();
    private final Map<TreeMapField, Double> numericMinCache = new HashMap<TreeMapField, Double>();

    /**
     * The data frame is installed before initDefaults runs; the listener field is an instance
     * initializer, so it already exists here even though it is declared at the end of the class.
     */
    public DefaultTreeMapModel(DataFrame<Row, Column, ?> dataFrame, CPFactory<?, Font, ?, Color> factory, ColorMapFactory<Color> colorMapFactory, CPImageFactory imageFactory) {
        super(factory, colorMapFactory, imageFactory);

        setDataFrame(dataFrame);

        initDefaults();
    }

    public synchronized void setDataFrame(DataFrame<Row, Column, ?> dataFrame) {
        // Setting the same instance again does nothing, which avoids a second listener
        // registration and a redundant regroup.
        if (this.dataFrame != dataFrame) {
            if (this.dataFrame != null) {
                // Detaches from the previous frame so its later changes no longer reach this
                // model.
                this.dataFrame.removeDataFrameListener(this.dataFrameListener);
            }

            this.dataFrame = dataFrame;

            // Registered through the weak-listener variant; the model's own final field keeps the
            // listener object reachable for as long as the model is.
            this.dataFrame.addWeakDataFrameListener(this.dataFrameListener);

            // Notifies the table change and queues a rebuild of the hierarchy, since the existing
            // leaves were built from rows of the previous frame.
            fireTableModelChanged();
            scheduleUpdateGroupBy();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabelName(AbstractTreeMapNode treeMapNode) {
        return treeMapNode.getLabelName();
    }

    @Override
    public N getParent(N treeMapNode) {
        return treeMapNode.getParent();
    }

    @Override
    public boolean isRoot(AbstractTreeMapNode treeMapNode) {
        return treeMapNode.isRoot();
    }

    @Override
    public int getChildCount(AbstractTreeMapNode treeMapNode) {
        return treeMapNode.getChildCount();
    }

    @Override
    public Iterable<N> getChildren(N treeMapNode) {
        return treeMapNode.getChildren();
    }

    @Override
    public Iterable<N> getChildrenOfTypeParent(N treeMapNode) {
        return treeMapNode.getChildrenOfTypeParent();
    }

    @Override
    public CPImage getCushionImage(AbstractTreeMapNode treeMapNode) {
        return treeMapNode.getCushionImage();
    }

    @Override
    public CPColor<Color> getCushionColor(AbstractTreeMapNode treeMapNode) {
        return treeMapNode.getCushionColor();
    }

    @Override
    protected AbstractTreeMapNode createRootNode(TreeMapField<N, Column> childrenGroupByField) {
        return new ParentTreeMapNode<>("root", this, null, childrenGroupByField);
    }

    /**
     * Besides building the leaf, records it in rowNode so getNode can find the node for a row;
     * grouping the same row again overwrites the earlier entry.
     */
    protected AbstractTreeMapNode createLeafNode(Row row) {
        final LeafTreeMapNode leafTreeMapNode = new LeafTreeMapNode(row, this);
        rowNode.put(row, (N) leafTreeMapNode);
        return leafTreeMapNode;
    }

    @Override
    public N getNode(Row row) {
        return (N) rowNode.get(row);
    }

    protected AbstractTreeMapNode createParentNode(Object label, TreeMapField<N, Column> groupByField, TreeMapField<N, Column> childrenGroupByField) {
        return new ParentTreeMapNode<>(label, this, groupByField, childrenGroupByField);
    }

    protected AbstractTreeMapNode findChild(AbstractTreeMapNode treeMapNode, Object labelName) {
        return treeMapNode.findChild(labelName);
    }

    protected void addChild(N treeMapNode, AbstractTreeMapNode node) {
        treeMapNode.add((N) node);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean doGroupBy(final N parentTreeMapNode, TreeMapWorker worker) {
        TreeMapField<N, Column>[] groupByTreeMapFields;

        // Drops null and invalid entries from the configured group-by fields while keeping their
        // order; if every entry is valid, the settings array is used as is. Example: [Region,
        // null, Country] gives a new two-element array [Region, Country].
        if (_settings.getGroupByTreeMapFields() != null) {
            // get number of valid group bys
            int validGroupByCount = 0;
            for (int i = 0; i < _settings.getGroupByTreeMapFields().length; i++) {
                TreeMapField<N, Column> treeMapField = _settings.getGroupByTreeMapFields()[i];
                if (treeMapField != null && treeMapField.isValid()) {
                    validGroupByCount++;
                }
            }
            if (validGroupByCount == _settings.getGroupByTreeMapFields().length) {
                groupByTreeMapFields = _settings.getGroupByTreeMapFields();
            } else {
                groupByTreeMapFields = new TreeMapField[validGroupByCount];
                int index = 0;
                for (int i = 0; i < _settings.getGroupByTreeMapFields().length; i++) {
                    TreeMapField<N, Column> treeMapField = _settings.getGroupByTreeMapFields()[i];
                    if (treeMapField != null && treeMapField.isValid()) {
                        groupByTreeMapFields[index] = treeMapField;
                        index++;
                    }
                }
            }
        } else {
            // No group-by configured: the array stays null and every row becomes a leaf directly
            // under the parent.
            groupByTreeMapFields = _settings.getGroupByTreeMapFields();
        }

        if (dataFrame != null) {
            for (final Row row : dataFrame.rows()) {
                // Checked once per row; returning true tells the caller that the pass stopped
                // early and the tree is only partly built.
                if (worker.isCancelled()) {
                    return true;
                }

                List<Object> path;
                List<TreeMapField> groupBy;
                List<TreeMapField> childrenGroupBy;

                // The three lists run in parallel: entry i holds the label of tree level i, the
                // field that produced it, and the field that will group that node's children.
                if (groupByTreeMapFields != null && groupByTreeMapFields.length != 0) {
                    // building the path entries for each data
                    path = new ArrayList<Object>(groupByTreeMapFields.length);
                    groupBy = new ArrayList<TreeMapField>(groupByTreeMapFields.length);
                    childrenGroupBy = new ArrayList<TreeMapField>(groupByTreeMapFields.length);

                    for (int i = 0; i < groupByTreeMapFields.length; i++) {
                        final TreeMapField<N, Column> treeMapField = groupByTreeMapFields[i];
                        // The last field has no field below it, so its nodes get null for children
                        // grouping. Example: fields [Region, Country] on a row with EU and FR give
                        // path [EU, FR], groupBy [Region, Country] and childrenGroupBy [Country,
                        // null].
                        final TreeMapField<N, Column> childrenGroupByTreeMapField = i < groupByTreeMapFields.length - 1 ? groupByTreeMapFields[i + 1] : null;

                        final Column column = treeMapField.getIndex();
                        final Object value = dataFrame.getValueAt(row, column);
                        // An array value expands into one tree level per element, each tagged with
                        // the same field and the same next field, so ["a", "b"] nests the row
                        // under a and then b; primitive arrays are boxed through toObjectArray.
                        if (value != null && value.getClass().isArray()) {
                            // deal with array values
                            final Object[] values = value instanceof Object[] ? (Object[]) value : toObjectArray(value);
                            path.addAll(Arrays.asList(values));

                            for (int j = 0; j < values.length; j++) {
                                groupBy.add(treeMapField);
                                childrenGroupBy.add(childrenGroupByTreeMapField);
                            }
                        } else {
                            // standard handling for each column value
                            TreeMapFieldSettings<Color, Font> fieldSetting = getSettings().getFieldSettings(treeMapField);
                            if (value != null) {
                                Object formatted;
                                if (fieldSetting.getFormat() != null) {
                                    formatted = fieldSetting.getFormat().format(value, false);
                                    path.add(formatted);
                                } else {
                                    path.add(value);
                                }
                                groupBy.add(treeMapField);
                                childrenGroupBy.add(childrenGroupByTreeMapField);
                            }
                        }
                    }
                } else {
                    path = Collections.emptyList();
                    groupBy = Collections.emptyList();
                    childrenGroupBy = Collections.emptyList();
                }
                // Places the row into the tree under parentTreeMapNode; an empty path attaches the
                // leaf directly to it.
                addChild(parentTreeMapNode, path, groupBy, childrenGroupBy, row);
            }
        }

        // false means every row was processed without cancellation.
        return false;
    }

    /**
     * Copies any array, including primitive ones, element by element through reflection; for
     * example int[]{1, 2} becomes an Object[] holding Integer 1 and Integer 2.
     */
    private static Object[] toObjectArray(Object array) {
        final Object[] values = new Object[Array.getLength(array)];
        for (int i = 0; i < values.length; i++) {
            values[i] = Array.get(array, i);
        }
        return values;
    }

    /**
     * Descends from treeMapNode one level per path entry, reusing a child with a matching label
     * and creating a parent node otherwise, so rows with equal leading labels share one branch.
     * groupBy and childrenGroupBy must be at least as long as path. The row's leaf goes under the
     * deepest node reached, which is treeMapNode itself when the path is empty.
     */
    protected void addChild(N treeMapNode, List<Object> path, List<TreeMapField> groupBy, List<TreeMapField> childrenGroupBy, Row row) {
        N currentNode = treeMapNode;
        for (int i = 0; i < path.size(); i++) {
            Object labelName = path.get(i);
            AbstractTreeMapNode node;
            // The child-count check skips the label search on nodes that have no children yet.
            if (!hasNoChildren(currentNode) && findChild(currentNode, labelName) != null) {
                node = findChild(currentNode, labelName);
            } else {
                node = createParentNode(labelName, groupBy.get(i), childrenGroupBy.get(i));
                addChild(currentNode, node);
            }
            currentNode = (N) node;
        }
        addChild(currentNode, createLeafNode(row));

    }

    @Override
    public TreeMapField getTreeMapField(int index) {
        // Indices outside the column range, including negative ones, yield a new NoTreeMapField
        // instead of an exception.
        if (index >= 0 && index < dataFrame.getColumnCount()) {
            return getTreeMapField(dataFrame.getColumnKey(index));
        } else {
            return new NoTreeMapField();
        }
    }

    @Override
    public TreeMapField getTreeMapField(Column column) {
        if (column != null) {
            final TreeMapField treeMapField;
            // Creates and caches a field the first time a column is requested, and later calls
            // return that same instance; a null column gets an uncached NoTreeMapField.
            if (fieldsByColumn.containsKey(column)) {
                treeMapField = fieldsByColumn.get(column);
            } else {
                treeMapField = createTreeMapField(column);
                fieldsByColumn.put(column, treeMapField);
            }
            return treeMapField;
        } else {
            return new NoTreeMapField();
        }
    }

    protected TreeMapField createTreeMapField(Column column) {
        return new DefaultTreeMapField(this, column);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TreeMapField getTreeMapFieldByName(String name) {
        // Requires a data frame, and the asserts check this only when assertions are enabled.
        // Returns the field of the first column whose name equals the argument, or null when no
        // column has that name.
        assert dataFrame != null;
        assert dataFrame.columns() != null;

        for (final Column column : dataFrame.columns()) {
            final String columnName = dataFrame.getColumnName(column);
            if (columnName.equals(name)) {
                return getTreeMapField(dataFrame.getColumnAddress(column));
            }
        }

        return null;
    }

    @Override
    public DataFrame<Row, Column, ?> getDataFrame() {
        return dataFrame;
    }

    @Override
    public int getRowCount() {
        // The counts fall back to 0 without a data frame, whereas columns and getColumnClass
        // require one to be set.
        return dataFrame != null ? dataFrame.getRowCount() : 0;
    }

    @Override
    public int getColumnCount() {
        return dataFrame != null ? dataFrame.getColumnCount() : 0;
    }

    @Override
    public Iterable<Column> columns() {
        return dataFrame.columns();
    }

    @Override
    public String getColumnName(Column column) {
        return dataFrame != null ? dataFrame.getColumnName(column) : null;
    }

    @Override
    public Class<?> getColumnClass(Column column) {
        return dataFrame.getColumnClass(column);
    }

    @Override
    public synchronized Object getValueAt(N treeMapNode, Column column) {
        // Only nodes that carry a row, such as leaves, have cell values; any node without a row
        // yields null.
        final Row row = treeMapNode.getRow();
        if (row != null) {
            return dataFrame.getValueAt(row, column);
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEveryValueUnique(TreeMapField<N, Column> treeMapField) {
        // Float and Double fields are reported as unique without scanning. Other types scan the
        // rows and stop at the first repeated value, with null counted as a value; an empty frame
        // counts as unique.
        boolean isEveryValueUnique = (treeMapField.getType() == Float.class || treeMapField.getType() == Double.class);
        if (!isEveryValueUnique) {
            isEveryValueUnique = true;
            final Set<Object> values = new HashSet<Object>();
            final Series column = dataFrame.getColumn(treeMapField.getIndex());
            for (final Row row : dataFrame.rows()) {
                final Object value = column.get(row);
                if (values.contains(value)) {
                    return false;
                } else {
                    values.add(value);
                }
            }
        }
        return isEveryValueUnique;
    }

    @Override
    public Double getNumericMax(TreeMapField<N, Column> treeMapField) {
        if (treeMapField != null && treeMapField.isValid()) {
            synchronized(numericMinCache) {
                // Computed once per field from the column statistics and then cached. A null max
                // is cached as well, since containsKey tells a stored null apart from a missing
                // entry. Null or invalid fields return null and are not cached.
                if (!numericMaxCache.containsKey(treeMapField)) {
                    Number number = DataFrameHelper.getColumnStatistics(dataFrame, treeMapField.getIndex()).getMax();
                    if (number != null) {
                        numericMaxCache.put(treeMapField, number.doubleValue());
                    } else {
                        numericMaxCache.put(treeMapField, null);
                    }
                }

                return numericMaxCache.get(treeMapField);
            }
        } else {
            return null;
        }
    }

    @Override
    public Double getNumericMin(TreeMapField<N, Column> treeMapField) {
        if (treeMapField != null && treeMapField.isValid()) {
            synchronized (numericMinCache) {
                if (!numericMinCache.containsKey(treeMapField)) {
                    // Same caching as for the maximum: a null minimum is stored so the statistics
                    // are not recomputed on every call.
                    Number number = DataFrameHelper.getColumnStatistics(dataFrame, treeMapField.getIndex()).getMin();
                    if (number != null) {
                        numericMinCache.put(treeMapField, number.doubleValue());
                    } else {
                        numericMinCache.put(treeMapField, null);
                    }
                }

                return numericMinCache.get(treeMapField);
            }
        } else {
            return null;
        }
    }

    /**
     * An explicit value replaces the computed maximum until the next data frame change clears the
     * cache; the layout is rescheduled so the new value takes effect.
     */
    @Override
    public void setNumericMax(TreeMapField treeMapField, double value) {
        synchronized (numericMinCache) {
            numericMaxCache.put(treeMapField, value);
        }
        scheduleUpdateLayout();
    }

    @Override
    public void setNumericMin(TreeMapField treeMapField, double value) {
        synchronized (numericMinCache) {
            numericMinCache.put(treeMapField, value);
        }
        scheduleUpdateLayout();
    }

    @Override
    public MutableColorMap createDefaultColorMap(TreeMapField<N, Column> treeMapField) {
        // The continuous color map spans the column's min and max taken straight from the
        // statistics, not values set through setNumericMin or setNumericMax.
        DataFrameHelper.ColumnStatistics columnStatistics = DataFrameHelper.getColumnStatistics(dataFrame, treeMapField.getIndex());

        return DataFrameColorMapFactory.createColorMap(colorMapFactory,
                dataFrame, treeMapField.getIndex(), columnStatistics.getMin(), columnStatistics.getMax());
    }

    @Override
    protected MutableColorMap<Color> createCategoricalColorMap(TreeMapField<N, Column> treeMapField) {
        return DataFrameColorMapFactory.createQualitativeColorMap(colorMapFactory,
                dataFrame, treeMapField.getIndex());
    }

    /**
     * Reacts to data frame changes. Cached min/max values and aggregates are discarded first,
     * since any value may have changed, and then table listeners are notified.
     */
    final DataFrameListener<Row, Column> dataFrameListener = new DataFrameListener<Row, Column>() {
        public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
            final TreeMapField<N, Column>[] groupByTreeMapFields = _settings.getGroupByTreeMapFields();
            synchronized (numericMinCache) {
                numericMinCache.clear();
                numericMaxCache.clear();
            }
            clearAggregationCache();
            fireTableModelChanged();

            // A null set of affected columns leaves the extent of the change unknown, so the whole
            // hierarchy is rebuilt.
            if (event.getAffectedColumns() == null) {
                scheduleUpdateGroupBy();
                return;
            }

            // Without group-by fields the tree structure does not depend on values, so only the
            // layout is redone.
            if (groupByTreeMapFields == null) {
                scheduleUpdateLayout();
                return;
            }

            // find if group-by treeMapFields are affected
            for (final TreeMapField<N, Column> treeMapField : groupByTreeMapFields) {
                // A change in any valid group-by column can move rows between nodes and so
                // requires regrouping; column keys are compared with ==.
                if (treeMapField != null && treeMapField.isValid()) {
                    for (final Column column : event.getAffectedColumns()) {
                        if (treeMapField.getIndex() == column) {
                            scheduleUpdateGroupBy();
                            return;
                        }
                    }
                }
            }

            // None of the changed columns is a group-by column, so the existing nodes are kept and
            // only the layout is rescheduled.
            scheduleUpdateLayout();
        }
    };
}

/*
 * Keeps the tree that subclasses build through createRootNode and doGroupBy, and reruns grouping,
 * layout and colouring when settings, filters or the current root change. Requests go through
 * schedule, which merges flags under a lock; the thread that finds no update running becomes the
 * updater and loops in update until no flag is left, and waitUntilReady blocks other threads until
 * it is done. A new grouping request cancels a running grouping through the worker, and the loop
 * starts again. Parents' aggregate values are cached per node and field, and that cache is emptied
 * by each grouping, layout and colouring. Probing drives highlighting: the probed node and its
 * ancestors below the root.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.CPImageFactory;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds and keeps the tree of a treemap. A change of the settings regroups the rows, lays the
 * nodes out anew or colours them anew, as the settings event asks, and then tells the listeners.
 * The work runs in the thread that asked for it; a request made while it runs is done right after.
 * <p>
 * Layout: every leaf gets a size from the size field (scaled, 1 without a size field, 0 for no or
 * a negative value), every parent the sum of its children. Starting at the current root, which
 * fills the dimension, each parent's children are ordered and laid out inside the parent's nested
 * shape by the algorithm of the parent's group-by field.
 */
public abstract class AbstractTreeMapModel<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> implements TreeMapModel<N, Row, Column, Color, Font> {

    /**
     * Name of the progress property: set to 0.0 when an update pass starts and back to 1.0 when
     * the pass ends.
     */
    public static final String PROPERTY_PROGRESS = "progress";

    protected final CPFactory<?, Font, ?, Color> factory;
    protected final ColorMapFactory<Color> colorMapFactory;
    protected final CPImageFactory imageFactory;
    /**
     * Its change events are turned into pending flags by the listener added in the constructor.
     */
    protected final DefaultTreeMapSettings<N, Row, Column, Color, Font> _settings;
    /**
     * The leaf of each row, filled while grouping.
     */
    protected final Map<Row, N> rowNode = new ConcurrentHashMap<Row, N>();

    /**
     * Written by the updating thread and read by others, hence volatile; both are replaced only
     * after a grouping that was not cancelled.
     */
    private volatile N root;
    private volatile N currentRoot;
    /**
     * Largest leaf size found by the last layout; reset to 0 before sizing.
     */
    private double maximumSize;

    private final MutableProperties<String> properties = new SimpleProperties();
    private final List<TreeMapListener> listeners = new CopyOnWriteArrayList<TreeMapListener>();
    private final MutableSingleSelection<N> probing = new SimpleSingleSelection<N>();
    private final MutableSelection<N> highlighting = new SimpleSelection<N>();
    private final MutableSelection<N> selection = new SimpleSelection<N>();
    private final MutableFilter<N> filter = new SimpleFilter<N>();
    private final MutableFilter<N> search = new SimpleFilter<N>();

    /**
     * Per parent node, the aggregate of each field, or NONE when it came out null.
     */
    private final Map<N, Map<TreeMapField<N, Column>, Object>> aggregationCache = new ConcurrentHashMap<>();
    /**
     * Filled lazily, once per column; the maps are touched only inside the synchronized getters.
     */
    private final Map<Column, MutableColorMap<Color>> predefinedColorMaps = new HashMap<>();
    private final Map<Column, MutableColorMap<Color>> categoricalColorMaps = new HashMap<>();
    private CPFormat numberFormat;
    private CPFormat dateFormat;

    /**
     * Guards the three pending flags and updater, the thread running update or null.
     */
    private final Object lock = new Object();
    private boolean pendingGroupBy;
    private boolean pendingLayout;
    private boolean pendingColors;
    private Thread updater;

    private final TreeMapWorker worker = new TreeMapWorker() {
        @Override
        public boolean isCancelled() {
            synchronized (lock) {
                // Reports cancellation whenever a new grouping request is pending; doGroupBy and
                // the layout algorithms receive this worker.
                return pendingGroupBy;
            }
        }
    };

    protected AbstractTreeMapModel(CPFactory<?, Font, ?, Color> factory, ColorMapFactory<Color> colorMapFactory, CPImageFactory imageFactory) {
        this.factory = factory;
        this.colorMapFactory = colorMapFactory;
        this.imageFactory = imageFactory;
        // Progress starts at 1.0, as after a finished update.
        properties.createProperty(PROPERTY_PROGRESS, 1.0);
        _settings = new DefaultTreeMapSettings<>(this, factory);
        _settings.addTreeMapSettingsListener(new TreeMapSettingsListener() {
            @Override
            public void settingsChanged(TreeMapSettingsEvent event) {
                schedule(event.isGroupByChanged(), event.isLayoutChanged(), event.isColorsChanged());
            }
        });
        probing.addSingleSelectionListener(new SingleSelectionListener<N>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<N> event) {
                // Collects the probed node and its ancestors up to, not including, the root: with
                // root→A→B, probing B gives [B, A]; a null selection gives an empty path and
                // clears the highlighting.
                List<N> path = new ArrayList<N>();
                for (N node = event.getCurrentSelection(); node != null && !node.isRoot(); node = node.getParent()) {
                    path.add(node);
                }
                highlighting.setSelectedIterable(path);
            }
        });
        FilterListener<N> filterListener = new FilterListener<N>() {
            @Override
            public void filterChanged(FilterEvent event) {
                // A filter or search change re-lays out only while its results are hidden;
                // otherwise this listener asks for no update.
                if (Boolean.TRUE.equals(_settings.isHideFilterResults()) || Boolean.TRUE.equals(_settings.isHideSearchResults())) {
                    scheduleUpdateLayout();
                }
            }
        };
        filter.addFilterListener(filterListener);
        search.addFilterListener(filterListener);
    }

    /**
     * Chooses the fields a table is usually shown with: the first numeric column sizes the
     * nodes, the second (else the first) colours them, the first other column whose values are
     * all different (else the first other column) labels them, and the tooltip shows every column.
     */
    protected void initDefaults() {
        // Example: columns name (text, all values different), price and qty (numeric) give size
        // price, colour qty, label name. Visual columns take no role except in the tooltip.
        TreeMapField<N, Column> size = null;
        TreeMapField<N, Column> color = null;
        TreeMapField<N, Column> label = null;
        TreeMapField<N, Column> uniqueLabel = null;
        List<TreeMapField<N, Column>> all = new ArrayList<>();
        for (int i = 0; i < getColumnCount(); i++) {
            TreeMapField<N, Column> field = getTreeMapField(i);
            all.add(field);
            if (isNumericType(field)) {
                if (size == null) {
                    size = field;
                } else if (color == null) {
                    color = field;
                }
            } else if (!isVisualType(field)) {
                if (label == null) {
                    label = field;
                }
                // Uniqueness is only checked for text-like columns and only until one is found.
                if (uniqueLabel == null && isEveryValueUnique(field)) {
                    uniqueLabel = field;
                }
            }
        }
        if (uniqueLabel != null) {
            label = uniqueLabel;
        }
        _settings.setToolTipTreeMapFields(all.toArray(new TreeMapField[0]));
        _settings.setLabelTreeMapFields(label != null ? new TreeMapField[]{label} : new TreeMapField[0]);
        _settings.setSizeTreeMapField(size != null ? size : new NoTreeMapField<N, Column>());
        // With a single numeric column, size and colour use the same field.
        _settings.setColorTreeMapField(color != null ? color : size != null ? size : new NoTreeMapField<N, Column>());
    }

    @Override
    public TreeMapSettings<N, Column, Color, Font> getSettings() {
        return _settings;
    }

    @Override
    public MutableProperties<String> getProperties() {
        return properties;
    }

    @Override
    public void addListener(TreeMapListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TreeMapListener listener) {
        listeners.remove(listener);
    }

    protected void fireTableModelChanged() {
        // Listeners sit in a copy-on-write list, so one can be added or removed while events are
        // being fired.
        for (TreeMapListener listener : listeners) {
            listener.tableModelChanged();
        }
    }

    protected void fireTreeMapChanged(TreeMapEvent event) {
        for (TreeMapListener listener : listeners) {
            listener.treeMapChanged(event);
        }
    }

    // updates

    protected void scheduleUpdateGroupBy() {
        // A new grouping implies a new layout and new colours, and a layout implies new colours.
        schedule(true, true, true);
    }

    protected void scheduleUpdateLayout() {
        schedule(false, true, true);
    }

    protected void scheduleUpdateColors() {
        schedule(false, false, true);
    }

    /**
     * Does the asked work now, unless an update is running: then that update does it next.
     */
    private void schedule(boolean groupBy, boolean layout, boolean colors) {
        synchronized (lock) {
            // Flags are OR-ed, so several requests made during one pass collapse into one more
            // pass.
            pendingGroupBy |= groupBy;
            pendingLayout |= layout;
            pendingColors |= colors;
            // Returns when another update is running, including one in this very thread (a
            // listener calling back from fireTreeMapChanged), or when nothing was asked.
            if (updater != null || !(groupBy || layout || colors)) {
                return;
            }
            // The updater is claimed while the lock is still held, so a second caller cannot start
            // a concurrent update.
            updater = Thread.currentThread();
        }
        update();
    }

    private void update() {
        try {
            while (true) {
                boolean groupBy;
                boolean layout;
                synchronized (lock) {
                    groupBy = pendingGroupBy;
                    // Grouping builds new nodes without shapes, so it always forces a layout.
                    layout = pendingLayout || groupBy;
                    if (!groupBy && !layout && !pendingColors) {
                        return;
                    }
                    // Flags are cleared before the work, so requests arriving during it are found
                    // on the next pass.
                    pendingGroupBy = false;
                    pendingLayout = false;
                    pendingColors = false;
                }
                properties.setValue(PROPERTY_PROGRESS, 0.0);
                // A cancelled grouping skips layout, colours and the event; the request that
                // cancelled it has already set its flags.
                if (groupBy && groupBy()) {
                    continue;
                }
                if (layout) {
                    layout();
                }
                // Colours are redone on every pass, whatever was asked.
                color();
                properties.setValue(PROPERTY_PROGRESS, 1.0);
                // The event tells listeners whether grouping and layout ran in this pass.
                fireTreeMapChanged(new TreeMapEvent(groupBy, layout));
            }
        } finally {
            // Gives up the updater role and wakes waiting threads, also when a stage throws.
            synchronized (lock) {
                updater = null;
                lock.notifyAll();
            }
        }
    }

    /**
     * Returns at once in the thread that runs the update.
     */
    @Override
    public void waitUntilReady() {
        synchronized (lock) {
            // The updating thread itself returns at once, since waiting on its own update would
            // never end; an interrupt restores the flag and returns early.
            while (updater != null && updater != Thread.currentThread()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Builds the tree anew; returns true when a newer request cancelled it.
     */
    private boolean groupBy() {
        // The first valid group-by field decides how the root's children are grouped; null when
        // there is none.
        TreeMapField<N, Column> first = null;
        TreeMapField<N, Column>[] groupBy = _settings.getGroupByTreeMapFields();
        if (groupBy != null) {
            for (TreeMapField<N, Column> field : groupBy) {
                if (field != null && field.isValid()) {
                    first = field;
                    break;
                }
            }
        }
        // Emptied before the subclass fills it again for the new tree.
        rowNode.clear();
        @SuppressWarnings("unchecked")
        N newRoot = (N) createRootNode(first);
        // On cancellation the old root, caches and selections stay as they were.
        if (doGroupBy(newRoot, worker)) {
            return true;
        }
        // Caches, probing and selection refer to nodes of the old tree, so they are cleared, and
        // the current root goes back to the new root.
        aggregationCache.clear();
        probing.clearSelection();
        selection.clearSelection();
        root = newRoot;
        currentRoot = newRoot;
        return false;
    }

    private void layout() {
        N start = currentRoot;
        if (start == null) {
            return;
        }
        aggregationCache.clear();
        // Sizes are computed before the dimension check, so sizes are up to date even when no
        // dimension is set.
        maximumSize = 0;
        computeSize(start);
        Dimension dimension = _settings.getDimension();
        if (dimension == null) {
            return;
        }
        Rectangle2D bounds = new Rectangle2D.Double(0, 0, dimension.getWidth(), dimension.getHeight());
        start.setShape(bounds);
        // A linked set starts and finishes each algorithm once, the default one first, then in
        // group-by order.
        Set<Algorithm> algorithms = new LinkedHashSet<>();
        algorithms.add(_settings.getDefaultFieldSettings().getAlgorithm());
        TreeMapField<N, Column>[] groupBy = _settings.getGroupByTreeMapFields();
        if (groupBy != null) {
            for (TreeMapField<N, Column> field : groupBy) {
                algorithms.add(_settings.getFieldSettings(field).getAlgorithm());
            }
        }
        for (Algorithm algorithm : algorithms) {
            algorithm.startLayout(bounds, this, start, worker);
        }
        // The current root's algorithm picks the traversal; with the breadth-first order of
        // AbstractAlgorithm each parent has its shape before its children are laid out.
        Algorithm rootAlgorithm = _settings.getFieldSettings(start.getGroupByField()).getAlgorithm();
        for (Object node : rootAlgorithm.iterator(this, start)) {
            @SuppressWarnings("unchecked")
            N parent = (N) node;
            // Parents without children need no layout.
            if (!parent.hasNoChildren()) {
                layoutChildren(start, parent);
            }
        }
        for (Algorithm algorithm : algorithms) {
            algorithm.finishLayout(bounds, this, start);
        }
    }

    /**
     * Sizes the leaves below the node from the size field and each parent by the sum of its
     * children; hidden filtered or searched out leaves get 0.
     */
    private double computeSize(N node) {
        // Example: leaves sized 3 and 5 give their parent 8; maximumSize becomes 5.
        double size = 0;
        if (node.isLeaf()) {
            if ((Boolean.TRUE.equals(_settings.isHideFilterResults()) && filter.isFiltered(node))
                    || (Boolean.TRUE.equals(_settings.isHideSearchResults()) && search.isFiltered(node))) {
                size = 0;
            } else {
                size = leafSize(node);
            }
            maximumSize = Math.max(maximumSize, size);
        } else {
            for (N child : node.getChildren()) {
                size += computeSize(child);
            }
        }
        node.setSize(size);
        return size;
    }

    private double leafSize(N node) {
        TreeMapField<N, Column> field = _settings.getSizeTreeMapField();
        if (field == null || !field.isValid()) {
            // Without a valid size field every leaf counts 1, so a parent's size is its number of
            // leaves.
            return 1;
        }
        Object value = getValueAt(node, field.getIndex());
        double v;
        if (value instanceof Number) {
            v = ((Number) value).doubleValue();
        } else if (value instanceof Date) {
            // Dates are sized by their milliseconds.
            v = ((Date) value).getTime();
        } else {
            return 0;
        }
        Scale scale = _settings.getFieldSettings(field).getScale();
        if (scale != null) {
            Double min = getNumericMin(field);
            Double max = getNumericMax(field);
            // The scale receives the field's numeric minimum and maximum, with 0 for either when
            // unknown.
            v = scale.transform(v, min != null ? min : 0, max != null ? max : 0);
        }
        // NaN, infinite and negative values all count as 0.
        return Double.isNaN(v) || Double.isInfinite(v) || v < 0 ? 0 : v;
    }

    private void layoutChildren(N start, N parent) {
        List<N> list = new ArrayList<N>();
        for (N child : parent.getChildren()) {
            list.add(child);
        }
        // Copied into an array so the ordering can return the children in a new order.
        MutableTreeMapNode[] children = list.toArray(new MutableTreeMapNode[0]);
        Shape shape = parent.getShape();
        TreeMapFieldSettings<Color, Font> fieldSettings = _settings.getFieldSettings(parent.getGroupByField());
        Algorithm algorithm = fieldSettings.getAlgorithm();
        // Children of a shapeless parent get no shape; when the traversal reaches them, their own
        // children get none either.
        if (shape == null || !algorithm.isCompatible(shape)) {
            for (MutableTreeMapNode child : children) {
                child.setShape(null);
            }
            return;
        }
        // Children are placed inside the nested shape, not the parent's full shape.
        Shape nested = fieldSettings.getNesting().getNested(this, start, parent, shape);
        parent.setNestedShape(nested);
        double sum = 0;
        for (MutableTreeMapNode child : children) {
            sum += child.getSize();
        }
        // The algorithm receives the sorted children, their total size and the ordering's two
        // vanishing points.
        MutableTreeMapNode[] ordered = fieldSettings.getOrdering().sort(this, children, fieldSettings.getOrderingDirection());
        algorithm.breadthFirstLayout(nested, parent, ordered, sum, fieldSettings.getOrderingHorizontalVanishingPoint(),
                fieldSettings.getOrderingVerticalVanishingPoint(), worker);
    }

    /**
     * Colours every node by the colour map of the colour field; without one, all get light gray.
     */
    private void color() {
        // Colours the whole tree from the root, not just below the current root.
        N r = root;
        if (r == null) {
            return;
        }
        aggregationCache.clear();
        TreeMapField<N, Column> field = _settings.getColorTreeMapField();
        MutableColorMap<Color> colorMap = field != null && field.isValid() ? getColorMap(field) : null;
        CPColor<Color> gray = factory.createRGBColor(200, 200, 200);
        for (N node : depthFirstIterator(r)) {
            // Parents get the colour of their aggregate value, so their colour depends on the
            // field's aggregation.
            node.setColor(colorMap != null ? colorMap.getColor(getAggregateValue(node, field)) : gray);
        }
    }

    protected void clearAggregationCache() {
        aggregationCache.clear();
    }

    protected abstract AbstractTreeMapNode createRootNode(TreeMapField<N, Column> childrenGroupByField);

    /**
     * Adds the nodes of the rows below the given root; returns true when the worker was cancelled.
     */
    protected abstract boolean doGroupBy(N root, TreeMapWorker worker);

    protected abstract MutableColorMap<Color> createCategoricalColorMap(TreeMapField<N, Column> field);

    CPImage createImage(int width, int height) {
        return imageFactory.createImage(width, height);
    }

    // tree

    @Override
    public N getRoot() {
        return root;
    }

    @Override
    public N getCurrentRoot() {
        return currentRoot;
    }

    /**
     * The new current root fills the dimension after the next layout, which starts at once.
     */
    @Override
    public void setCurrentRoot(N node) {
        // Setting the node already current starts no layout.
        if (currentRoot != node) {
            currentRoot = node;
            scheduleUpdateLayout();
        }
    }

    @Override
    public boolean isLeaf(N node) {
        return node.isLeaf();
    }

    @Override
    public boolean hasNoChildren(N node) {
        return node.hasNoChildren();
    }

    @Override
    public int getLevel(N node) {
        // Counts ancestors: the root is at level 0, its children at 1.
        int level = 0;
        for (N parent = node.getParent(); parent != null; parent = parent.getParent()) {
            level++;
        }
        return level;
    }

    @Override
    public Iterable<N> depthFirstIterator(final N node) {
        // Each call to iterator() creates a new iterator, so the Iterable can be traversed
        // repeatedly.
        return () -> new DepthFirstIterator<N, Row, Column>(this, node);
    }

    @Override
    public Iterable<N> breadthFirstIterator(final N node) {
        return () -> new BreadthFirstIterator<N, Row, Column>(this, node);
    }

    @Override
    public Iterable<N> preorderEnumeration(N node) {
        return depthFirstIterator(node);
    }

    @Override
    public Iterable<N> parentPreorderEnumeration(final N node) {
        return () -> new TypeParentDepthFirstIterator<N, Row, Column>(this, node);
    }

    @Override
    public TreeMapField<N, Column> getGroupByField(N node) {
        return node.getGroupByField();
    }

    // layout

    @Override
    public Shape getShape(N node) {
        return node.getShape();
    }

    @Override
    public Shape getNestedShape(N node) {
        return node.getNestedShape();
    }

    @Override
    public Rectangle2D getBounds(N node) {
        Shape shape = node.getShape();
        // Null for a node the last layout left without a shape.
        return shape != null ? shape.getBounds2D() : null;
    }

    @Override
    public double getSize(N node) {
        return node.getSize();
    }

    @Override
    public double getMaximumSize() {
        return maximumSize;
    }

    @Override
    public CPColor<Color> getColor(N node) {
        return node.getColor();
    }

    private double lightSourceLength() {
        double x = _settings.getLightSourceX();
        double y = _settings.getLightSourceY();
        double z = _settings.getLightSourceZ();
        // Example: a light source at (1, 1, 1) has length √3 ≈ 1.732, so each normalized component
        // is about 0.577.
        return Math.sqrt(x * x + y * y + z * z);
    }

    @Override
    public double getNormalizedLightSourceX() {
        return _settings.getLightSourceX() / lightSourceLength();
    }

    @Override
    public double getNormalizedLightSourceY() {
        return _settings.getLightSourceY() / lightSourceLength();
    }

    @Override
    public double getNormalizedLightSourceZ() {
        return _settings.getLightSourceZ() / lightSourceLength();
    }

    // values

    /**
     * A leaf's own value. For a parent: with a numeric or temporal field, the field's aggregation
     * of its leaves' values (size-weighted when the aggregation asks for it); with another field,
     * the value all its leaves share, else null.
     */
    @Override
    public Object getAggregateValue(N node, TreeMapField<N, Column> field) {
        if (node == null || field == null || !field.isValid()) {
            return null;
        }
        if (node.isLeaf()) {
            return getValueAt(node, field.getIndex());
        }
        // Leaves are read directly; only parents use the cache.
        Map<TreeMapField<N, Column>, Object> values = aggregationCache.computeIfAbsent(node, n -> new ConcurrentHashMap<>());
        Object value = values.get(field);
        // NONE stands for a cached null, because a ConcurrentHashMap cannot hold null values and a
        // missing entry would otherwise be recomputed each time.
        if (value == null && !values.containsKey(field)) {
            value = aggregate(node, field);
            values.put(field, value != null ? value : NONE);
        }
        return value == NONE ? null : value;
    }

    private static final Object NONE = new Object();

    private Object aggregate(N node, TreeMapField<N, Column> field) {
        List<N> leaves = new ArrayList<N>();
        for (N n : depthFirstIterator(node)) {
            if (n.isLeaf()) {
                leaves.add(n);
            }
        }
        boolean temporal = isTemporalType(field);
        if (isNumericType(field) || temporal) {
            Aggregation aggregation = _settings.getFieldSettings(field).getAggregation();
            if (aggregation == null) {
                return null;
            }
            List<double[]> pairs = new ArrayList<double[]>();
            double weights = 0;
            for (N leaf : leaves) {
                Object v = getValueAt(leaf, field.getIndex());
                // Values that are neither numbers nor dates become NaN and are skipped along with
                // their sizes.
                double d = v instanceof Number ? ((Number) v).doubleValue() : v instanceof Date ? ((Date) v).getTime() : Double.NaN;
                if (!Double.isNaN(d)) {
                    pairs.add(new double[]{d, leaf.getSize()});
                    weights += leaf.getSize();
                }
            }
            double[] values = new double[pairs.size()];
            for (int i = 0; i < values.length; i++) {
                double[] pair = pairs.get(i);
                // Each value becomes value × size × count / total size, so the plain average of
                // the results equals the size-weighted average. Example: 10 (size 1) and 20 (size
                // 3) give 5 and 30, whose average 17.5 equals (10 + 60) / 4.
                values[i] = aggregation.requestSizeWeightValues() ? (weights > 0 ? pair[0] * pair[1] * values.length / weights : 0) : pair[0];
            }
            Double result = aggregation.aggregate(values);
            // A temporal result is turned back into a date from its milliseconds.
            return result != null && temporal ? new Date(result.longValue()) : result;
        }
        Object common = null;
        boolean firstLeaf = true;
        for (N leaf : leaves) {
            Object v = getValueAt(leaf, field.getIndex());
            if (firstLeaf) {
                common = v;
                // The first leaf sets the common value; any later leaf that differs, nulls
                // included, makes the result null, and a parent with no leaves gets null.
                firstLeaf = false;
            } else if (common == null ? v != null : !common.equals(v)) {
                return null;
            }
        }
        return common;
    }

    /**
     * The aggregate value through the field's format; numbers and dates without one through the
     * factory's decimal and date formats; no value as an empty text.
     */
    @Override
    public String getStringValue(N node, TreeMapField<N, Column> field) {
        Object value = getAggregateValue(node, field);
        if (value == null) {
            return "";
        }
        CPFormat format = _settings.getFieldSettings(field).getFormat();
        // Only Double and Float use the decimal format; other numbers without a field format go
        // through String.valueOf.
        if (format == null && (value instanceof Double || value instanceof Float)) {
            if (numberFormat == null) {
                numberFormat = factory.getFormatFactory().createDecimalFormat();
            }
            format = numberFormat;
        } else if (format == null && value instanceof Date) {
            if (dateFormat == null) {
                dateFormat = factory.getFormatFactory().createDateOrDateTimeFormat();
            }
            format = dateFormat;
        }
        return format != null ? format.format(value) : String.valueOf(value);
    }

    private Class<?> type(TreeMapField<N, Column> field) {
        // A null or invalid field has no type, so all three type checks return false for it.
        return field != null && field.isValid() ? field.getType() : null;
    }

    @Override
    public boolean isNumericType(TreeMapField<N, Column> field) {
        Class<?> type = type(field);
        return type != null && factory.isNumericType(type);
    }

    @Override
    public boolean isTemporalType(TreeMapField<N, Column> field) {
        Class<?> type = type(field);
        return type != null && factory.isTemporalType(type);
    }

    @Override
    public boolean isVisualType(TreeMapField<N, Column> field) {
        Class<?> type = type(field);
        return type != null && factory.isVisualType(type);
    }

    // colours

    @Override
    public MutableColorMap<Color> getColorMap(TreeMapField<N, Column> field) {
        MutableColorMap<Color> colorMap = _settings.getFieldSettings(field).getColorMap();
        // Falls back to the column's predefined colour map when the field settings hold none.
        return colorMap != null ? colorMap : getPredefinedColorMap(field.getIndex());
    }

    @Override
    public synchronized MutableColorMap<Color> getPredefinedColorMap(Column column) {
        // Created on first request and reused afterwards.
        return predefinedColorMaps.computeIfAbsent(column, c -> createDefaultColorMap(getTreeMapField(c)));
    }

    @Override
    public synchronized MutableColorMap<Color> getCategoricalColorMap(Column column) {
        return categoricalColorMaps.computeIfAbsent(column, c -> createCategoricalColorMap(getTreeMapField(c)));
    }

    @Override
    public MutableColorMap<Color> getCustomColorMap(Column column) {
        return getColorMap(getTreeMapField(column));
    }

    // interaction

    @Override
    public MutableSingleSelection<N> getProbing() {
        return probing;
    }

    @Override
    public Selection<N> getHighlighting() {
        return highlighting;
    }

    @Override
    public MutableSelection<N> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<N> getFilter() {
        return filter;
    }

    @Override
    public MutableFilter<N> getSearch() {
        return search;
    }
}

package com.daltevex.high_d.javafx;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.javafx.JavaFXExecutor;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.HighDFactory;
import com.daltevex.high_d.HighDSettings;
import com.daltevex.high_d.axis.AxisOrderDataFrame;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.barchart.BarChart;
import com.daltevex.high_d.barchart.javafx.JavaFXBarChart;
import com.daltevex.high_d.clustering.Clustering;
import com.daltevex.high_d.clustering.JavaFXClustering;
import com.daltevex.high_d.controlchart.ControlChart;
import com.daltevex.high_d.controlchart.ControlChartScatterPlotModel;
import com.daltevex.high_d.controlchart.javafx.JavaFXControlChart;
import com.daltevex.high_d.details.Details;
import com.daltevex.high_d.details.JavaFXDetails;
import com.daltevex.high_d.distributions.Distributions;
import com.daltevex.high_d.distributions.javafx.JavaFXDistributions;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.high_d.filters.javafx.DefaultJavaFXCategoricalFilterComponent;
import com.daltevex.high_d.filters.javafx.JavaFXFilters;
import com.daltevex.high_d.filters.javafx.JavaFXOrdinalFilterComponent;
import com.daltevex.high_d.heatmap.HeatMap;
import com.daltevex.high_d.heatmap.javafx.JavaFXHeatMap;
import com.daltevex.high_d.list.DefaultListModel;
import com.daltevex.high_d.list.ListView;
import com.daltevex.high_d.list.javafx.JavaFXListView;
import com.daltevex.high_d.mds.MDS;
import com.daltevex.high_d.mds.MDSScatterPlotModel;
import com.daltevex.high_d.mds.javafx.JavaFXMDS;
import com.daltevex.high_d.mds.tsne.JavaMatrixOperationsFactory;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.javafx.JavaFXParallelCoordinates;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.javafx.JavaFXParallelCoordinatesMatrix;
import com.daltevex.high_d.regression.JavaFXRegression;
import com.daltevex.high_d.regression.Regression;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.javafx.JavaFXScatterPlot;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.javafx.JavaFXScatterPlotMatrix;
import com.daltevex.high_d.som.SOM;
import com.daltevex.high_d.som.javafx.JavaFXSOM;
import com.daltevex.high_d.statistics.Statistics;
import com.daltevex.high_d.statistics.javafx.JavaFXStatistics;
import com.daltevex.high_d.table.JavaFXTable;
import com.daltevex.high_d.table.Table;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.high_d.tablelens.javafx.JavaFXTableLens;
import com.daltevex.high_d.treemap.HighDTreeMapModel;
import com.daltevex.igraphics.javafx.JavaFXImageFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.MultiBinningDimension;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.timer.CPExecutor;
import com.daltevex.visual.Visual;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.javafx.JavaFXTreeMap;

import java.text.Format;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * Factory to create high-dimensional visual queries based on <a href="https://docs.oracle.com/javase/8/javafx/api/toc.htm">JavaFX</a>.
 * <p>
 * <em>Caution</em>: Whereas this factory is fully functional, some of the resulting visualization components lack the comprehensive
 * functionality of their Swing-based counterparts.
 * </p>
 *
 * @see com.daltevex.high_d.HighDFactory
 * @see com.daltevex.high_d.swing.SwingHighDFactory
 */
public class JavaFXHighDFactory<Row, Column, Value> extends HighDFactory<Node, Color, Font, Format, Row, Column, Value> {

    /**
     * Constructs a {@code JavaFXHighDFactory} with a default set of {@link HighDSettings}. Useful
     * for the MVC paradigm.
     *
     * @see #JavaFXHighDFactory(HighDSettings)
     */
    public JavaFXHighDFactory() {
        // The default settings are built with the JavaFX cross-platform factory, so their colors
        // and fonts are JavaFX Color and Font values.
        this(new HighDSettings<Color, Font>(JavaFXFactory.getInstance()));
    }

    /**
     * Constructs a {@code JavaFXHighDFactory} with the given settings. Useful for the MVC paradigm.
     *
     * @param settings Custom high-dimensional settings.
     * @see #JavaFXHighDFactory(DataFrame)
     */
    public JavaFXHighDFactory(HighDSettings<Color, Font> settings) {
        super(settings, JavaFXColorMapFactory.getInstance(), JavaFXFactory.getInstance());
    }

    /**
     * Constructs a {@code JavaFXHighDFactory} with a given data frame.
     *
     * @param dataFrame Given data frame
     * @see #JavaFXHighDFactory(DataFrame, Visual)
     */
    public JavaFXHighDFactory(DataFrame<Row, Column, Value> dataFrame) {
        // The data frame goes last because this overload of the superclass constructor takes the
        // factories first.
        super(JavaFXColorMapFactory.getInstance(), JavaFXFactory.getInstance(), dataFrame);
    }

    /**
     * Constructs a {@code JavaFXHighDFactory} with a given data frame and visual.
     *
     * @param dataFrame Given data frame
     * @param visual    Given visual
     */
    public JavaFXHighDFactory(DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        super(JavaFXColorMapFactory.getInstance(), JavaFXFactory.getInstance(), dataFrame, visual);
    }

    /**
     * Creates a customized Java FX model-view factory for the given models and view objects.
     *
     * @param dataFrame               The given data frame
     * @param subsetDataFrame         The given subset data frame
     * @param annotationDataFrame     The given annotation data frame
     * @param visual                  The given visual object
     * @param axisHierarchy           The given hierarchy of axes used for most visualizations
     * @param filtersAxisHierarchy    The given hierarchy of axes used for filters
     * @param settings                The given settings
     */
    @SuppressWarnings("unused")
    public JavaFXHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> annotationDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, HighDSettings settings) {
        // The annotation frame is cast to a raw DataFrame because its wildcard row and value types
        // cannot be passed where the superclass expects a concrete DataFrame type; the cast is
        // unchecked.
        super(JavaFXColorMapFactory.getInstance(), JavaFXFactory.getInstance(), dataFrame, subsetDataFrame, (DataFrame) annotationDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings);
    }

    /**
     * @return A new factory for the given data frame
     */
    @Override
    public <Row, Column, Value> HighDFactory<Node, Color, Font, Format, Row, Column, Value> createHighDFactory(DataFrame<Row, Column, Value> dataFrame) {
        // These type parameters shadow the class's Row, Column and Value, so the new factory may
        // have different types. Only the data frame is passed, so this factory's settings and
        // visual are not carried over.
        return new JavaFXHighDFactory<>(dataFrame);
    }

    @Override
    public HighDFactory<Node, Color, Font, Format, Row, Column, Value> createHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> annotationDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, HighDSettings settings) {
        // Passes every given object on, so the new factory shares the caller's subset frame,
        // visual, hierarchies and settings instead of building defaults.
        return new JavaFXHighDFactory<>(dataFrame, subsetDataFrame, annotationDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings);
    }

    /**
     * @return A new {@link JavaFXParallelCoordinates}
     */
    @Override
    public ParallelCoordinates<Node, Color, Row, Column> createParallelCoordinates() {
        // The model is built first and the customize hook runs after construction, so the hook
        // always sees a complete component.
        JavaFXParallelCoordinates<Row, Column> javaFXParallelCoordinates = new JavaFXParallelCoordinates<>(createParallelCoordinatesModel());
        customizeParallelCoordinates(javaFXParallelCoordinates);
        return javaFXParallelCoordinates;
    }

    @Override
    public ParallelCoordinatesModel<Color, Row, Column> createParallelCoordinatesModel() {
        // Without a data frame the model is null, and the view is then built on a null model. The
        // raw cast bridges the default model's generic types to the declared return type.
        return (getDataFrame() != null) ? (ParallelCoordinatesModel) new DefaultParallelCoordinatesModel(getDataFrame(), getVisual(), getAxisHierarchy(), new DefaultParallelCoordinatesSettings()) : null;
    }

    /**
     * @return A new {@link JavaFXParallelCoordinatesMatrix}
     */
    @Override
    public ParallelCoordinatesMatrix<Node, Color, Row, Column> createParallelCoordinatesMatrix() {
        JavaFXParallelCoordinatesMatrix javaFXParallelCoordinatesMatrix = new JavaFXParallelCoordinatesMatrix<>(createParallelCoordinatesMatrixModel());
        customizeParallelCoordinatesMatrix(javaFXParallelCoordinatesMatrix);
        return javaFXParallelCoordinatesMatrix;
    }

    /**
     * Returns a new {@link JavaFXTableLens} instance.
     *
     * @return Object
     */
    @Override
    public TableLens<Node, Color, Row, Column> createTableLens() {
        // Without a data frame the no-argument constructor is used, so no model is created at all.
        JavaFXTableLens<Row, Column> javaFXTableLens = (getDataFrame() != null) ? new JavaFXTableLens<>(createTableLensModel()) : new JavaFXTableLens<>();
        customizeTableLens(javaFXTableLens);
        return javaFXTableLens;
    }

    /**
     * Returns a new {@link JavaFXScatterPlot} object.
     *
     * @return Scatter plot
     */
    @Override
    public ScatterPlot<Node, Color, Font, Row, Column> createScatterPlot() {
        // Delegates to the model overload so that customization happens in one place.
        return createScatterPlot(createScatterPlotModel());
    }

    /**
     * Returns a new {@link JavaFXScatterPlot} object for the given model.
     *
     * @param model ScatterPlotModel
     * @return Object
     */
    @Override
    public ScatterPlot<Node, Color, Font, Row, Column> createScatterPlot(ScatterPlotModel<Color, Row, Column> model) {
        JavaFXScatterPlot<Row, Column> javaFXScatterPlot = new JavaFXScatterPlot<>(model);
        customizeScatterPlot(javaFXScatterPlot);
        return javaFXScatterPlot;
    }

    /**
     * Returns a new MDS visualization with {@link CPExecutor}.
     *
     * @return Object
     */
    @Override
    public MDS<Node, Color, Font, Row, Column> createMDS() {
        JavaFXMDS<Row, Column> javaFXMDS = new JavaFXMDS<>(createMDSModel());
        customizeMDS(javaFXMDS);
        return javaFXMDS;
    }

    /**
     * Returns an MDS scatter plot model, or null if there is no data frame.
     *
     * @return Model
     */
    public MDSScatterPlotModel<Color, Row, Column> createMDSModel() {
        // Returns null when there is no data frame. The executor comes from createExecutor, so
        // overriding that method changes where MDS work is run. Axes are taken from the flat view
        // of the hierarchy.
        return (getDataFrame() != null) ? new MDSScatterPlotModel<>(getDataFrame(), getVisual(), getAxisHierarchy().getFlat(), JavaMatrixOperationsFactory.getInstance(), createExecutor()) : null;
    }

    /**
     * Returns a new {@link JavaFXExecutor}.
     *
     * @return Object
     */
    @Override
    public CPExecutor createExecutor() {
        // A new executor is returned on every call, so each MDS model gets its own.
        return new JavaFXExecutor();
    }

    /**
     * Returns a new {@link JavaFXControlChart} of the first two numerical columns on this factory's
     * visual.
     *
     * @return Control chart
     */
    @Override
    public ControlChart<Node, Color, Font, Row, Column> createControlChart() {
        JavaFXControlChart<Row, Column> javaFXControlChart = new JavaFXControlChart<>(new ControlChartScatterPlotModel<Color, Row, Column>(getCPFactory(), getDataFrame(), getVisual()));
        customizeScatterPlot(javaFXControlChart);
        return javaFXControlChart;
    }

    /**
     * Returns a customized {@link JavaFXScatterPlotMatrix} object.
     *
     * @return Object
     */
    @Override
    public ScatterPlotMatrix<Node, Color, Row, Column> createScatterPlotMatrix() {
        JavaFXScatterPlotMatrix<Row, Column> javaFXScatterPlotMatrix = new JavaFXScatterPlotMatrix<>(createScatterPlotMatrixModel());
        customizeScatterPlotMatrix(javaFXScatterPlotMatrix);
        return javaFXScatterPlotMatrix;
    }

    /**
     * Returns a customized {@link JavaFXDistributions} object.
     *
     * @return Object
     */
    @Override
    public Distributions<Node, Color, Row, Column, Value, ?> createDistributions() {
        JavaFXDistributions javaFXDistributions = new JavaFXDistributions<>(createDistributionsModel());
        customizeDistribution(javaFXDistributions);
        return javaFXDistributions;
    }

    /**
     * Returns a new {@link JavaFXStatistics} object and sets its model and axes.
     *
     * @return Object
     */
    @Override
    public Statistics<Node, Color, Format, Row, Column, Value> createStatistics() {
        JavaFXStatistics<Row, Column, Value> javaFXStatistics = new JavaFXStatistics<>();
        // The model is set before the customize hook runs, so the hook sees a component that
        // already has its data.
        javaFXStatistics.setModel(getDataFrame(), getVisual(), (AxisGroupModel) getAxisHierarchy().getFlat());
        customizeStatistics(javaFXStatistics);
        return javaFXStatistics;
    }

    /**
     * Returns a new {@link JavaFXTreeMap} object.
     *
     * @param <N> Nodes in tree map
     * @return Object
     */
    @Override
    public <N extends AbstractTreeMapNode<N, Row, Column, Color, Font>> TreeMap<Node, N, Row, Column, Color, Font> createTreeMap() {
        HighDTreeMapModel<Color, Font, N, Row, Column> model = createTreeMapModel();
        // The raw cast bridges JavaFXTreeMap to the generic TreeMap type. No customize hook is
        // called for tree maps.
        return (TreeMap) new JavaFXTreeMap(model);
    }

    @Override
    public <N extends AbstractTreeMapNode<N, Row, Column, Color, Font>> HighDTreeMapModel<Color, Font, N, Row, Column> createTreeMapModel() {
        // Requires a non-null visual whose filter is a MutableFilter; any other filter fails the
        // cast with ClassCastException.
        return new HighDTreeMapModel<>(getDataFrame(), getVisual().getProbing(), getVisual().getSelection(), (MutableFilter) getVisual().getFilter(), getVisual().getColorMapping(), getVisual().getColoring(), JavaFXFactory.getInstance(), JavaFXColorMapFactory.getInstance(), JavaFXImageFactory.getInstance());
    }

    /**
     * @return A new {@link JavaFXTable} over the subset data frame in axis order
     */
    @Override
    public Table<Node, Color, Format, Row, Column, Value> createTable() {
        // The table shows the subset data frame with its columns in the axis order of the root
        // axis group. The root must be an AxisGroupModel, or the cast fails. Without a data frame the
        // table is empty.
        JavaFXTable<Row, Column, Value> table = (getDataFrame() != null) ? new JavaFXTable<>((DataFrame) new AxisOrderDataFrame(getSubsetDataFrame(), ((AxisGroupModel) getAxisHierarchy().getAxisGroupHierarchy().getRoot()).getAxisOrder()), getVisual()) : new JavaFXTable<>();
        customizeTable(table);
        return table;
    }

    /**
     * @return A new {@link JavaFXTable} for the given data frame and visual
     */
    @Override
    public <Row, Column, Value> Table<Node, Color, Format, Row, Column, Value> createTable(DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        // These type parameters shadow the class's own, and no customize hook runs on this table.
        return new JavaFXTable<>(dataFrame, visual);
    }

    @Override
    public ListView<Node, Integer, String> createList(Column column) {
        // The list reads the full data frame, not the subset frame.
        return new JavaFXListView(new DefaultListModel<>(getDataFrame(), column, getVisual().getSelection()));
    }

    /**
     * Creates a new set of Java FX filter components.
     *
     * @return Object
     */
    @Override
    public Filters<Node, Color, Row, Column, Value> createFilters() {
        JavaFXFilters<Row, Column, Value> javaFXFilters = new JavaFXFilters<>();
        // Here the customize hook runs before setModel, unlike the other components, so it sees
        // filters that have no model yet.
        customizeFilters(javaFXFilters);
        if (getDataFrame() != null) {
            // The model is set only when a data frame exists; without one the filters are returned
            // with no model. Filters use the filters axis hierarchy and the subset frame, not the
            // main axis hierarchy.
            javaFXFilters.setModel(getSubsetDataFrame(), getVisual(), getFiltersAxisHierarchy().getAxisGroupHierarchy().getRoot(), null);
        }
        return javaFXFilters;
    }

    @Override
    public CategoricalFilterComponent<Node, Color> createCategoricalFilter(Column column, Reducer<Row, Value> reducer) {
        DefaultJavaFXCategoricalFilterComponent<Row, Column, Value, Value> javaFXFilterComponent;
        if (getDataFrame() != null) {
            CategoricalDimension<Row, Column, Value> categoricalDimension = getSubsetDataFrame().getCategoricalDimension(column);
            javaFXFilterComponent = new DefaultJavaFXCategoricalFilterComponent<>(categoricalDimension, getVisual(), reducer);
        } else {
            // Casting null selects the CategoricalDimension constructor overload; a bare null
            // would be ambiguous among the dimension-typed constructors.
            javaFXFilterComponent = new DefaultJavaFXCategoricalFilterComponent<>((CategoricalDimension<Row, Column, Value>) null, getVisual(), reducer);
        }
        customizeCategoricalFilterComponent(javaFXFilterComponent);
        // Orientation is set after the customize hook, so every categorical filter from this
        // factory ends up horizontal whatever the hook set.
        javaFXFilterComponent.getOrientation().setValue(CategoricalFilterComponent.Orientation.Horizontal);
        return javaFXFilterComponent;
    }

    @Override
    public <Bin> CategoricalFilterComponent<Node, Color> createCategoricalFilter(Column column, Reducer<Row, Bin> reducer, SingleBinningDimension.SingleBinningStrategy<Row, Bin> binningStrategy) {
        DefaultJavaFXCategoricalFilterComponent<Row, Column, Value, Bin> javaFXFilterComponent;
        if (getDataFrame() != null) {
            // The single-binning lookup takes the column first, and the multi-binning lookup takes
            // the strategy first.
            SingleBinningDimension<Row, Bin> singleBinningDimension = getSubsetDataFrame().getBinningDimension(column, binningStrategy);
            javaFXFilterComponent = new DefaultJavaFXCategoricalFilterComponent<>(singleBinningDimension, getVisual(), reducer);
        } else {
            // Casting null selects the SingleBinningDimension constructor overload.
            javaFXFilterComponent = new DefaultJavaFXCategoricalFilterComponent<>((SingleBinningDimension<Row, Bin>) null, getVisual(), reducer);
        }
        customizeCategoricalFilterComponent(javaFXFilterComponent);
        javaFXFilterComponent.getOrientation().setValue(CategoricalFilterComponent.Orientation.Horizontal);
        return javaFXFilterComponent;
    }

    @Override
    public <Bin> CategoricalFilterComponent<Node, Color> createCategoricalFilter(Column column, Reducer<Row, Bin> reducer, MultiBinningDimension.MultiBinningStrategy<Row, Bin> binningStrategy) {
        DefaultJavaFXCategoricalFilterComponent<Row, Column, Value, Bin> javaFXFilterComponent;
        if (getDataFrame() != null) {
            MultiBinningDimension<Row, Bin> multiBinningDimension = getSubsetDataFrame().getBinningDimension(binningStrategy, column);
            javaFXFilterComponent = new DefaultJavaFXCategoricalFilterComponent<>(multiBinningDimension, getVisual(), reducer);
        } else {
            // Casting null selects the MultiBinningDimension constructor overload.
            javaFXFilterComponent = new DefaultJavaFXCategoricalFilterComponent<>((MultiBinningDimension<Row, Bin>) null, getVisual(), reducer);
        }
        customizeCategoricalFilterComponent(javaFXFilterComponent);
        javaFXFilterComponent.getOrientation().setValue(CategoricalFilterComponent.Orientation.Horizontal);
        return javaFXFilterComponent;
    }

    /**
     * Creates a new Java FX ordinal filter.
     *
     * @param column        Column in data frame
     * @param format        Format
     * @param visibleLength Visible length
     * @return Object
     */
    @Override
    public OrdinalFilterComponent<Node, Color, Format> createOrdinalFilter(Column column, CPFormat format, int visibleLength) {
        SubsetDataFrame<Row, Column, Value> subsetDataFrame = getSubsetDataFrame();
        // There is no data frame check here, so a subset data frame must exist before calling
        // this.
        OrdinalDimension<Row, Column, Value> filterDimension = subsetDataFrame.getOrdinalDimension(column);

        return (OrdinalFilterComponent) new JavaFXOrdinalFilterComponent(getDataFrame(), column, filterDimension, getVisual());
    }

    /**
     * Creates a new {@link JavaFXSOM}.
     *
     * @return Object
     */
    @Override
    public SOM<Node, Color, Row, Column> createSOM() {
        JavaFXSOM<Row, Column> javaFXSOM = new JavaFXSOM<>(createSOMModel());
        customizeSOM(javaFXSOM);
        return javaFXSOM;
    }

    @Override
    public BarChart<Node, Color, Row, Column> createBarChart() {
        JavaFXBarChart<Row, Column> javaFXBarChart = new JavaFXBarChart<>(createBarChartModel());
        customizeBarChart(javaFXBarChart);
        return javaFXBarChart;
    }

    @Override
    public HeatMap<Node, Color, Row, Column> createHeatMap() {
        JavaFXHeatMap<Row, Column> javaFXHeatMap = new JavaFXHeatMap<>(createHeatMapModel());
        customizeHeatMap(javaFXHeatMap);
        return javaFXHeatMap;
    }

    @Override
    public Details<Node, Color, Row, Column> createDetails() {
        // Details, clustering and regression get this factory itself, so they can build further
        // components over the same data and visual.
        return new JavaFXDetails<>(this);
    }

    @Override
    public Clustering<Node, Color, Row, Column> createClustering() {
        return new JavaFXClustering<>(this);
    }

    @Override
    public Regression<Node, Color, Row, Column> createRegression() {
        return new JavaFXRegression<>(this);
    }
}

/*
 * Builds the Swing components of the high-dimensional views. Each is built over a model that an
 * inherited create method derives from the factory's data frame, visual and axis hierarchies, and
 * is then run through the inherited customize step so the settings apply alike. The constructors
 * differ only in what they pass on to the base factory along with the Swing colour map and
 * component factories. Views with no Swing class throw the exception built by onlyJavaFX.
 */
package com.daltevex.high_d.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingExecutor;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.HighDFactory;
import com.daltevex.high_d.HighDSettings;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.barchart.BarChart;
import com.daltevex.high_d.barchart.swing.SwingBarChart;
import com.daltevex.high_d.clustering.Clustering;
import com.daltevex.high_d.clustering.swing.SwingClustering;
import com.daltevex.high_d.controlchart.ControlChart;
import com.daltevex.high_d.controlchart.ControlChartScatterPlotModel;
import com.daltevex.high_d.controlchart.swing.SwingControlChart;
import com.daltevex.high_d.details.Details;
import com.daltevex.high_d.details.SwingDetails;
import com.daltevex.high_d.distributions.Distributions;
import com.daltevex.high_d.distributions.swing.SwingDistributions;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.high_d.filters.swing.DefaultSwingCategoricalFilterComponent;
import com.daltevex.high_d.filters.swing.SwingFilters;
import com.daltevex.high_d.filters.swing.SwingOrdinalFilterComponent;
import com.daltevex.high_d.heatmap.HeatMap;
import com.daltevex.high_d.heatmap.swing.SwingHeatMap;
import com.daltevex.high_d.list.DefaultListModel;
import com.daltevex.high_d.list.ListView;
import com.daltevex.high_d.list.swing.SwingListView;
import com.daltevex.high_d.mds.MDS;
import com.daltevex.high_d.mds.MDSScatterPlotModel;
import com.daltevex.high_d.mds.swing.SwingMDS;
import com.daltevex.high_d.mds.tsne.JavaMatrixOperationsFactory;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinates;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.swing.SwingParallelCoordinatesMatrix;
import com.daltevex.high_d.regression.Regression;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.swing.SwingScatterPlot;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.swing.SwingScatterPlotMatrix;
import com.daltevex.high_d.som.SOM;
import com.daltevex.high_d.statistics.Statistics;
import com.daltevex.high_d.table.Table;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.MultiBinningDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.timer.CPExecutor;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;

import javax.swing.JComponent;

/**
 * Factory of the high-dimensional visual queries in Swing: every component it creates over its
 * data frame shares one visual, so rows selected, probed or filtered in one show so in the others.
 * The table lens, SOM, statistics, table, regression, tree map and multi-binning categorical
 * filter have no Swing class; only {@code com.daltevex.high_d.javafx.JavaFXHighDFactory} creates
 * them, and here they throw {@link UnsupportedOperationException}.
 *
 * @see HighDFactory
 */
public class SwingHighDFactory<Row, Column, Value> extends HighDFactory<JComponent, Color, Font, Format, Row, Column, Value> {

    /**
     * A factory without data; {@link #setDataFrame} gives it one.
     */
    public SwingHighDFactory() {
        // Fresh settings are built on the Swing component factory; the data frame stays unset.
        this(new HighDSettings<Color, Font>(SwingFactory.getInstance()));
    }

    public SwingHighDFactory(HighDSettings<Color, Font> settings) {
        super(settings, SwingColorMapFactory.getInstance(), SwingFactory.getInstance());
    }

    public SwingHighDFactory(DataFrame<Row, Column, Value> dataFrame) {
        super(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame);
    }

    public SwingHighDFactory(DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        super(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame, visual);
    }

    /**
     * Every shared part is passed in, so a factory built this way works on the same visual and
     * hierarchies as the caller's.
     */
    public SwingHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> annotationDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, HighDSettings settings) {
        super(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame, subsetDataFrame, annotationDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings);
    }

    /**
     * Returns the exception rather than throwing it, so that each caller writes throw
     * onlyJavaFX(...), which the compiler sees as ending the method without a return value.
     */
    private static UnsupportedOperationException onlyJavaFX(String kind) {
        return new UnsupportedOperationException("No Swing " + kind + ": only the JavaFX factory creates it");
    }

    @Override
    public <R, C, V> HighDFactory<JComponent, Color, Font, Format, R, C, V> createHighDFactory(DataFrame<R, C, V> dataFrame) {
        // The type parameters differ from this factory's, so the new factory is built through the
        // one-frame constructor over the given frame alone.
        return new SwingHighDFactory<>(dataFrame);
    }

    @Override
    public HighDFactory<JComponent, Color, Font, Format, Row, Column, Value> createHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> annotationDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, HighDSettings settings) {
        // The types match this factory's, so every shared part can be handed on unchanged.
        return new SwingHighDFactory<>(dataFrame, subsetDataFrame, annotationDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings);
    }

    @Override
    public CPExecutor createExecutor() {
        // Each call makes a new executor; createMDSModel calls it, so each MDS model gets its own.
        return new SwingExecutor();
    }

    @Override
    public ParallelCoordinates<JComponent, Color, Row, Column> createParallelCoordinates() {
        // The model is built first, then the component over it, then the customization runs; the
        // views below follow the same order.
        final SwingParallelCoordinates<Row, Column> parallelCoordinates = new SwingParallelCoordinates<>(createParallelCoordinatesModel());
        customizeParallelCoordinates(parallelCoordinates);
        return parallelCoordinates;
    }

    @Override
    public ParallelCoordinatesMatrix<JComponent, Color, Row, Column> createParallelCoordinatesMatrix() {
        final SwingParallelCoordinatesMatrix<Row, Column> parallelCoordinatesMatrix = new SwingParallelCoordinatesMatrix<>(createParallelCoordinatesMatrixModel());
        customizeParallelCoordinatesMatrix(parallelCoordinatesMatrix);
        return parallelCoordinatesMatrix;
    }

    @Override
    public TableLens<JComponent, Color, Row, Column> createTableLens() {
        throw onlyJavaFX("table lens");
    }

    @Override
    public ScatterPlot<JComponent, Color, Font, Row, Column> createScatterPlot() {
        // Delegating here gives a default model and a caller's model the same customization.
        return createScatterPlot(createScatterPlotModel());
    }

    @Override
    public ScatterPlot<JComponent, Color, Font, Row, Column> createScatterPlot(ScatterPlotModel<Color, Row, Column> model) {
        final SwingScatterPlot<Row, Column> scatterPlot = new SwingScatterPlot<>(model);
        customizeScatterPlot(scatterPlot);
        return scatterPlot;
    }

    /**
     * @return A {@link SwingMDS}; its engine runs on the executor of {@link #createExecutor()}
     */
    @Override
    public MDS<JComponent, Color, Font, Row, Column> createMDS() {
        // createMDSModel gives null without a data frame, and that null is passed on to the
        // component.
        final SwingMDS<Row, Column> mds = new SwingMDS<>(createMDSModel());
        customizeMDS(mds);
        return mds;
    }

    /**
     * @return The MDS model over the visible axes, or null without a data frame
     */
    public MDSScatterPlotModel<Color, Row, Column> createMDSModel() {
        // The model receives the flattened axis list of the hierarchy, the matrix operations
        // factory and a fresh executor for its computation.
        return getDataFrame() != null ? new MDSScatterPlotModel<>(getDataFrame(), getVisual(), getAxisHierarchy().getFlat(), JavaMatrixOperationsFactory.getInstance(), createExecutor()) : null;
    }

    /**
     * @return A {@link SwingControlChart} of the first two numerical columns
     */
    @Override
    public ControlChart<JComponent, Color, Font, Row, Column> createControlChart() {
        // The model is built here instead of through an inherited create method, and the scatter
        // plot customization is reused for it.
        final SwingControlChart<Row, Column> controlChart = new SwingControlChart<>(new ControlChartScatterPlotModel<Color, Row, Column>(getCPFactory(), getDataFrame(), getVisual()));
        customizeScatterPlot(controlChart);
        return controlChart;
    }

    @Override
    public ScatterPlotMatrix<JComponent, Color, Row, Column> createScatterPlotMatrix() {
        final SwingScatterPlotMatrix<Row, Column> scatterPlotMatrix = new SwingScatterPlotMatrix<>(createScatterPlotMatrixModel());
        customizeScatterPlotMatrix(scatterPlotMatrix);
        return scatterPlotMatrix;
    }

    @Override
    public Distributions<JComponent, Color, Row, Column, Value, ?> createDistributions() {
        final SwingDistributions<Row, Column, Value, Object> distributions = new SwingDistributions<>(createDistributionsModel());
        customizeDistribution(distributions);
        return distributions;
    }

    @Override
    public Statistics<JComponent, Color, Format, Row, Column, Value> createStatistics() {
        throw onlyJavaFX("statistics");
    }

    @Override
    public <N extends AbstractTreeMapNode<N, Row, Column, Color, Font>> TreeMap<JComponent, N, Row, Column, Color, Font> createTreeMap() {
        throw onlyJavaFX("High-D tree map");
    }

    @Override
    public <N extends AbstractTreeMapNode<N, Row, Column, Color, Font>> TreeMapModel<N, Row, Column, Color, Font> createTreeMapModel() {
        throw onlyJavaFX("High-D tree map");
    }

    @Override
    public Table<JComponent, Color, Format, Row, Column, Value> createTable() {
        throw onlyJavaFX("High-D table");
    }

    @Override
    public <R, C, V> Table<JComponent, Color, Format, R, C, V> createTable(DataFrame<R, C, V> dataFrame, Visual<Color, R, C> visual) {
        throw onlyJavaFX("High-D table");
    }

    @Override
    @SuppressWarnings("unchecked")
    public ListView<JComponent, Integer, String> createList(Column column) {
        // The list's selection is the visual's, so rows picked in the list show as selected in the
        // other views; the raw type is what needs the unchecked suppression.
        return new SwingListView(new DefaultListModel<>(getDataFrame(), column, getVisual().getSelection()));
    }

    /**
     * @return The filters of every column (ranges of the numerical ones, bars of the others) over
     * the rows of the subset data frame
     */
    @Override
    public Filters<JComponent, Color, Row, Column, Value> createFilters() {
        final SwingFilters<Row, Column, Value> filters = new SwingFilters<>();
        // Customization runs before the model is set, and without a data frame the filters are
        // returned with no model at all.
        customizeFilters(filters);
        if (getDataFrame() != null) {
            // The root of the filters' own axis hierarchy decides which columns get a filter; the
            // last argument is passed as null.
            filters.setModel(getSubsetDataFrame(), getVisual(), getFiltersAxisHierarchy().getAxisGroupHierarchy().getRoot(), null);
        }
        return filters;
    }

    @Override
    public CategoricalFilterComponent<JComponent, Color> createCategoricalFilter(Column column, Reducer<Row, Value> reducer) {
        // Both categorical overloads build the same component and differ only in the dimension of
        // the subset data frame they use: the column's categories here, the strategy's bins in the
        // next one.
        return customized(new DefaultSwingCategoricalFilterComponent<Row, Column, Value, Value>(getSubsetDataFrame().getCategoricalDimension(column), getVisual(), reducer));
    }

    @Override
    public <Bin> CategoricalFilterComponent<JComponent, Color> createCategoricalFilter(Column column, Reducer<Row, Bin> reducer, SingleBinningDimension.SingleBinningStrategy<Row, Bin> binningStrategy) {
        return customized(new DefaultSwingCategoricalFilterComponent<Row, Column, Value, Bin>(getSubsetDataFrame().getBinningDimension(column, binningStrategy), getVisual(), reducer));
    }

    @Override
    public <Bin> CategoricalFilterComponent<JComponent, Color> createCategoricalFilter(Column column, Reducer<Row, Bin> reducer, MultiBinningDimension.MultiBinningStrategy<Row, Bin> binningStrategy) {
        throw onlyJavaFX("multi-binning categorical filter");
    }

    /**
     * Customizes the filter, then lays its bars out horizontally.
     */
    private CategoricalFilterComponent<JComponent, Color> customized(CategoricalFilterComponent<JComponent, Color> filterComponent) {
        customizeCategoricalFilterComponent(filterComponent);
        // Set after customization, so horizontal bars win over any orientation the settings gave.
        filterComponent.getOrientation().setValue(CategoricalFilterComponent.Orientation.Horizontal);
        return filterComponent;
    }

    /**
     * @return A range slider over the column's values; the format and visible length are not used
     */
    @Override
    public OrdinalFilterComponent<JComponent, Color, Format> createOrdinalFilter(Column column, CPFormat format, int visibleLength) {
        // Both the data frame and the subset frame's ordinal dimension for the column are passed,
        // along with the shared visual.
        return new SwingOrdinalFilterComponent<>(getDataFrame(), column, getSubsetDataFrame().getOrdinalDimension(column), getVisual());
    }

    @Override
    public SOM<JComponent, Color, Row, Column> createSOM() {
        throw onlyJavaFX("SOM");
    }

    @Override
    public BarChart<JComponent, Color, Row, Column> createBarChart() {
        final SwingBarChart<Row, Column> barChart = new SwingBarChart<>(createBarChartModel());
        customizeBarChart(barChart);
        return barChart;
    }

    @Override
    public HeatMap<JComponent, Color, Row, Column> createHeatMap() {
        final SwingHeatMap<Row, Column> heatMap = new SwingHeatMap<>(createHeatMapModel());
        customizeHeatMap(heatMap);
        return heatMap;
    }

    @Override
    public Details<JComponent, Color, Row, Column> createDetails() {
        // Details and clustering take the factory itself rather than a model built here.
        return new SwingDetails<>(this);
    }

    @Override
    public Clustering<JComponent, Color, Row, Column> createClustering() {
        return new SwingClustering<>(this);
    }

    @Override
    public Regression<JComponent, Color, Row, Column> createRegression() {
        throw onlyJavaFX("regression");
    }
}

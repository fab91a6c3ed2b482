package com.daltevex.high_d;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.Filter;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.axis.AxisFactory;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy;
import com.daltevex.high_d.barchart.BarChart;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.high_d.clustering.Clustering;
import com.daltevex.high_d.controlchart.ControlChart;
import com.daltevex.high_d.details.Details;
import com.daltevex.high_d.distributions.AbstractDistributions;
import com.daltevex.high_d.distributions.DefaultDistributionsModel;
import com.daltevex.high_d.distributions.Distributions;
import com.daltevex.high_d.distributions.DistributionsModel;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
import com.daltevex.high_d.heatmap.HeatMap;
import com.daltevex.high_d.heatmap.HeatMapModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.high_d.list.ListView;
import com.daltevex.high_d.mds.MDS;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinatesmatrix.AbstractParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixView;
import com.daltevex.high_d.regression.Regression;
import com.daltevex.high_d.scatterplot.AbstractScatterPlot;
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.high_d.som.DefaultSOMModel;
import com.daltevex.high_d.som.SOM;
import com.daltevex.high_d.som.SOMModel;
import com.daltevex.high_d.statistics.Statistics;
import com.daltevex.high_d.statistics.StatisticsDataFrame;
import com.daltevex.high_d.table.Table;
import com.daltevex.high_d.tablelens.AbstractTableLens;
import com.daltevex.high_d.tablelens.DefaultTableLensModel;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.high_d.tablelens.TableLensView;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.MultiBinningDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.MutableProperty;
import com.daltevex.timer.CPExecutor;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

/**
 * Creates high-dimensional visual queries over one data frame that all share one visual
 * (probing, selection, filter, color mapping and coloring) and one set of settings: selecting or
 * filtering rows in one component shows in all others. A toolkit subclass builds the components
 * ({@code create*}); this class holds the data, builds the models and applies the settings in the
 * {@code customize*} hooks. The toolkit subclasses are
 * {@code com.daltevex.high_d.swing.SwingHighDFactory} and
 * {@code com.daltevex.high_d.javafx.JavaFXHighDFactory}.
 *
 * @param <Component> native component class of the toolkit
 * @param <Color>     color class of the toolkit
 * @param <Font>      font class of the toolkit
 * @param <Format>    format class of the toolkit
 * @param <Row>       row key class
 * @param <Column>    column key class
 * @param <Value>     value class
 */
public abstract class HighDFactory<Component, Color, Font, Format, Row, Column, Value> {

    protected final HighDSettings<Color, Font> settings;
    protected final ColorMapFactory<Color> colorMapFactory;
    protected final CPFactory<Component, Font, ?, Color> cpFactory;

    private DataFrame<Row, Column, Value> dataFrame;
    private SubsetDataFrame<Row, Column, Value> subsetDataFrame;
    private DataFrame<?, Column, ?> annotationDataFrame;
    private Visual<Color, Row, Column> visual;
    private AxisHierarchy<Row, Column> axisHierarchy;
    private AxisHierarchy<Row, Column> filtersAxisHierarchy;

    /**
     * A factory without data: its components get no model until {@link #setDataFrame} is called.
     */
    protected HighDFactory(HighDSettings<Color, Font> settings, ColorMapFactory<Color> colorMapFactory, CPFactory<Component, Font, ?, Color> cpFactory) {
        this.settings = settings != null ? settings : new HighDSettings<Color, Font>(cpFactory);
        this.colorMapFactory = colorMapFactory;
        this.cpFactory = cpFactory;
    }

    /**
     * A factory over the data frame, with a new visual of its rows.
     */
    protected HighDFactory(ColorMapFactory<Color> colorMapFactory, CPFactory<Component, Font, ?, Color> cpFactory, DataFrame<Row, Column, Value> dataFrame) {
        this(null, colorMapFactory, cpFactory);
        setDataFrame(dataFrame);
    }

    protected HighDFactory(ColorMapFactory<Color> colorMapFactory, CPFactory<Component, Font, ?, Color> cpFactory, DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        this(null, colorMapFactory, cpFactory);
        setDataFrame(dataFrame, visual);
    }

    /**
     * A factory sharing the given frames, visual, hierarchies and settings, e.g. with the factory
     * that made them.
     */
    protected HighDFactory(ColorMapFactory<Color> colorMapFactory, CPFactory<Component, Font, ?, Color> cpFactory, DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> annotationDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, HighDSettings settings) {
        this(settings, colorMapFactory, cpFactory);
        this.dataFrame = dataFrame;
        this.subsetDataFrame = subsetDataFrame;
        this.annotationDataFrame = annotationDataFrame;
        this.visual = visual;
        this.axisHierarchy = axisHierarchy;
        this.filtersAxisHierarchy = filtersAxisHierarchy;
    }

    /**
     * Forwards the same user name and key to the license of every instance of each listed component
     * class.
     */
    public static void setLicenseKey(String username, String key) {
        AbstractParallelCoordinates.setLicenseKey(username, key);
        AbstractParallelCoordinatesMatrix.setLicenseKey(username, key);

        AbstractScatterPlot.setLicenseKey(username, key);
        AbstractScatterPlotMatrix.setLicenseKey(username, key);

        AbstractDistributions.setLicenseKey(username, key);

        AbstractTableLens.setLicenseKey(username, key);
    }

    /**
     * Uses the data frame with a new visual whose color mapping comes from this factory's color map
     * factory.
     */
    public void setDataFrame(DataFrame<Row, Column, Value> dataFrame) {
        setDataFrame(dataFrame, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, Column>(colorMapFactory, dataFrame)));
    }

    /**
     * Uses the data frame and visual, with a new subset and annotation frame and two new axis
     * hierarchies over one axis factory: the first shows up to 10 numerical axes, the one for
     * filters every column.
     */
    public void setDataFrame(DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        this.subsetDataFrame = null;
        this.annotationDataFrame = null;

        final AxisFactory<Row, Column> axisFactory = new AxisFactory<Row, Column>(cpFactory, dataFrame, getSubsetDataFrame(), getAnnotationDataFrame(),
                visual.getProbing(), visual.getSelection(), visual.getFilter());
        this.axisHierarchy = new DefaultAxisHierarchy<Row, Column>(axisFactory, cpFactory, dataFrame, true, 10);
        this.filtersAxisHierarchy = new DefaultAxisHierarchy<Row, Column>(axisFactory, dataFrame.columns());
    }

    public DataFrame<Row, Column, Value> getDataFrame() {
        return dataFrame;
    }

    /**
     * The rows that pass the visual's filter, built on first use.
     */
    public SubsetDataFrame<Row, Column, Value> getSubsetDataFrame() {
        if (subsetDataFrame == null && dataFrame != null) {
            subsetDataFrame = new SubsetDataFrame<Row, Column, Value>(dataFrame, visual != null ? visual.getFilter() : null, visual != null ? visual.getSelection() : null);
        }
        return subsetDataFrame;
    }

    /**
     * The statistics of the columns, built on first use.
     */
    public DataFrame<?, Column, ?> getAnnotationDataFrame() {
        if (annotationDataFrame == null && dataFrame != null) {
            annotationDataFrame = new StatisticsDataFrame<Row, Column>(cpFactory, dataFrame, visual.getProbing(), visual.getSelection(), (Filter) visual.getFilter(),
                    visual.getColorMapping(), visual.getColoring());
        }
        return annotationDataFrame;
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    public AxisHierarchy<Row, Column> getAxisHierarchy() {
        return axisHierarchy;
    }

    public AxisHierarchy<Row, Column> getFiltersAxisHierarchy() {
        return filtersAxisHierarchy;
    }

    public CPFactory<Component, Font, ?, Color> getCPFactory() {
        return cpFactory;
    }

    public MutableProperty<InteractionMode> getInteractionMode() {
        return settings.getInteractionMode();
    }

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return settings.getColorTheme();
    }

    /**
     * @return A new factory of the same toolkit over the data frame, with its own visual
     */
    public abstract <R, C, V> HighDFactory<Component, Color, Font, Format, R, C, V> createHighDFactory(DataFrame<R, C, V> dataFrame);

    /**
     * @return A new factory of the same toolkit sharing the given objects
     */
    public abstract HighDFactory<Component, Color, Font, Format, Row, Column, Value> createHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> annotationDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, HighDSettings settings);

    public abstract CPExecutor createExecutor();

    public abstract ParallelCoordinates<Component, Color, Row, Column> createParallelCoordinates();

    /**
     * @return The model over the data frame, visual and axis hierarchy, or null without a data frame
     */
    public ParallelCoordinatesModel<Color, Row, Column> createParallelCoordinatesModel() {
        return dataFrame != null ? new DefaultParallelCoordinatesModel<Color, Row, Column>(dataFrame, visual, axisHierarchy, new DefaultParallelCoordinatesSettings()) : null;
    }

    /**
     * Hands the settings' properties themselves to the view, so changing a setting changes every
     * component made by this factory.
     */
    protected void customizeParallelCoordinates(ParallelCoordinates<Component, Color, Row, Column> parallelCoordinates) {
        final ParallelCoordinatesView<Component, Color, Row, Column> view = parallelCoordinates.getView();
        view.setShowFiltered(settings.getShowFiltered());
        view.setAntialiasing(settings.getAntialiasing());
        view.setRendering(settings.getRendering());
        view.setColorTheme(settings.getColorTheme());
        // The view has no setter for its geometry: it takes the setting's value
        view.getGeometry().setValue(settings.getGeometry().getValue());
        view.setAllowScrolling(settings.getAllowScrolling());
    }

    public abstract ParallelCoordinatesMatrix<Component, Color, Row, Column> createParallelCoordinatesMatrix();

    public ParallelCoordinatesMatrixModel<Color, Row, Column> createParallelCoordinatesMatrixModel() {
        return dataFrame != null ? new DefaultParallelCoordinatesMatrixModel<Color, Row, Column>(dataFrame, visual, axisHierarchy.getFlat(), axisHierarchy, new DefaultParallelCoordinatesSettings()) : null;
    }

    protected void customizeParallelCoordinatesMatrix(ParallelCoordinatesMatrix<Component, Color, Row, Column> parallelCoordinatesMatrix) {
        final ParallelCoordinatesMatrixView<Component, Color> view = parallelCoordinatesMatrix.getView();
        view.setShowFiltered(settings.getShowFiltered());
        view.setAntialiasing(settings.getAntialiasing());
        view.setRendering(settings.getRendering());
        view.setColorTheme(settings.getColorTheme());
    }

    public abstract TableLens<Component, Color, Row, Column> createTableLens();

    public TableLensModel<Color, Row, Column> createTableLensModel() {
        return dataFrame != null ? new DefaultTableLensModel<Color, Row, Column>(cpFactory, dataFrame, visual, axisHierarchy.getFlat()) : null;
    }

    protected void customizeTableLens(TableLens<Component, Color, Row, Column> tableLens) {
        if (tableLens.getModel() != null) {
            tableLens.getModel().setShowFiltered(settings.getShowFiltered());
        }
        final TableLensView<Component, Color, Row, Column> view = tableLens.getView();
        view.setShowFiltered(settings.getShowFiltered());
        view.setAntialiasing(settings.getAntialiasing());
        view.setRendering(settings.getRendering());
        view.setColorTheme(settings.getColorTheme());
    }

    public abstract ScatterPlot<Component, Color, Font, Row, Column> createScatterPlot();

    public abstract ScatterPlot<Component, Color, Font, Row, Column> createScatterPlot(ScatterPlotModel<Color, Row, Column> model);

    /**
     * @return The model over the visible axes, x and y the first two numerical ones, or null without
     * a data frame
     */
    public ScatterPlotModel<Color, Row, Column> createScatterPlotModel() {
        return dataFrame != null ? new DefaultScatterPlotModel<Color, Row, Column>(dataFrame, getAnnotationDataFrame(), visual, axisHierarchy.getFlat()) : null;
    }

    protected void customizeScatterPlot(ScatterPlot<Component, Color, Font, Row, Column> scatterPlot) {
        customize(scatterPlot.getView());
    }

    public abstract MDS<Component, Color, Font, Row, Column> createMDS();

    protected void customizeMDS(MDS<Component, Color, Font, Row, Column> mds) {
        customize(mds.getView());
    }

    private void customize(ScatterPlotView<Component, Color, Font, Row, Column> view) {
        view.setShowFiltered(settings.getShowFiltered());
        view.setAntialiasing(settings.getAntialiasing());
        view.setRendering(settings.getRendering());
        view.setColorTheme(settings.getColorTheme());
    }

    public abstract ControlChart<Component, Color, Font, Row, Column> createControlChart();

    public abstract ScatterPlotMatrix<Component, Color, Row, Column> createScatterPlotMatrix();

    public ScatterPlotMatrixModel<Color, Row, Column> createScatterPlotMatrixModel() {
        return dataFrame != null ? new DefaultScatterPlotMatrixModel<Color, Row, Column>(dataFrame, visual, axisHierarchy.getFlat()) : null;
    }

    protected void customizeScatterPlotMatrix(ScatterPlotMatrix<Component, Color, Row, Column> scatterPlotMatrix) {
        final ScatterPlotMatrixView<Component, Color, Row, Column> view = scatterPlotMatrix.getView();
        view.setShowFiltered(settings.getShowFiltered());
        view.setAntialiasing(settings.getAntialiasing());
        view.setRendering(settings.getRendering());
        view.setColorTheme(settings.getColorTheme());
    }

    public abstract Distributions<Component, Color, Row, Column, Value, ?> createDistributions();

    /**
     * @return The model of the rows passing the filter over the visible axes, or null without a data
     * frame
     */
    public <Bin> DistributionsModel<Color, Row, Column, Value, Bin> createDistributionsModel() {
        return dataFrame != null ? new DefaultDistributionsModel<Color, Row, Column, Value, Bin>(dataFrame, getSubsetDataFrame(), visual, axisHierarchy.getFlat()) : null;
    }

    protected void customizeDistribution(Distributions<Component, Color, Row, Column, Value, ?> distributions) {
        distributions.getView().setShowFiltered(settings.getShowFiltered());
        distributions.getView().setAntialiasing(settings.getAntialiasing());
        distributions.getView().setRendering(settings.getRendering());
        distributions.getView().setColorTheme(settings.getColorTheme());
        distributions.getView().setInteractionMode(settings.getInteractionMode());
    }

    public abstract Statistics<Component, Color, Format, Row, Column, Value> createStatistics();

    protected void customizeStatistics(Statistics<Component, Color, Format, Row, Column, Value> statistics) {
        statistics.setColorTheme(settings.getColorTheme());
    }

    public abstract <N extends AbstractTreeMapNode<N, Row, Column, Color, Font>> TreeMap<Component, N, Row, Column, Color, Font> createTreeMap();

    public abstract <N extends AbstractTreeMapNode<N, Row, Column, Color, Font>> TreeMapModel<N, Row, Column, Color, Font> createTreeMapModel();

    public abstract Table<Component, Color, Format, Row, Column, Value> createTable();

    public abstract <R, C, V> Table<Component, Color, Format, R, C, V> createTable(DataFrame<R, C, V> dataFrame, Visual<Color, R, C> visual);

    protected void customizeTable(Table<Component, Color, Format, Row, Column, Value> table) {
        table.setShowFiltered(settings.getShowFiltered());
        table.setColorTheme(settings.getColorTheme());
    }

    /**
     * @return A list of the column's distinct values
     */
    public abstract ListView<Component, Integer, String> createList(Column column);

    public abstract Filters<Component, Color, Row, Column, Value> createFilters();

    protected void customizeFilters(Filters<Component, Color, Row, Column, Value> filters) {
        filters.setColorTheme(settings.getColorTheme());
        filters.setInteractionMode(settings.getInteractionMode());
    }

    public abstract CategoricalFilterComponent<Component, Color> createCategoricalFilter(Column column, Reducer<Row, Value> reducer);

    public abstract <Bin> CategoricalFilterComponent<Component, Color> createCategoricalFilter(Column column, Reducer<Row, Bin> reducer, SingleBinningDimension.SingleBinningStrategy<Row, Bin> binningStrategy);

    public abstract <Bin> CategoricalFilterComponent<Component, Color> createCategoricalFilter(Column column, Reducer<Row, Bin> reducer, MultiBinningDimension.MultiBinningStrategy<Row, Bin> binningStrategy);

    protected void customizeCategoricalFilterComponent(CategoricalFilterComponent<Component, Color> categoricalFilterComponent) {
        categoricalFilterComponent.setColorTheme(settings.getColorTheme());
        categoricalFilterComponent.setInteractionMode(settings.getInteractionMode());
    }

    /**
     * @return A range filter of the column, with no format and 8 characters visible
     */
    public OrdinalFilterComponent<Component, Color, Format> createOrdinalFilter(Column column) {
        return createOrdinalFilter(column, null, 8);
    }

    public abstract OrdinalFilterComponent<Component, Color, Format> createOrdinalFilter(Column column, CPFormat format, int visibleLength);

    public abstract SOM<Component, Color, Row, Column> createSOM();

    protected SOMModel<Color, Row, Column> createSOMModel() {
        return dataFrame != null ? new DefaultSOMModel<Color, Row, Column>(dataFrame, visual, axisHierarchy.getFlat(), 10, 10) : null;
    }

    protected void customizeSOM(SOM<Component, Color, Row, Column> som) {
    }

    public abstract BarChart<Component, Color, Row, Column> createBarChart();

    protected BarChartModel<Color, Row, Column> createBarChartModel() {
        return dataFrame != null ? new DefaultBarChartModel<Color, Row, Column>(dataFrame, visual) : null;
    }

    protected void customizeBarChart(BarChart<Component, Color, Row, Column> barChart) {
    }

    public abstract HeatMap<Component, Color, Row, Column> createHeatMap();

    protected HeatMapModel<Color, Row, Column> createHeatMapModel() {
        return dataFrame != null ? new DefaultHeatMapModel<Color, Row, Column>(colorMapFactory, dataFrame, visual, axisHierarchy.getFlat()) : null;
    }

    protected void customizeHeatMap(HeatMap<Component, Color, Row, Column> heatMap) {
    }

    /**
     * @return The values of the probed row, or else of the only selected row
     */
    public abstract Details<Component, Color, Row, Column> createDetails();

    /**
     * @return A k-means clustering of the rows passing the filter, with a filter of its clusters
     */
    public abstract Clustering<Component, Color, Row, Column> createClustering();

    public abstract Regression<Component, Color, Row, Column> createRegression();
}

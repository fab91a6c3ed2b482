/*
 * Builds the interactive views of the high_d package, including parallel coordinates, table lens,
 * scatter plots, distributions, statistics, tables and filters, all tied to one shared data frame,
 * visual and pair of axis hierarchies. setDataFrame stores the frame and visual and clears the
 * cached subset and annotation frames. It then builds an AxisFactory, whose arguments re-create
 * those caches through their lazy getters, and from that factory one hierarchy for views and one
 * for filters. Each create method makes a default view, attaches a model from the matching
 * create...Model method and copies settings such as showFiltered, rendering and colorTheme onto
 * it. Models come back null while no frame is set, so a data-frame constructor or setDataFrame
 * must run before views can show data.
 */
package com.daltevex.high_d

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.format.CPFormat
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.timer.CPExecutor
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.AxisOrderDataFrame
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy
import com.daltevex.high_d.barchart.BarChart
import com.daltevex.high_d.barchart.BarChartModel
import com.daltevex.high_d.barchart.DefaultBarChartModel
import com.daltevex.high_d.details.Details
import com.daltevex.high_d.distributions.AbstractDistributions
import com.daltevex.high_d.distributions.DefaultDistributions
import com.daltevex.high_d.distributions.DefaultDistributionsModel
import com.daltevex.high_d.distributions.Distributions
import com.daltevex.high_d.distributions.DistributionsModel
import com.daltevex.high_d.filters.CPFilters
import com.daltevex.high_d.filters.CategoricalFilterComponent
import com.daltevex.high_d.filters.Filters
import com.daltevex.high_d.filters.OrdinalFilterComponent
import com.daltevex.high_d.heatmap.DefaultHeatMapModel
import com.daltevex.high_d.heatmap.HeatMap
import com.daltevex.high_d.heatmap.HeatMapModel
import com.daltevex.high_d.list.ListView
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinates
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinates
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import com.daltevex.high_d.parallelcoordinatesmatrix.AbstractParallelCoordinatesMatrix
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrix
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrixModel
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixModel
import com.daltevex.high_d.regression.Regression
import com.daltevex.high_d.scatterplot.AbstractScatterPlot
import com.daltevex.high_d.scatterplot.DefaultScatterPlot
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel
import com.daltevex.high_d.scatterplot.ScatterPlot
import com.daltevex.high_d.scatterplot.ScatterPlotModel
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrix
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrix
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrixModel
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel
import com.daltevex.high_d.som.DefaultSOMModel
import com.daltevex.high_d.som.SOM
import com.daltevex.high_d.som.SOMModel
import com.daltevex.high_d.statistics.DefaultStatistics
import com.daltevex.high_d.statistics.Statistics
import com.daltevex.high_d.statistics.StatisticsDataFrame
import com.daltevex.high_d.table.DefaultTable
import com.daltevex.high_d.table.ShowFilteredDataFrame
import com.daltevex.high_d.table.Table
import com.daltevex.high_d.tablelens.AbstractTableLens
import com.daltevex.high_d.tablelens.DefaultTableLens
import com.daltevex.high_d.tablelens.DefaultTableLensModel
import com.daltevex.high_d.tablelens.TableLens
import com.daltevex.high_d.tablelens.TableLensModel
import com.daltevex.license.LicenseModel
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import org.mkui.canvas.Rendering
import org.mkui.colormap.ColorMapFactory
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.interaction.InteractionMode
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame
import org.molap.subset.MultiBinningDimension
import org.molap.subset.Reducer
import org.molap.subset.SingleBinningDimension
import org.molap.subset.SubsetDataFrame

/**
 * The type parameters flow unchanged into every model and view built here; within this class
 * colorMapFactory is read only by setDataFrame2, to build a default color mapping.
 */
class HighDFactory<Row, Column, Value>(settings: HighDSettings?, val colorMapFactory: ColorMapFactory) {

    /**
     * A null settings argument gets fresh default HighDSettings; the property accessors and most
     * customize methods read from this object.
     */
    protected var settings = settings ?: HighDSettings()

    /**
     * Null until a constructor or setDataFrame supplies a frame; the create...Model methods test
     * it to choose between building a model and returning null.
     */
    protected var dataFrame: DataFrame<Row, Column, Value>? = null

    // Created on first access from the data frame and the visual's filter and selection
    var subsetDataFrame: SubsetDataFrame<Row, Column, Value>? = null
        get() {
            // A null field means not yet built or cleared by setDataFrame; dataFrame must be set
            // or the !! throws, while a null visual just passes null filter and selection.
            if (field == null) {
                field = SubsetDataFrame(dataFrame!!, visual?.filter, visual?.selection)
            }
            return field
        }

    /**
     * Statistics frame over the source data and the visual's probing, selection, filter, color
     * mapping and coloring, built lazily on first read.
     */
    protected var annotationDataFrame: DataFrame<*, Column, *>? = null
        get() {
            // Unlike subsetDataFrame this needs a non-null visual, since every argument is read
            // through visual!!.
            if (field == null) {
                field = StatisticsDataFrame(
                    dataFrame!!,
                    visual!!.probing,
                    visual!!.selection,
                    visual!!.filter,
                    visual!!.colorMapping,
                    visual!!.coloring
                )
            }
            return field
        }
        protected set

    /**
     * Supplies the probing, selection and filter objects that AxisFactory and the lazy frames
     * capture; assigning it alone does not rebuild frames already cached.
     */
    protected var visual: Visual<Row, Column>? = null

    /**
     * Hierarchy behind the view models: most take its flat axis list, parallel coordinates take it
     * whole, and createTable uses its root axis order for column order.
     */
    var axisHierarchy: AxisHierarchy<Row, Column>? = null

    /**
     * Separate hierarchy read only by createFilters, built with color grouping on and group
     * grouping off, the reverse of axisHierarchy.
     */
    protected var filtersAxisHierarchy: AxisHierarchy<Row, Column>? = null

    /**
     * Stores the frame only; visual and both hierarchies stay null, so models that dereference
     * them need a later setDataFrame call.
     */
    protected constructor(
        colorMapFactory: ColorMapFactory,
        dataFrame: DataFrame<Row, Column, Value>
    ) : this(
        HighDSettings(),
        colorMapFactory
    ) {
        this.dataFrame = dataFrame
    }

    protected constructor(
        colorMapFactory: ColorMapFactory,
        dataFrame: DataFrame<Row, Column, Value>,
        visual: Visual<Row, Column>
    ) : this(
        HighDSettings(),
        colorMapFactory
    ) {
        // setDataFrame has just cached the subset and annotation frames, so reading them below
        // returns those same instances and both axis factories share one subset and one statistics
        // frame.
        this.setDataFrame(dataFrame, visual)
        val axisFactory = AxisFactory(
            dataFrame,
            subsetDataFrame,
            annotationDataFrame,
            visual.probing, visual.selection, visual.filter
        )
        // Both hierarchies bin numerical dimensions into 10 alike; only the two grouping flags
        // differ between the view and filter hierarchies.
        this.axisHierarchy = DefaultAxisHierarchy(
            axisFactory,
            dataFrame,
            isFilterGroupingGroup = true,
            isFilterGroupingColor = false,
            binningNumericalDimensions = 10
        )
        this.filtersAxisHierarchy = DefaultAxisHierarchy(
            axisFactory,
            dataFrame,
            isFilterGroupingGroup = false,
            isFilterGroupingColor = true,
            binningNumericalDimensions = 10
        )
    }

    /**
     * Adopts every part as given without rebuilding anything; assigning non-null frames means the
     * lazy getters return these instead of building their own.
     */
    protected constructor(
        colorMapFactory: ColorMapFactory,
        dataFrame: DataFrame<Row, Column, Value>,
        subsetDataFrame: SubsetDataFrame<Row, Column, Value>,
        annotationDataFrame: DataFrame<*, Column, *>,
        visual: Visual<Row, Column>,
        axisHierarchy: AxisHierarchy<Row, Column>,
        filtersAxisHierarchy: AxisHierarchy<Row, Column>,
        settings: HighDSettings
    ) : this(
        settings, colorMapFactory
    ) {
        this.dataFrame = dataFrame
        this.annotationDataFrame = annotationDataFrame
        this.subsetDataFrame = subsetDataFrame

        this.visual = visual
        this.axisHierarchy = axisHierarchy
        this.filtersAxisHierarchy = filtersAxisHierarchy
    }

    /**
     * Each accessor looks up an entry in settings.properties; the cast checks only that it is a
     * MutableProperty, and the type argument is unchecked, so a mismatch fails later where the
     * value is read.
     */
    val showFiltered: MutableProperty<Boolean>
        get() {
            return settings.properties.getProperty(HighDSettings.PropertyType.showFiltered) as MutableProperty<Boolean>
        }

    val antialiasing: MutableProperty<Boolean>
        get() {
            return settings.properties.getProperty(HighDSettings.PropertyType.antialiasing) as MutableProperty<Boolean>
        }

    val rendering: MutableProperty<Rendering>
        get() {
            return settings.properties.getProperty(HighDSettings.PropertyType.rendering) as MutableProperty<Rendering>
        }

    /**
     * Assignment hands the whole property object to replaceProperty under the ColorTheme key
     * rather than setting a value on the existing property.
     */
    var colorTheme: MutableProperty<ColorTheme>
        get() {
            return settings.properties.getProperty(HighDSettings.PropertyType.ColorTheme) as MutableProperty<ColorTheme>
        }
        set(colorTheme) {
            settings.properties.replaceProperty(HighDSettings.PropertyType.ColorTheme, colorTheme)
        }

    val geometry: MutableProperty<Geometry>
        get() {
            return settings.properties.getProperty(HighDSettings.PropertyType.geometry) as MutableProperty<Geometry>
        }

    /**
     * customizeDistribution and customizeFilters pass this accessor's property to their views, not
     * a field of settings.
     */
    var interactionMode: MutableProperty<InteractionMode>
        get() {
            return settings.properties.getProperty(HighDSettings.PropertyType.InteractionMode) as MutableProperty<InteractionMode>
        }
        set(interactionMode) {
            settings.properties.replaceProperty(HighDSettings.PropertyType.InteractionMode, interactionMode)
        }

    val allowScrolling: MutableProperty<Boolean>
        get() {
            return settings.properties.getProperty(HighDSettings.PropertyType.allowScrolling) as MutableProperty<Boolean>
        }

    fun <Row, Column, Value> createHighDFactory(dataFrame: DataFrame<Row, Column, Value>?): HighDFactory<Row, Column, Value>? {
        TODO("Not yet implemented")
    }

    fun createHighDFactory(
        dataFrame: DataFrame<Row, Column, Value>?,
        subsetDataFrame: SubsetDataFrame<Row, Column, Value>?,
        annotationDataFrame: DataFrame<*, Column, *>?,
        visual: Visual<Row, Column>?,
        axisHierarchy: AxisHierarchy<Row, Column>?,
        filtersAxisHierarchy: AxisHierarchy<Row, Column>?,
        settings: HighDSettings?
    ): HighDFactory<Row, Column, Value> {
        TODO("Not yet implemented")
    }

    /**
     * Builds a hierarchy limited to the given columns, reusing the current AxisFactory so its axes
     * share the cached frames, and passes it with all other current state to createHighDFactory;
     * axisHierarchy must already be set or the !! throws.
     */
    fun forColumns(vararg columns: Column): HighDFactory<Row, Column, Value> {
        val axisHierarchy = DefaultAxisHierarchy(this.axisHierarchy!!.axisFactory, columns.asIterable())
        return this.createHighDFactory(
            dataFrame,
            subsetDataFrame,
            annotationDataFrame,
            visual,
            axisHierarchy,
            filtersAxisHierarchy,
            settings
        )
    }

    /**
     * Same as the vararg form; the iterable, possibly null, goes straight to DefaultAxisHierarchy.
     */
    fun forColumns(columns: Iterable<Column>?): HighDFactory<Row, Column, Value> {
        val axisHierarchy = DefaultAxisHierarchy(this.axisHierarchy!!.axisFactory, columns)
        return this.createHighDFactory(
            dataFrame,
            subsetDataFrame,
            annotationDataFrame,
            visual,
            axisHierarchy,
            filtersAxisHierarchy,
            settings
        )
    }

    /**
     * For callers without a visual: builds a SimpleVisual whose objects and color mapping both
     * come from this frame and the factory's colorMapFactory, then runs the full reset.
     */
    fun setDataFrame2(dataFrame: DataFrame<Row, Column, Value>) {
        setDataFrame(dataFrame, SimpleVisual(SimpleVisualObjects(dataFrame), SimpleColorMapping(colorMapFactory, dataFrame)))
    }

    /**
     * Order matters: visual is assigned before the caches are cleared because the lazy getters
     * read it, and the caches are cleared before AxisFactory is built so its subsetDataFrame and
     * annotationDataFrame arguments produce fresh frames over the new data instead of the previous
     * ones.
     */
    fun setDataFrame(dataFrame: DataFrame<Row, Column, Value>, visual: Visual<Row, Column>) {
        this.dataFrame = dataFrame
        this.visual = visual
        this.subsetDataFrame = null
        this.annotationDataFrame = null

        val axisFactory = AxisFactory(
            dataFrame,
            subsetDataFrame,
            annotationDataFrame, visual.probing, visual.selection, visual.filter
        )
        this.axisHierarchy = DefaultAxisHierarchy(
            axisFactory,
            dataFrame,
            isFilterGroupingGroup = true,
            isFilterGroupingColor = false,
            binningNumericalDimensions = 10
        )
        this.filtersAxisHierarchy = DefaultAxisHierarchy(
            axisFactory,
            dataFrame,
            isFilterGroupingGroup = false,
            isFilterGroupingColor = true,
            binningNumericalDimensions = 10
        )
    }

    /**
     * Replaces all state at once with caller-built parts and rebuilds nothing, so keeping the
     * frames, visual and hierarchies consistent with each other is the caller's job.
     */
    fun setDataFrame(
        dataFrame: DataFrame<Row, Column, Value>,
        subsetDataFrame: SubsetDataFrame<Row, Column, Value>,
        annotationDataFrame: DataFrame<*, Column, *>,
        visual: Visual<Row, Column>,
        axisHierarchy: AxisHierarchy<Row, Column>,
        filtersAxisHierarchy: AxisHierarchy<Row, Column>
    ) {
        this.dataFrame = dataFrame

        this.subsetDataFrame = subsetDataFrame
        this.annotationDataFrame = annotationDataFrame

        this.visual = visual
        this.axisHierarchy = axisHierarchy
        this.filtersAxisHierarchy = filtersAxisHierarchy
    }

    /**
     * The view is made even without data; its model is then null, but customization still runs, so
     * the returned view carries the settings either way.
     */
    fun createParallelCoordinates(): ParallelCoordinates<Row, Column>? {
        val parallelCoordinates = DefaultParallelCoordinates<Row, Column>()
        parallelCoordinates.model = createParallelCoordinatesModel()
        customizeParallelCoordinates(parallelCoordinates)
        return parallelCoordinates
    }

    /**
     * Returns null when no frame is set; otherwise visual and axisHierarchy must be non-null or
     * the !! throws. Each call makes a fresh DefaultParallelCoordinatesSettings, so models do not
     * share one.
     */
    fun createParallelCoordinatesModel(): ParallelCoordinatesModel<Row, Column>? {
        return if (dataFrame != null) {
            DefaultParallelCoordinatesModel(
                dataFrame!!,
                visual!!,
                axisHierarchy!!,
                DefaultParallelCoordinatesSettings()
            )
        } else {
            null
        }
    }

    /**
     * Copies six settings onto the view; the view must exist right after construction or the first
     * !! throws.
     */
    protected fun customizeParallelCoordinates(parallelCoordinates: ParallelCoordinates<Row, Column>) {
        parallelCoordinates.view!!.showFiltered = settings.showFiltered
        parallelCoordinates.view!!.antialiasing = settings.antialiasing
        parallelCoordinates.view!!.rendering = settings.rendering
        parallelCoordinates.view!!.colorTheme = settings.colorTheme
        parallelCoordinates.view!!.geometry = settings.geometry
        parallelCoordinates.view!!.allowScrolling = settings.allowScrolling
    }

    fun createParallelCoordinatesMatrix(): ParallelCoordinatesMatrix<Row, Column>? {
        val parallelCoordinatesMatrix = DefaultParallelCoordinatesMatrix<Row, Column>()
        parallelCoordinatesMatrix.model = createParallelCoordinatesMatrixModel()
        customizeParallelCoordinatesMatrix(parallelCoordinatesMatrix)
        return parallelCoordinatesMatrix
    }

    /**
     * Copies four of the settings; geometry and allowScrolling are applied only to plain parallel
     * coordinates.
     */
    protected fun customizeParallelCoordinatesMatrix(parallelCoordinatesMatrix: ParallelCoordinatesMatrix<Row, Column>) {
        parallelCoordinatesMatrix.view!!.showFiltered = settings.showFiltered
        parallelCoordinatesMatrix.view!!.antialiasing = settings.antialiasing
        parallelCoordinatesMatrix.view!!.rendering = settings.rendering
        parallelCoordinatesMatrix.view!!.colorTheme = settings.colorTheme
    }

    /**
     * This model gets both the flat axis list and the hierarchy itself, plus its own fresh
     * parallel-coordinates settings.
     */
    fun createParallelCoordinatesMatrixModel(): ParallelCoordinatesMatrixModel<Row, Column>? {
        return if (dataFrame != null) {
            DefaultParallelCoordinatesMatrixModel(
                dataFrame!!,
                visual!!,
                axisHierarchy!!.flat,
                axisHierarchy!!,
                DefaultParallelCoordinatesSettings()
            )
        } else null

    }

    fun createTableLens(): TableLens<Row, Column>? {
        val tableLens = DefaultTableLens<Row, Column>()
        tableLens.setModel(createTableLensModel())
        customizeTableLens(tableLens)
        return tableLens
    }

    /**
     * Only the flat axis list goes in; neither the subset nor the annotation frame is read here.
     */
    fun createTableLensModel(): TableLensModel<Row, Column>? {
        return if (dataFrame != null) {
            DefaultTableLensModel(
                dataFrame!!, visual!!,
                axisHierarchy!!.flat
            )
        } else null
    }

    /**
     * The model may be null when no frame is set, so showFiltered goes to it only when present,
     * while the view always receives it.
     */
    protected fun customizeTableLens(tableLens: TableLens<Row, Column>) {
        if (tableLens.model != null) {
            tableLens.model!!.showFiltered = settings.showFiltered
        }

        tableLens.view!!.showFiltered = settings.showFiltered
        tableLens.view!!.antialiasing = settings.antialiasing
        tableLens.view!!.rendering = settings.rendering
        tableLens.view!!.colorTheme = settings.colorTheme
    }

    /**
     * Builds the default model and delegates; the overload taking a model lets callers supply
     * their own, including null.
     */
    fun createScatterPlot(): ScatterPlot<Row, Column>? {
        return createScatterPlot(createScatterPlotModel())
    }

    fun createScatterPlot(model: ScatterPlotModel<Row, Column>?): ScatterPlot<Row, Column>? {
        val scatterPlot = DefaultScatterPlot<Row, Column>()
        scatterPlot.model = model
        customizeScatterPlot(scatterPlot)
        return scatterPlot
    }

    protected fun customizeScatterPlot(scatterPlot: ScatterPlot<Row, Column>) {
        scatterPlot.view!!.showFiltered = settings.showFiltered
        scatterPlot.view!!.antialiasing = settings.antialiasing
        scatterPlot.view!!.rendering = settings.rendering
        scatterPlot.view!!.colorTheme = settings.colorTheme
    }

    /**
     * Among the models built here, only this one receives annotationDataFrame, so calling it
     * builds the statistics frame if it is not cached and needs a non-null visual.
     */
    fun createScatterPlotModel(): ScatterPlotModel<Row, Column>? {
        return if (dataFrame != null) {
            DefaultScatterPlotModel(
                dataFrame!!, annotationDataFrame, visual!!, axisHierarchy!!.flat
            )
        } else null
    }

    fun createScatterPlotMatrix(): ScatterPlotMatrix<Row, Column>? {
        val scatterPlotMatrix = DefaultScatterPlotMatrix<Row, Column>()
        scatterPlotMatrix.model = createScatterPlotMatrixModel()
        customizeScatterPlotMatrix(scatterPlotMatrix)
        return scatterPlotMatrix
    }

    protected fun customizeScatterPlotMatrix(scatterPlotMatrix: ScatterPlotMatrix<Row, Column>) {
        scatterPlotMatrix.view!!.showFiltered = settings.showFiltered
        scatterPlotMatrix.view!!.antialiasing = settings.antialiasing
        scatterPlotMatrix.view!!.rendering = settings.rendering
        scatterPlotMatrix.view!!.colorTheme = settings.colorTheme
    }

    fun createScatterPlotMatrixModel(): ScatterPlotMatrixModel<Row, Column>? {
        return if (dataFrame != null) {
            DefaultScatterPlotMatrixModel(
                dataFrame!!,
                visual!!,
                axisHierarchy!!.flat
            )
        } else null
    }

    fun createExecutor(): CPExecutor? {
        TODO("Not yet implemented")
    }

    /**
     * Bin is chosen by the caller and carried into the model's type, with the returned view typed
     * on nullable Bin.
     */
    fun <Bin> createDistributions(): Distributions<Row, Column, Value, Bin?>? {
        val distributions =
            DefaultDistributions<Row, Column, Value, Bin>()
        distributions.model = createDistributionsModel()
        customizeDistribution(distributions)
        return distributions
    }

    /**
     * Reads subsetDataFrame, which is built here if not yet cached, alongside the flat axis list.
     */
    fun <Bin> createDistributionsModel(): DistributionsModel<Row, Column, Value, Bin?>? {
        return if (dataFrame != null) {
            DefaultDistributionsModel<Row, Column, Value, Bin>(
                dataFrame!!, subsetDataFrame!!, visual!!, axisHierarchy!!.flat
            )
        } else null
    }

    /**
     * Besides the four settings shared with other views, this one gets the interactionMode
     * property read through this factory's accessor.
     */
    protected fun customizeDistribution(distributions: Distributions<Row, Column, Value, *>) {
        distributions.view!!.showFiltered = settings.showFiltered
        distributions.view!!.antialiasing = settings.antialiasing
        distributions.view!!.rendering = settings.rendering
        distributions.view!!.colorTheme = settings.colorTheme
        distributions.view!!.interactionMode = interactionMode
    }

    /**
     * Settings go on before the model, and the model is set only when a frame exists, so without
     * data the component comes back customized but without a model.
     */
    fun createStatistics(): Statistics<Row, Column, Value>? {
        val statistics =
            DefaultStatistics<Row, Column, Value>()
        customizeStatistics(statistics)
        if (dataFrame != null) {
            statistics.setModel(dataFrame!!, visual!!, axisHierarchy!!.flat)
        }
        return statistics
    }

    /**
     * Reads the theme through the colorTheme accessor, where the other customize methods use
     * settings.colorTheme.
     */
    protected fun customizeStatistics(statistics: Statistics<Row, Column, Value>) {
        statistics.colorTheme = colorTheme
    }

    /**
     * The table sees two versions of the data, the filtered subset and the complete frame, both
     * reordered by the root axis order of axisHierarchy, which must be non-null or the !! throws.
     */
    fun createTable(): Table<Row, Column, Value>? {
        val table =
            DefaultTable<Row, Column, Value>()
        if (dataFrame != null) {
            // Both frames use the same axisOrder, so column positions line up between the filtered
            // and complete versions.
            val filteredDataFrame: DataFrame<Row, Column, Value> =
                AxisOrderDataFrame(subsetDataFrame!!, axisHierarchy!!.axisGroupHierarchy.root.axisOrder!!)
            val completeDataFrame: DataFrame<Row, Column, Value> =
                AxisOrderDataFrame(dataFrame!!, axisHierarchy!!.axisGroupHierarchy.root.axisOrder!!)

            // The setting passed here is settings.showFiltered, the same value customizeTable
            // later assigns to the table.
            val showFilteredDataFrame: ShowFilteredDataFrame<Row, Column, Value> =
                ShowFilteredDataFrame(
                    filteredDataFrame,
                    completeDataFrame,
                    settings.showFiltered
                )
            table.setModel(showFilteredDataFrame, visual!!, axisHierarchy!!.flat)
        }
        customizeTable(table)
        return table
    }

    fun <Row, Column, Value> createTable(
        dataFrame: DataFrame<Row, Column, Value>?,
        visual: Visual<Row, Column>?
    ): Table<Row, Column, Value>? {
        TODO("Not yet implemented")
    }

    protected fun customizeTable(table: Table<Row, Column, Value>) {
        table.showFiltered = settings.showFiltered
        table.colorTheme = settings.colorTheme
    }

    fun createList(column: Column): ListView<Int, String>? {
        TODO("Not yet implemented")
    }

    /**
     * Filters are laid out horizontally and built from the root group of filtersAxisHierarchy over
     * subsetDataFrame, the subset frame built from the visual's filter and selection; visual is
     * passed even when null, and the last two arguments are null.
     */
    fun createFilters(): Filters<Row, Column, Value>? {
        val filters =
            CPFilters<Row, Column, Value>(Filters.Orientation.Horizontal)
        customizeFilters(filters)
        if (dataFrame != null) {
            filters.setModel(
                subsetDataFrame!!, visual,
                filtersAxisHierarchy!!.axisGroupHierarchy.root, null, null
            )
        }
        return filters
    }

    fun customizeFilters(filters: Filters<Row, Column, Value>) {
        filters.colorTheme = settings.colorTheme
        filters.interactionMode = interactionMode
    }

    fun createCategoricalFilter(column: Column, reducer: Reducer<Row, Value>?): CategoricalFilterComponent? {
        TODO("Not yet implemented")
    }

    fun <Bin> createCategoricalFilter(
        column: Column, reducer: Reducer<Row, Bin>?,
        binningStrategy: SingleBinningDimension.SingleBinningStrategy<Row, Bin?>?
    ): CategoricalFilterComponent? {
        TODO("Not yet implemented")
    }

    fun <Bin> createCategoricalFilter(
        column: Column, reducer: Reducer<Row, Bin>?,
        binningStrategy: MultiBinningDimension.MultiBinningStrategy<Row, Bin?>?
    ): CategoricalFilterComponent? {
        TODO("Not yet implemented")
    }

    /**
     * Applies the same theme and interaction mode that customizeFilters gives the filters panel.
     */
    protected fun customizeCategoricalFilterComponent(categoricalFilterComponent: CategoricalFilterComponent) {
        categoricalFilterComponent.colorTheme = settings.colorTheme
        categoricalFilterComponent.interactionMode = interactionMode
    }

    /**
     * Defaults to no format and a visible length of 8.
     */
    fun createOrdinalFilter(column: Column): OrdinalFilterComponent? {
        return createOrdinalFilter(column, null, 8)
    }

    fun createOrdinalFilter(column: Column, format: CPFormat<*>?, visibleLength: Int): OrdinalFilterComponent? {
        TODO("Not yet implemented")
    }

    fun createSOM(): SOM<Row, Column>? {
        TODO("Not yet implemented")
    }

    /**
     * These models take no arguments, so the frame check only decides between a fresh default
     * model and null.
     */
    protected fun createSOMModel(): SOMModel<Row, Column>? {
        return if (dataFrame != null) {
            DefaultSOMModel()
        } else null
    }

    protected fun customizeSOM(som: SOM<Row, Column>?) {
    }

    fun createBarChart(): BarChart<Row?, Column?>? {
        TODO("Not yet implemented")
    }

    /**
     * As with the SOM model, the frame is only tested, never passed in.
     */
    protected fun createBarChartModel(): BarChartModel<Row?, Column?>? {
        return if (dataFrame != null) {
            DefaultBarChartModel()
        } else null
    }

    fun createHeatMap(): HeatMap<Row, Column>? {
        TODO("Not yet implemented")
    }

    protected fun customizeBarChart(barChart: BarChart<Row, Column>?) {
    }

    protected fun createHeatMapModel(): HeatMapModel<Row, Column>? {
        return if (dataFrame != null) {
            DefaultHeatMapModel()
        } else null
    }

    protected fun customizeHeatMap(heatMap: HeatMap<Row, Column>?) {
    }

    fun createDetails(): Details<Row, Column>? {
        TODO("Not yet implemented")
    }

    fun createRegression(): Regression<Row, Column>? {
        TODO("Not yet implemented")
    }

    companion object {

        private var licenseModel: LicenseModel? = null


        /**
         * Passes the same username and key to each of the six abstract view bases listed below;
         * the statistics, table and filter components get no key here.
         */
        fun setLicenseKey(username: String?, key: String?) {
            AbstractParallelCoordinates.setLicenseKey(username, key)
            AbstractParallelCoordinatesMatrix.setLicenseKey(username, key)

            AbstractScatterPlot.setLicenseKey(username, key)
            AbstractScatterPlotMatrix.setLicenseKey(username, key)

            AbstractDistributions.setLicenseKey(username, key)

            AbstractTableLens.setLicenseKey(username, key)
        }
    }
}

/*
 * Scatter plot model over a data frame that exposes the frame's rows as visual objects. It
 * forwards probing, selection, filter, color mapping and coloring to a Visual. Four single
 * selections (x, y, y2 and size) each copy their current axis into a read-only property and fire a
 * scatter plot change. During construction it picks starting x and y axes from the axis group's
 * order and then seeds the selections with them. The secondary constructors build a simple visual
 * and a root axis group from the data frame alone.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.filter.Filter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.SimpleSingleSelection
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects

import org.mkui.coloring.MutableColoring
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects
import org.molap.dataframe.DataFrame

/**
 * The primary constructor; annotationDataFrame may be null.
 */
class DefaultScatterPlotModel<Row, C>(override val dataFrame: DataFrame<Row, C, *>,
                                      override val annotationDataFrame: DataFrame<*, C, *>?,
                                      override val visual: Visual<Row, C>,
                                      override val axisGroupModel: AxisGroupModel<Row, C>) : AbstractScatterPlotModel<Row, C>(), VisualObjects<Row> {

    override val x: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection<AxisModel<Row, C>>()

    override val y: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection<AxisModel<Row, C>>()

    override val y2: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection<AxisModel<Row, C>>()

    override val size: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection<AxisModel<Row, C>>()

    /**
     * The private setter means outside code changes this axis through x.setSelected, whose
     * listener writes it back here.
     */
    override var xAxisModel: AxisModel<Row, C>? = null
        private set

    override var yAxisModel: AxisModel<Row, C>? = null
        private set

    override var y2AxisModel: AxisModel<Row, C>? = null
        private set

    override var sizeAxisModel: AxisModel<Row, C>? = null
        private set

    init {

        // Select first axes
        for (node in axisGroupModel.axisOrder!!) {
            // axisOrder must be non-null, or the !! throws. The first two numerical axes in order
            // become x and y. For example, with the order [A num, B text, C num, D num], x is A, y
            // is C, and the loop stops at C.
            if (node.isNumerical) {
                // This cast is unchecked; nodes are assumed to be axis models.
                val axis = node as AxisModel<Row, C>
                if (xAxisModel == null) {
                    xAxisModel = axis;
                } else if (yAxisModel == null) {
                    yAxisModel = axis;
                    break;
                }
            }
        }

        // Fall back to non-numerical axes when fewer than two numerical ones exist
        if (yAxisModel == null) {
            // This pass runs only when fewer than two numerical axes were found, and it fills the
            // empty slots from non-numerical axes in order. For example, [N num, T1 text, T2 text]
            // gives x = N and y = T1, while an all-text order gives x = T1 and y = T2. With a
            // single axis, y stays null.
            for (node in axisGroupModel.axisOrder!!) {
                if (!node.isNumerical) {
                    val axis = node as AxisModel<Row, C>
                    if (xAxisModel == null) {
                        xAxisModel = axis;
                    } else if (yAxisModel == null) {
                        yAxisModel = axis;
                        break;
                    }
                }
            }
        }

        // The size axis starts empty, so the size seed below never fires, and y2 is never seeded.
        sizeAxisModel = null

        // The listeners are registered before the setSelected calls at the end, so any event those
        // calls raise reaches them.
        x.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>>) {
                // The mirror property is updated before firing, so scatter plot listeners read the
                // new axis.
                xAxisModel = event.currentSelection
                fireScatterPlotChanged()
            }

        })

        y.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>>) {
                yAxisModel = event.currentSelection
                fireScatterPlotChanged()
            }
        })


        y2.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>>) {
                y2AxisModel = event.currentSelection
                fireScatterPlotChanged()
            }
        })

        size.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>>) {
                sizeAxisModel = event.currentSelection
                fireScatterPlotChanged()
            }
        })


        // Only the axes that were found are pushed into their selections; a null axis leaves its
        // selection untouched.
        xAxisModel?.let { x.setSelected(it) }
        yAxisModel?.let { y.setSelected(it) }
        sizeAxisModel?.let { size.setSelected(it) }
    }

    /**
     * Builds a default visual whose visual objects and color mapping both come from the data
     * frame.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, C, *>) :
            this(colorMapFactory, dataFrame, SimpleVisual(SimpleVisualObjects(dataFrame), SimpleColorMapping(colorMapFactory, dataFrame)))

    /**
     * The root axis group shares the visual's probing, selection and filter, so the axes and the
     * plot act on the same state. No annotation frame is given.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, C, *>, visual: Visual<Row, C>) : this(
            dataFrame,
            null,
            visual,
            DefaultAxisGroupModel("Root", dataFrame as DataFrame<*, C, *>, null, visual.probing, visual.selection, visual.filter)
    )

    override fun getObjectCount(): Int {
        return dataFrame.rowCount
    }


    /**
     * Index i runs from 0 to getObjectCount() - 1 and maps to the row key at that position in the
     * data frame.
     */
    override fun getObject(index: Int): Row {
        return dataFrame.getRowKey(index)
    }

    /**
     * These accessors return the visual's own objects, so changes made through them are shared
     * with anything else that holds the same visual.
     */
    override fun getProbing(): MutableSingleSelection<Row> {
        return visual.probing
    }

    override fun getSelection(): MutableSelection<Row> {
        return visual.selection
    }

    override fun getFilter(): Filter<Row> {
        return visual.filter
    }

    override fun getColorMapping(): MutableColorMapping<Row, C> {
        return visual.colorMapping
    }

    override fun getColoring(): MutableColoring<Row> {
        return visual.coloring
    }
}

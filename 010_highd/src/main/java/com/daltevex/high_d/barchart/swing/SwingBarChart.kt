/*
 * A Swing bar chart built on AbstractBarChart, generic over Row and Column, that takes a
 * BarChartModel at construction and overrides the base class's model, view and controller factory
 * hooks alongside getNativeComponent, which is declared to return a Swing JComponent.
 */
package com.daltevex.high_d.barchart.swing

import com.daltevex.high_d.barchart.AbstractBarChart
import com.daltevex.high_d.barchart.BarChartController
import com.daltevex.high_d.barchart.BarChartModel
import com.daltevex.high_d.barchart.BarChartView

import javax.swing.JComponent

import org.molap.dataframe.DataFrame

class SwingBarChart<Row, Column> constructor(model: BarChartModel<Row, Column>) : AbstractBarChart<Row, Column>() {
    override fun createModel(dataFrame: DataFrame<*, *, *>?): BarChartModel<Row, Column> {
        TODO("Not yet implemented")
    }

    override fun createView(): BarChartView<Row, Column>? {
        TODO("Not yet implemented")
    }

    override fun createController(view: BarChartView<Row, Column>?): BarChartController<Row, Column>? {
        TODO("Not yet implemented")
    }

    fun getNativeComponent(): JComponent {
        TODO("Not yet implemented")
    }
}

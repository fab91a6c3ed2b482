/*
 * Scatter plot controller that hands its view to the abstract base and adds nothing.
 */
package com.daltevex.high_d.scatterplot

class DefaultScatterPlotController<Row, Column >(view: ScatterPlotView<Row, Column>? ): AbstractScatterPlotController<Row, Column>(view) {
}

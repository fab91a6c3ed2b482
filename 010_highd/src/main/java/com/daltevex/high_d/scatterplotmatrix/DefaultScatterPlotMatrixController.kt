/*
 * Default controller that adds nothing to the abstract controller it extends.
 */
package com.daltevex.high_d.scatterplotmatrix

class DefaultScatterPlotMatrixController<Row, Column>(view: ScatterPlotMatrixView<Row, Column>?) : AbstractScatterPlotMatrixController<Row, Column>(view)

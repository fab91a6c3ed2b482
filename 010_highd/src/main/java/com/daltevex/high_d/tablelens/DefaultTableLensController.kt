/*
 * Default table-lens controller; it adds nothing to its abstract base.
 */
package com.daltevex.high_d.tablelens

class DefaultTableLensController<Row, Column>(view: TableLensView<Row, Column>?) : AbstractTableLensController<Row, Column>(view)

/*
 * Concrete controller that adds nothing to AbstractDistributionsController; the view may be
 * omitted and then defaults to null.
 */
package com.daltevex.high_d.distributions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class DefaultDistributionsController<Row, Column, Value, Bin>(view: DistributionsView<Row, Column, Value, Bin>? = null) : AbstractDistributionsController<Row, Column, Value, Bin>(view)

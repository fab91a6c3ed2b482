/*
 * Concrete distributions component that adds nothing to AbstractDistributionsComponent and passes
 * its view straight on.
 */
package com.daltevex.high_d.distributions

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class DefaultDistributionsComponent<Row, Column, Value, Bin>(view: DistributionsView<Row, Column, Value, Bin>) : AbstractDistributionsComponent<Row, Column, Value, Bin>(view)

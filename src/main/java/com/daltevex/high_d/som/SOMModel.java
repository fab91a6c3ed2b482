/*
 * Data behind a SOM: the source data frame, the visual holding filter and selection state, the
 * axis group, and listeners told of changes.
 */
package com.daltevex.high_d.som;

import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

public interface SOMModel<Color, Row, Column> {

    Visual<Color, Row, Column> getVisual();

    AxisGroupModel getAxisGroupModel();

    DataFrame getDataFrame();

    void addSOMListener(final SOMListener somListener);

    void removeSOMListener(final SOMListener somListener);

}

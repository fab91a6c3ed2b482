package com.daltevex.high_d.som;

import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

/**
 * All three accessors return null; only listener handling comes from the base class.
 */
public class DefaultSOMModel<Color, Row, Column> extends AbsractSOMModel<Color, Row, Column> {
    @Override
    public Visual<Color, Row, Column> getVisual() {
        return null;
    }

    @Override
    public AxisGroupModel getAxisGroupModel() {
        return null;
    }

    @Override
    public DataFrame getDataFrame() {
        return null;
    }
}

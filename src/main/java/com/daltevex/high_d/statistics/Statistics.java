/*
 * Component showing statistics of a data set in a table. setModel binds it to the source frame,
 * the visual whose state the statistics follow, and an axis group keyed by statistic rows. The
 * color theme is a property that can be shared.
 */
package com.daltevex.high_d.statistics;

import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

public interface Statistics<Component, Color, Format, R, C, V> extends CPComponent<Component> {

    void setModel(DataFrame dataFrame, Visual<Color, R, C> visual, AxisGroupModel<StatisticsDataFrame.Stat, C> axisGroupModel);

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

}

/*
 * Shows statistics of a data set as a table. setModel wraps the source frame and the visual's
 * probing, selection, filter and color state in a StatisticsDataFrame. It presents that frame
 * through a PresentationStatisticsDataFrame, with a name column plus one column per axis. The
 * table then gets this frame and a visual built from the annotation probing and selection. The
 * color theme and native component are passed straight through to the table.
 */
package com.daltevex.high_d.statistics;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.Filter;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.table.ShowFilteredDataFrame;
import com.daltevex.high_d.table.Table;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

public abstract class AbstractStatistics<Component, Color, Format, R, C, V> implements Statistics<Component, Color, Format, R, C, V> {

    private final CPFactory factory;
    private final ColorMapFactory<Color> colorMapFactory;
    protected final Table<Component, Color, Format, StatisticsDataFrame.Stat, C, Object> table;

    public AbstractStatistics(final CPFactory factory, final ColorMapFactory<Color> colorMapFactory) {
        this.factory = factory;
        this.colorMapFactory = colorMapFactory;

        // createTable is abstract and runs inside this constructor, so a subclass's own fields are
        // not yet initialized when it executes.
        table = createTable();
    }

    @Override
    public void setModel(final DataFrame dataFrame, final Visual<Color, R, C> visual,
                         final AxisGroupModel<StatisticsDataFrame.Stat, C> axisGroupModel) {
        // The source frame is combined with all of the visual's interaction and color state; the
        // filter is cast to the raw type to fit the constructor.
        final StatisticsDataFrame<R, C> statisticsDataFrame
                = new StatisticsDataFrame<R, C>(factory, dataFrame,
                visual.getProbing(), visual.getSelection(), (Filter) visual.getFilter(),
                visual.getColorMapping(), visual.getColoring()
        );

        final DataFrame<StatisticsDataFrame.Stat, C, Object> annotationDataFrame
                = new PresentationStatisticsDataFrame<StatisticsDataFrame.Stat, C>(factory, statisticsDataFrame, axisGroupModel);
        final SimpleVisualObjects<StatisticsDataFrame.Stat> visualObjects = new SimpleVisualObjects(annotationDataFrame);
        // The statistics rows get their own visual. Probing and selection come from the source
        // visual's annotation state rather than its row state, and colors are mapped over the
        // presented frame.
        final Visual<Color, StatisticsDataFrame.Stat, C> annotationVisual = (Visual) new SimpleVisual(
                visualObjects, visual.getAnnotationProbing(), visual.getAnnotationSelection(),
                (MutableColorMapping) new SimpleColorMapping(colorMapFactory, annotationDataFrame)
        );
        // The same presented frame is passed twice, together with the table's own show-filtered
        // property.
        table.setModel(new ShowFilteredDataFrame<StatisticsDataFrame.Stat, C, Object>(annotationDataFrame,
                annotationDataFrame, table.getShowFiltered()),
                annotationVisual, axisGroupModel);
    }

    protected abstract Table<Component, Color, Format, StatisticsDataFrame.Stat, C, Object> createTable();

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return table.getColorTheme();
    }

    @Override
    public void setColorTheme(final MutableProperty<ColorTheme<Color>> colorTheme) {
        table.setColorTheme(colorTheme);
    }

    /**
     * Returns the table as native java component.
     *
     * @return the table as native java component.
     */
    @Override
    public Component getNativeComponent() {
        return table.getNativeComponent();
    }

}

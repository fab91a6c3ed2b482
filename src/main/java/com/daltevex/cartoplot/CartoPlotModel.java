/*
 * Data behind a cartographic plot. It holds rows reached by index, a geometry for each row,
 * selection, probing, filtering and coloring state, axis models and a georeferencing service, plus
 * listener registration for changes. The controller uses its selection for clicks and drags and
 * its probing for hover.
 */
package com.daltevex.cartoplot;

import com.daltevex.cartoplot.axis.AxisModel;
import com.daltevex.cartoplot.georeferencing.GeoReferencingService;
import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.filter.Filter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

import org.locationtech.jts.geom.Geometry;

public interface CartoPlotModel<Color, R, C> {

    MutableProperty<Boolean> getFillSelected();

    Visual<Color, R, C> getVisual();

    /**
     * A single-row selection that the controller sets to the row under the pointer, apart from the
     * multi-row selection.
     */
    MutableSingleSelection<R> getProbing();

    MutableSelection<R> getSelection();

    Filter<R> getFilter();

    MutableColorMapping<Color, R,?> getColorMapping();

    MutableColoring<Color, R> getColoring();

    void setGeoReferencingService(GeoReferencingService geoReferencingService);

    int getObjectCount();

    R getObject(int i);

    AxisModel getXAxisModel();

    AxisModel getYAxisModel();

    DataFrame getDataFrame();

    GeoReferencingService getGeoReferencingService();

    boolean isPointGeometry();

    /**
     * Gives the geometry the model holds for the given row.
     */
    Geometry getGeometry(R next);

    void addCartoPlotListener(CartoPlotListener listener);

    void removeCartoPlotListener(CartoPlotListener listener);
}

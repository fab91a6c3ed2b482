/*
 * Cartographic plot model tying one data frame to a visual (probing, selection, filter, colouring)
 * and to two axis models that hold the geometries' extent. The georeferencing service supplies
 * each row's geometry. Whenever the service is set or reports a change, updateAxes recomputes the
 * envelope over all rows and fires one carto-plot change. Axis listeners added in the constructor
 * turn any setMinimum or setMaximum call into a carto-plot change as well. Listener lists are
 * copy-on-write, so a listener may add or remove listeners while being notified.
 */
package com.daltevex.cartoplot;

import com.daltevex.cartoplot.axis.AxisListener;
import com.daltevex.cartoplot.axis.AxisModel;
import com.daltevex.cartoplot.georeferencing.GeoReferencingService;
import com.daltevex.cartoplot.georeferencing.GeoReferencingServiceListener;
import com.daltevex.cartoplot.georeferencing.GeometryGeoReferencingService;
import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.Filter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

/**
 * Cartographic plot model over one data frame: each row is drawn by its geometry, which the
 * georeferencing service answers (by default the frame's geometry column). The x axis holds the
 * longitudes and the y axis the latitudes of all geometries, spanning their envelope.
 */
public class DefaultCartoPlotModel<Color, Row, Column> implements CartoPlotModel<Color, Row, Column> {
    /**
     * The sole source of objects: object i is the frame's row i.
     */
    private final DataFrame<Row, Column, ?> dataFrame;
    /**
     * Probing, selection, filter, colour mapping and colouring all delegate to this visual, which
     * is built over the same frame.
     */
    private final Visual<Color, Row, Column> visual;
    /**
     * Starts true; this model only stores the value.
     */
    private final MutableProperty<Boolean> fillSelected = new SimpleProperty<Boolean>(Boolean.TRUE);
    /**
     * The flag picks the centroid's X for this axis and Y for the y axis.
     */
    private final GeometryAxisModel xAxisModel = new GeometryAxisModel("Longitude", true);
    private final GeometryAxisModel yAxisModel = new GeometryAxisModel("Latitude", false);
    private final List<CartoPlotListener> listeners = new CopyOnWriteArrayList<CartoPlotListener>();
    /**
     * May be null. getGeometry then returns null and isPointGeometry returns false for every row.
     */
    private GeoReferencingService<?, Row> geoReferencingService;

    /**
     * A single instance that is added to and removed from each service, so a swapped-out service
     * can be unhooked by identity.
     */
    private final GeoReferencingServiceListener serviceListener = new GeoReferencingServiceListener() {
        @Override
        public void geoReferencingServiceChanged() {
            updateAxes();
        }
    };

    public DefaultCartoPlotModel(CPFactory factory, ColorMapFactory<Color> colorMapFactory, DataFrame<Row, Column, ?> dataFrame) {
        this.dataFrame = dataFrame;
        this.visual = new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, Column>(colorMapFactory, dataFrame));
        final AxisListener axisListener = new AxisListener() {
            @Override
            public void axisChanged() {
                fireCartoPlotChanged();
            }
        };
        // The axes come from field initialisers, so they already exist here. One listener serves
        // both axes.
        xAxisModel.addAxisListener(axisListener);
        yAxisModel.addAxisListener(axisListener);
        // This runs last, so the visual and the axis listeners exist before updateAxes fires. The
        // default service reads the frame's geometry column.
        setGeoReferencingService(new GeometryGeoReferencingService<Object, Row, Column>(factory, dataFrame));
    }

    @Override
    public MutableProperty<Boolean> getFillSelected() {
        return fillSelected;
    }

    @Override
    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    @Override
    public MutableSingleSelection<Row> getProbing() {
        // Returns the same selection that both axis models expose, so probing is shared.
        return visual.getProbing();
    }

    @Override
    public MutableSelection<Row> getSelection() {
        return visual.getSelection();
    }

    @Override
    public Filter<Row> getFilter() {
        return visual.getFilter();
    }

    @Override
    public MutableColorMapping<Color, Row, Column> getColorMapping() {
        return visual.getColorMapping();
    }

    @Override
    public MutableColoring<Color, Row> getColoring() {
        return visual.getColoring();
    }

    @Override
    public void setGeoReferencingService(GeoReferencingService geoReferencingService) {
        // Unhooking the old service first keeps its later changes from recomputing these axes.
        if (this.geoReferencingService != null) {
            this.geoReferencingService.removeGeoReferencingServiceListener(serviceListener);
        }
        this.geoReferencingService = geoReferencingService;
        if (geoReferencingService != null) {
            geoReferencingService.addGeoReferencingServiceListener(serviceListener);
        }
        // This runs even for a null service, which resets the axes to the world extent.
        updateAxes();
    }

    @Override
    public GeoReferencingService getGeoReferencingService() {
        return geoReferencingService;
    }

    @Override
    public int getObjectCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public Row getObject(int i) {
        return dataFrame.getRowKey(i);
    }

    @Override
    public AxisModel getXAxisModel() {
        return xAxisModel;
    }

    @Override
    public AxisModel getYAxisModel() {
        return yAxisModel;
    }

    @Override
    public DataFrame getDataFrame() {
        return dataFrame;
    }

    @Override
    public boolean isPointGeometry() {
        // Validity is checked first, so an invalid service is never asked about its geometry kind.
        return geoReferencingService != null && geoReferencingService.isValid() && geoReferencingService.isPointGeometry();
    }

    @Override
    public Geometry getGeometry(Row row) {
        // Returns null for a row without a geometry, and for every row while the service is
        // missing or invalid. Callers skip such rows.
        return geoReferencingService != null && geoReferencingService.isValid() ? geoReferencingService.getGeometry(row) : null;
    }

    @Override
    public void addCartoPlotListener(CartoPlotListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeCartoPlotListener(CartoPlotListener listener) {
        listeners.remove(listener);
    }

    protected void fireCartoPlotChanged() {
        // Listeners are notified in the order they were added.
        for (CartoPlotListener listener : listeners) {
            listener.cartoPlotChanged();
        }
    }

    /**
     * Spans the axes over the envelope of all geometries, or over the Mercator world when there
     * are none, then tells the listeners once.
     */
    private void updateAxes() {
        // A new Envelope is null until expanded. For example, points (10,50) and (20,40) give x
        // 10..20 and y 40..50.
        final Envelope envelope = new Envelope();
        for (int i = 0; i < getObjectCount(); i++) {
            final Geometry geometry = getGeometry(getObject(i));
            if (geometry != null) {
                envelope.expandToInclude(geometry.getEnvelopeInternal());
            }
        }
        if (envelope.isNull()) {
            // With no geometry at all, the axes span the whole Mercator world.
            envelope.init(-180, 180, -85.0511, 85.0511);
        }
        // The fields are written directly rather than through setMinimum and setMaximum, so no
        // per-bound axisChanged fires; the single notification below covers all four bounds.
        xAxisModel.minimum = envelope.getMinX();
        xAxisModel.maximum = envelope.getMaxX();
        yAxisModel.minimum = envelope.getMinY();
        yAxisModel.maximum = envelope.getMaxY();
        fireCartoPlotChanged();
    }

    /**
     * The longitudes (x) or latitudes (y) of the rows' geometries; a row's value is its centroid's.
     */
    private class GeometryAxisModel implements AxisModel<Row> {
        private final String name;
        private final boolean x;
        private final List<AxisListener> axisListeners = new CopyOnWriteArrayList<AxisListener>();
        private double minimum;
        private double maximum;

        GeometryAxisModel(String name, boolean x) {
            this.name = name;
            this.x = x;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isAvailable(int index) {
            // Matches getGeometry: a row is available exactly when it has a geometry.
            return getGeometry(getObject(index)) != null;
        }

        @Override
        public double getValue(int index) {
            // Precondition: the caller must check isAvailable first, because a null geometry
            // throws NullPointerException here. For example, the square (0,0)–(2,2) gives 1 on
            // either axis.
            final Geometry geometry = getGeometry(getObject(index));
            return x ? geometry.getCentroid().getX() : geometry.getCentroid().getY();
        }

        @Override
        public double getMinimum() {
            return minimum;
        }

        @Override
        public double getMaximum() {
            return maximum;
        }

        @Override
        public int getRowCount() {
            return getObjectCount();
        }

        @Override
        public SingleSelection<Row> getProbing() {
            return visual.getProbing();
        }

        @Override
        public void addAxisListener(AxisListener l) {
            axisListeners.add(l);
        }

        @Override
        public void removeAxisListener(AxisListener l) {
            axisListeners.remove(l);
        }

        @Override
        public void setMinimum(double minimum) {
            // Fires even when the value is unchanged. The model's listener then turns this into a
            // carto-plot change.
            this.minimum = minimum;
            fireAxisChanged();
        }

        @Override
        public void setMaximum(double maximum) {
            this.maximum = maximum;
            fireAxisChanged();
        }

        /**
         * The data frame address of the geometry column, or -1 when the geometries come from
         * elsewhere.
         */
        @Override
        public int getColumn() {
            // Only the geometry-column service names a column; any other service gives -1.
            if (geoReferencingService instanceof GeometryGeoReferencingService) {
                final Object column = ((GeometryGeoReferencingService<?, Row, ?>) geoReferencingService).getGeometryIndex();
                // A null geometry index gives -1 without asking the frame.
                return column != null ? dataFrame.getColumnAddress((Column) column) : -1;
            }
            return -1;
        }

        /**
         * Only this axis's listeners are told, and the model is among them. updateAxes does not go
         * through this method.
         */
        private void fireAxisChanged() {
            for (AxisListener listener : axisListeners) {
                listener.axisChanged();
            }
        }
    }
}

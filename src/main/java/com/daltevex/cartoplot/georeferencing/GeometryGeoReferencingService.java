/*
 * Takes each row's geometry straight from a column of a data frame. The constructor scans every
 * column, and every column whose class the factory reports as assignable to Geometry is passed to
 * setGeometryIndex, so the last such column is the one kept. With no such column the service is
 * invalid and getGeometry returns null.
 */
package com.daltevex.cartoplot.georeferencing;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.molap.dataframe.DataFrame;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

/**
 * An implementation that uses a column for retrieving the {@code Geometry}.
 */
public class GeometryGeoReferencingService<Component, R, C> extends AbstractGeoReferencingService<Component, R> {

    private CPFactory factory;
    protected DataFrame<R, C, ?> dataFrame;
    private C geometryIndex = null;

    public GeometryGeoReferencingService(CPFactory factory, DataFrame<R, C, ?> dataFrame) {
        this.factory = factory;
        this.dataFrame = dataFrame;

        if (dataFrame != null) {
            // With two geometry columns, such as "shape" then "outline", "outline" is kept.
            for (C c : dataFrame.columns()) {
                if (factory.isAssignableFrom(Geometry.class, dataFrame.getColumnClass(c))) {
                    setGeometryIndex(c);
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        return geometryIndex != null;
    }

    @Override
    public Component getEditor() {
        return null;
    }

    @Override
    public boolean isPointGeometry() {
        // Decided from the column's declared class, not from the individual values.
        return factory.isAssignableFrom(Point.class, dataFrame.getColumnClass(geometryIndex));
    }

    @Override
    public Geometry getGeometry(R row) {
        if (geometryIndex != null) {
            Object value = dataFrame.getValueAt(row, geometryIndex);
            // Cells that are null or not Geometry instances give null.
            if (value instanceof Geometry) {
                return (Geometry) value;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public C getGeometryIndex() {
        return geometryIndex;
    }

    public void setGeometryIndex(C geometryIndex) {
        // Compared by reference, so an equal but distinct key still notifies listeners.
        if (this.geometryIndex != geometryIndex) {
            final C old = this.geometryIndex;
            this.geometryIndex = geometryIndex;
            notifyGeoReferencingServiceChanged();
        }
    }

    @Override
    public String toString() {
        return "Geometry";
    }
}

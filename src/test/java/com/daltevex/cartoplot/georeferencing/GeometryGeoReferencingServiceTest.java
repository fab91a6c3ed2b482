/*
 * Checks how a carto-plot model built on a data frame finds each row's geometry through its
 * geo-referencing service, and how it sizes its axes from those geometries. The first test builds
 * a frame with a point column and a general geometry column. It then switches the service to the
 * other column and watches the listener count, the point flag and the axis ranges follow. The
 * second test uses a frame with no geometry column and expects an invalid service, no geometry for
 * a row, and axes spanning the whole globe.
 */
package com.daltevex.cartoplot.georeferencing;

import com.daltevex.cartoplot.DefaultCartoPlotModel;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.io.WKTReader;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class GeometryGeoReferencingServiceTest {

    @Test
    void answersTheGeometryOfARowFromTheLastGeometryColumn() throws Exception {
        final WKTReader wkt = new WKTReader();
        final Geometry north = wkt.read("POLYGON ((0 50, 10 50, 10 60, 0 60, 0 50))");
        // The frame takes the column names, then their types, then one array per column holding
        // both rows' values, so the second row has a site but a null region.
        final DefaultDataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(
                new String[]{"Name", "Site", "Region"}, new Class<?>[]{String.class, Point.class, Geometry.class},
                new Object[]{"North", "South"},
                new Object[]{wkt.read("POINT (5 55)"), wkt.read("POINT (30 -10)")},
                new Object[]{north, null});
        final DefaultCartoPlotModel<Color, Integer, String> model = new DefaultCartoPlotModel<>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), frame);
        // The getter returns the general service type, so the cast relies on the model choosing
        // this implementation for a frame with geometry columns.
        final GeometryGeoReferencingService<?, Integer, String> service = (GeometryGeoReferencingService<?, Integer, String>) model.getGeoReferencingService();

        // Both "Site" (Point) and "Region" (Geometry) hold geometries, and the expected pick is
        // the later of the two.
        assertEquals("Region", service.getGeometryIndex());
        assertSame(north, model.getGeometry(0));
        assertNull(model.getGeometry(1), "a row without a geometry");
        assertFalse(model.isPointGeometry());
        // Only the first row's polygon counts here, because the second row's region is null, so x
        // runs from 0 to 10.
        assertEquals(10, model.getXAxisModel().getMaximum());

        // Another column: the model tells its listeners and spans its axes over the sites
        final AtomicInteger changes = new AtomicInteger();
        model.addCartoPlotListener(changes::incrementAndGet);
        service.setGeometryIndex("Site");
        // A single column change sends exactly one notification.
        assertEquals(1, changes.get());
        assertTrue(model.isPointGeometry());
        assertEquals(wkt.read("POINT (30 -10)"), model.getGeometry(1));
        // The sites lie at x 5 and 30 and at y 55 and -10, so the axes must grow to x maximum 30
        // and y minimum -10.
        assertEquals(30, model.getXAxisModel().getMaximum());
        assertEquals(-10, model.getYAxisModel().getMinimum());
    }

    @Test
    void aFrameWithoutGeometriesShowsTheWorld() {
        final DefaultCartoPlotModel<Color, Integer, String> model = new DefaultCartoPlotModel<>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(),
                new DefaultDataFrame<Integer, String, Object>(new String[]{"Name"}, new Class<?>[]{String.class}, new Object[]{"North"}));
        assertFalse(model.getGeoReferencingService().isValid());
        assertNull(model.getGeometry(0));
        // Without geometries the x axis falls back to the full longitude range of -180 to 180.
        assertEquals(-180, model.getXAxisModel().getMinimum());
        assertEquals(180, model.getXAxisModel().getMaximum());
    }
}

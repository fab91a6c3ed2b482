/*
 * Base for table lens views that stores display settings as typed properties and rebuilds the
 * overplots when they change. The constructor creates each property with its default and registers
 * a listener that calls createOverplots on any change. Setters that swap in a whole property
 * object call createOverplots themselves. Order events trigger refresh, and one rubber band per
 * view is handed to the controller for area selection.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.SimpleRubberBand;

public abstract class AbstractTableLensView<Component, Color, Row, Column> implements TableLensView<Component, Color, Row, Column> {

    /**
     * Keyed by PropertyType; every entry that the getters and setters below use is created in the
     * constructor.
     */
    protected final MutableProperties<TableLensView.PropertyType> properties = new EnumProperties<TableLensView.PropertyType>(TableLensView.PropertyType.class);

    private final RubberBand rubberBand;

    /**
     * Calls refresh on any order change, visibility change, addition or removal. It is not
     * registered here, and being protected lets subclasses attach it to their order source.
     */
    protected final OrderListener orderListener = new OrderListener() {
        @Override
        public void orderChanged(OrderEvent event) {
            refresh();
        }

        @Override
        public void orderVisibility(OrderEvent event) {
            refresh();
        }

        @Override
        public void orderAdded(OrderEvent event) {
            refresh();
        }

        @Override
        public void orderRemoved(OrderEvent event) {
            refresh();
        }
    };


    /**
     * Defaults: timing hidden, filtered rows shown, antialiasing on, density rendering, and a
     * light color theme built from the given factory.
     */
    protected AbstractTableLensView(CPColorFactory<Color> factory) {
        properties.createProperty(TableLensView.PropertyType.ShowTiming, false);
        properties.createProperty(TableLensView.PropertyType.ShowFiltered, true);
        properties.createProperty(TableLensView.PropertyType.Antialiasing, true);
        properties.createProperty(TableLensView.PropertyType.Rendering, CPCanvas.Rendering.Density);
        properties.createProperty(TableLensView.PropertyType.ColumnSize, 45);
        properties.createProperty(TableLensView.PropertyType.RowSize, 0);
        properties.createProperty(TableLensView.PropertyType.ColorTheme, new LightColorTheme<Color>(factory));

        // propertiesListener is declared further down, but field initializers run before the
        // constructor body, so it is already set here.
        properties.addPropertiesListener(propertiesListener);

        // Created once per view and returned by getRubberBand, so the controller can start,
        // stretch and stop it.
        rubberBand = new SimpleRubberBand();
    }

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(TableLensView.PropertyType.ColorTheme);
    }

    @Override
    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        properties.replaceProperty(TableLensView.PropertyType.ColorTheme, colorTheme);
    }

    @Override
    public boolean isShowTiming() {
        return (Boolean) properties.getProperty(TableLensView.PropertyType.ShowTiming).getValue();
    }

    @Override
    public void setShowTiming(boolean showTiming) {
        properties.getProperty(TableLensView.PropertyType.ShowTiming).setValue(showTiming);
    }

    @Override
    public Property<Boolean> getShowFiltered() {
        return properties.getProperty(TableLensView.PropertyType.ShowFiltered);
    }

    protected abstract void refresh();

    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        // After the property object is replaced, the overplots are rebuilt explicitly so that they
        // use the new value.
        properties.replaceProperty(TableLensView.PropertyType.ShowFiltered, showFiltered);
        createOverplots();
    }

    @Override
    public MutableProperty<Boolean> getAntialiasing() {
        return properties.getProperty(TableLensView.PropertyType.Antialiasing);
    }

    @Override
    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        properties.replaceProperty(TableLensView.PropertyType.Antialiasing, antialiasing);
        createOverplots();
    }

    @Override
    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return properties.getProperty(TableLensView.PropertyType.Rendering);
    }

    @Override
    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        properties.replaceProperty(TableLensView.PropertyType.Rendering, rendering);
        createOverplots();
    }

    @Override
    public MutableProperty<Integer> getColumnSize() {
        return properties.getProperty(TableLensView.PropertyType.ColumnSize);
    }

    @Override
    public MutableProperty<Integer> getRowSize() {
        return properties.getProperty(TableLensView.PropertyType.RowSize);
    }

    private final PropertiesListener<TableLensView.PropertyType> propertiesListener = new PropertiesListener<TableLensView.PropertyType>() {
        @Override
        public void propertyChanged(TableLensView.PropertyType name, PropertyEvent event) {
            // Any property change, whichever type it is for, rebuilds all overplots.
            createOverplots();
        }
    };

    protected abstract void createOverplots();

    /**
     * @return a new header showing the axis name above its column
     */
    protected abstract CPComponent<?> createAxisHeaderView(AxisModel axisModel);

    @Override
    public RubberBand getRubberBand() {
        return rubberBand;
    }
}

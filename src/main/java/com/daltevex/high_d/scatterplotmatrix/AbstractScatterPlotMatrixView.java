/*
 * Holds the state shared by scatter plot matrix views: the model, a rubber band, the
 * selection-mode flag and a set of display properties with defaults. Any property change rebuilds
 * the component's overplots and schedules a redraw. Any change to the model's axis order calls the
 * subclass's refresh. Subclasses supply the drawing component and refresh, and setModel needs that
 * component to exist because it hands the model on without a check.
 */
package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.SimpleRubberBand;

public abstract class AbstractScatterPlotMatrixView<Component, Color, Row, Column> implements ScatterPlotMatrixView<Component, Color, Row, Column> {

    private ScatterPlotMatrixModel<Color, Row, Column> model;

    private final RubberBand rubberBand;

    /**
     * Written by the controller on each press that changes the selection, recording whether that
     * press selected or deselected its row.
     */
    private boolean isSelectionMode = true;

    /**
     * Display settings keyed by PropertyType; the constructor gives each one its default value.
     */
    protected final MutableProperties<PropertyType> properties = new EnumProperties<>(PropertyType.class);

    /**
     * Reacts to every property in the same way, by rebuilding the overplots.
     */
    private final PropertiesListener<PropertyType> propertiesListener = new PropertiesListener<PropertyType>() {
        @Override
        public void propertyChanged(PropertyType name, PropertyEvent event) {
            createOverplots();
        }
    };

    /**
     * Every axis order event, whether a reorder, a visibility change, an addition or a removal,
     * triggers a full refresh.
     */
    private final OrderListener orderListener = new OrderListener() {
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

    public AbstractScatterPlotMatrixView(final CPColorFactory<Color> factory) {
        // The defaults are created before the listener is registered, so creating them does not
        // call createOverplots while the subclass is still being constructed.
        properties.createProperty(PropertyType.ShowTiming, Boolean.FALSE);
        properties.createProperty(PropertyType.ShowFiltered, Boolean.TRUE);
        properties.createProperty(PropertyType.Antialiasing, Boolean.TRUE);
        properties.createProperty(PropertyType.Rendering, CPCanvas.Rendering.Density);
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme<Color>(factory));

        properties.addPropertiesListener(propertiesListener);

        rubberBand = new SimpleRubberBand();
    }


    public ScatterPlotMatrixModel getModel() {
        return model;
    }

    /**
     * Moves the order listener from the old model's axis order to the new one, so only the current
     * model's axis changes trigger refresh; the component receives the new model even when it is
     * null.
     */
    public void setModel(ScatterPlotMatrixModel model) {
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
        }

        this.model = model;
        getScatterPlotMatrixComponent().setModel(model);

        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        }
    }

    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    public void setSelectionMode(boolean value) {
        isSelectionMode = value;
    }

    protected abstract void refresh();

    protected abstract ScatterPlotMatrixComponent getScatterPlotMatrixComponent();

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    public MutableProperty<Boolean> getShowTiming() {
        return properties.getProperty(PropertyType.ShowTiming);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }

    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    public MutableProperty<Boolean> getAntialiasing() {
        return properties.getProperty(PropertyType.Antialiasing);
    }

    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return properties.getProperty(PropertyType.Rendering);
    }

    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        properties.replaceProperty(PropertyType.Rendering, rendering);
    }

    /**
     * Does nothing until the subclass has a component, so property changes made before then do no
     * harm.
     */
    protected void createOverplots() {
        if (getScatterPlotMatrixComponent() != null) {
            getScatterPlotMatrixComponent().createOverplots();
            getScatterPlotMatrixComponent().scheduleUpdate();
        }
    }

    public RubberBand getRubberBand() {
        return rubberBand;
    }
}

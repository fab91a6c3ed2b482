/*
 * Holds the display settings of a parallel coordinates view as typed properties in an enum-keyed
 * registry, which the constructor fills with defaults. Each getter looks its key up there, and
 * each setter swaps in a new property object under the same key. The class also forwards axis drag
 * and header click notifications to its listener lists, in the order the listeners were added. It
 * owns the single rubber band that the controller drives during a drag.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.SimpleRubberBand;

import java.util.ArrayList;
import java.util.List;

/**
* A visualization with parallel coordinates.
*/
public abstract class AbstractParallelCoordinatesView<Component, Color, R, C>
        implements ParallelCoordinatesView<Component, Color, R, C> {

    /**
     * Properties are keyed by PropertyType; each getter below looks up its key, so the constructor
     * must create every key they use.
     */
    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);

    /**
     * Boxed Integer constants rising in steps of 100, from DEFAULT_LAYER at 0 to DRAG_LAYER at
     * 400.
     */
    public static final Integer DEFAULT_LAYER = 0;
    public static final Integer PALETTE_LAYER = 100;
    public static final Integer MODAL_LAYER = 200;
    public static final Integer POPUP_LAYER = 300;
    public static final Integer DRAG_LAYER = 400;

    /**
     * Plain ArrayLists allow duplicates: a listener added twice is notified twice per event, and
     * one remove call drops only its first occurrence.
     */
    private final List<DragListener> dragListeners = new ArrayList<>();
    private final List<HeaderListener> headerListeners = new ArrayList<>();
    /**
     * One rubber band per view; the controller starts, stretches and stops it while dragging.
     */
    private RubberBand rubberBand = new SimpleRubberBand();

    /**
     * The colour factory is used only to build the default light colour theme.
     */
    public AbstractParallelCoordinatesView(CPColorFactory<Color> factory) {
        // Each createProperty call registers a key with its starting value, and the getters below
        // depend on that key being present; for example, getTooltip reads the Tooltip entry
        // created here, which starts as TRUE.
        properties.createProperty(PropertyType.Tooltip, Boolean.TRUE);

        properties.createProperty(PropertyType.ShowTiming, Boolean.FALSE);
        properties.createProperty(PropertyType.ShowFiltered, Boolean.TRUE);
        properties.createProperty(PropertyType.Antialiasing, Boolean.TRUE);
        // Lines are drawn as polylines by default, and the Rendering entry below starts in density
        // mode.
        properties.createProperty(PropertyType.Geometry, Geometry.Polylines);
        properties.createProperty(PropertyType.AxisLine, Boolean.TRUE);
        properties.createProperty(PropertyType.Alignment, Alignment.Center);
        properties.createProperty(PropertyType.ShowVisible, Boolean.TRUE);
        // Stored as a Float because getColoredTransparency is typed MutableProperty<Float>; a
        // double literal here would not match that type.
        properties.createProperty(PropertyType.ColoredTransparency, 0.5f);
        properties.createProperty(PropertyType.ProbeFiltered, Boolean.FALSE);
        // Each view builds its own LightColorTheme from the given factory, so two views do not
        // start with the same theme object.
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme(factory));
        properties.createProperty(PropertyType.Rendering, CPCanvas.Rendering.Density);
        properties.createProperty(PropertyType.ShowProbedValues, Boolean.TRUE);
        // Stored as an Integer, matching the MutableProperty<Integer> returned by getColumnSize.
        properties.createProperty(PropertyType.ColumnSize, 45);
        properties.createProperty(PropertyType.AllowScrolling, Boolean.FALSE);
    }

    @Override
    public MutableProperty<Boolean> getTooltip() {
        // Reads the entry registered as TRUE in the constructor, unless setTooltip has replaced
        // it.
        return properties.getProperty(PropertyType.Tooltip);
    }

    @Override
    public void setTooltip(MutableProperty<Boolean> tooltip) {
        // Replaces the property object stored under the key, so later calls to getTooltip return
        // the one passed in.
        properties.replaceProperty(PropertyType.Tooltip, tooltip);
    }

    public void addDragListener(DragListener listener) {
        // No duplicate check is made before adding.
        dragListeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        dragListeners.remove(listener);
    }

    /**
     * Drag notifications go to every registered listener in registration order.
     */
    public void startDragging(AxisView view) {
        // The loop walks the live list, so a listener that adds or removes a drag listener from
        // inside its callback makes the ArrayList iterator throw ConcurrentModificationException.
        for (DragListener dragListener : dragListeners) {
            dragListener.startDragging(view);
        }
    }

    public void stopDragging(AxisView view) {
        // Notifies in the same order as startDragging, so each listener receives the stop in the
        // order it received the start.
        for (DragListener dragListener : dragListeners) {
            dragListener.stopDragging(view);
        }
    }

    /**
     * The shift is passed to each listener unchanged.
     */
    public void dragAxisTo(AxisView view, int shift) {
        for (DragListener dragListener : dragListeners) {
            dragListener.dragAxisTo(view, shift);
        }
    }

    public void addHeaderListener(HeaderListener listener) {
        headerListeners.add(listener);
    }

    public void removeHeaderListener(HeaderListener listener) {
        headerListeners.remove(listener);
    }

    /**
     * The click count is passed through, so listeners can tell single clicks from double clicks.
     */
    public void headerSelected(AxisView axisView, int clickCount) {
        // The same rule applies as for drag listeners: the list must not change while this loop
        // runs.
        for (HeaderListener listener : headerListeners) {
            listener.headerSelected(axisView, clickCount);
        }
    }

    @Override
    public MutableProperty<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }

    @Override
    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return properties.getProperty(PropertyType.Rendering);
    }

    @Override
    public MutableProperty<Boolean> getAntialiasing() {
        return properties.getProperty(PropertyType.Antialiasing);
    }

    @Override
    public MutableProperty<Boolean> getAxisLine() {
        return properties.getProperty(PropertyType.AxisLine);
    }

    @Override
    public MutableProperty<Geometry> getGeometry() {
        return properties.getProperty(PropertyType.Geometry);
    }

    @Override
    public MutableProperty<Alignment> getAlignment() {
        return properties.getProperty(PropertyType.Alignment);
    }

    @Override
    public MutableProperty<Boolean> getShowVisible() {
        return properties.getProperty(PropertyType.ShowVisible);
    }

    @Override
    public MutableProperty<Float> getColoredTransparency() {
        // Starts at 0.5f from the constructor; the value is stored as a Float, so it matches this
        // return type without any conversion.
        return properties.getProperty(PropertyType.ColoredTransparency);
    }

    @Override
    public MutableProperty<Boolean> getProbeFiltered() {
        return properties.getProperty(PropertyType.ProbeFiltered);
    }

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    @Override
    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        // Later getColorTheme calls return the property passed in here, not the default light
        // theme.
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    @Override
    public MutableProperty<Boolean> getShowProbedValues() {
        return properties.getProperty(PropertyType.ShowProbedValues);
    }

    @Override
    public MutableProperty<Integer> getColumnSize() {
        // Starts at 45, stored as an Integer in the constructor.
        return properties.getProperty(PropertyType.ColumnSize);
    }

    @Override
    public MutableProperty<Boolean> getAllowScrolling() {
        return properties.getProperty(PropertyType.AllowScrolling);
    }

    @Override
    public void setAllowScrolling(MutableProperty<Boolean> allowScrolling) {
        // Replaces the entry that starts as FALSE, so scrolling is off until a property holding
        // true is set or the existing one is changed.
        properties.replaceProperty(PropertyType.AllowScrolling, allowScrolling);
    }

    @Override
    public RubberBand getRubberBand() {
        // Returns the same rubber band on every call, because this class never reassigns the field
        // after construction; the controller's start, stretch and stop calls all act on this one
        // object.
        return rubberBand;
    }
}

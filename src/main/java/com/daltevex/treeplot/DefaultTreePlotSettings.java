/*
 * Holds the tree plot's own display settings and forwards the remaining settings calls to the
 * settings object of the wrapped tree map model. Background, grid color, grid thickness, group-by
 * and bubble size are kept in local properties and intervals. Each local change is turned into a
 * named property change event. One listener records the latest value of each event in a map, and
 * another sorts events by name into one of four settings notifications. The constructor wires
 * these listeners and applies the defaults before the sorting listener is attached.
 */
package com.daltevex.treeplot;

import com.daltevex.colormap.ColorMap;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapSettingsEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

public class DefaultTreePlotSettings<Color, Font> extends AbstractTreePlotSettings<Color, Font> {
    /**
     * Target of every field, depth, rendering, tooltip, probing and selection call below, through
     * model.getSettings().
     */
    protected final TreeMapModel model;

    /**
     * Latest non-null new value seen for each property name, filled by the recording listener in
     * the constructor and read by getValue.
     */
    private final Map<String, Object> propertyValues = new HashMap<String, Object>();

    private CPColorFactory<Color> colorFactory;
    private CPFontFactory<Font> fontFactory;
    /**
     * Starts as null and gets its first color from resetToDefaults during construction.
     */
    private MutableProperty<CPColor<Color>> backgroundProperty = new SimpleProperty<CPColor<Color>>(null);
    private MutableProperty<CPColor<Color>> gridColorProperty = new SimpleProperty<CPColor<Color>>(null);
    
    /**
     * Only the start of this interval is used as the grid thickness; its listener reports
     * getStart().
     */
    protected final MutableBoundedInterval gridThickness = new SimpleBoundedInterval(0.0, 0.0, 5.0);
    /**
     * Unlike gridThickness, its listener reports the end of the interval as the bubble size.
     */
    protected final MutableBoundedInterval bubbleSize = new SimpleBoundedInterval(0.0, 0.05, 0.0, 0.5);


    /**
     * Assigned in the constructor with FALSE; resetToDefaults then sets it to TRUE before
     * construction ends.
     */
    private final MutableProperty<Boolean> groupByProperty;

    public DefaultTreePlotSettings(TreeMapModel model, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory) {
        this.model = model;
        this.colorFactory = colorFactory;
        this.fontFactory = fontFactory;

        // Each property listener re-publishes its change as a named property change event, so the
        // listeners registered below see every local change.
        backgroundProperty.addPropertyListener(new PropertyListener<CPColor<Color>>() {
            @Override
            public void propertyChanged(PropertyEvent<CPColor<Color>> event) {
                firePropertyChange("background", event.getOldValue(), event.getNewValue());
            }
        });

        gridColorProperty.addPropertyListener(new PropertyListener<CPColor<Color>>() {
            @Override
            public void propertyChanged(PropertyEvent<CPColor<Color>> event) {
                firePropertyChange("gridColor", event.getOldValue(), event.getNewValue());
            }
        });

        groupByProperty = new SimpleProperty<Boolean>(Boolean.FALSE);
        groupByProperty.addPropertyListener(new PropertyListener<Boolean>() {
            @Override
            public void propertyChanged(PropertyEvent<Boolean> event) {
                firePropertyChange("groupBy", event.getOldValue(), event.getNewValue());
            }
        });

        // Interval events carry no old value here, so the event is fired with null as the old
        // value and the current start as the new one.
        gridThickness.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent intervalEvent) {
                firePropertyChange("gridThickness", null, gridThickness.getStart());
            }
        });

        bubbleSize.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent intervalEvent) {
                firePropertyChange("bubbleSize", null, bubbleSize.getEnd());
            }
        });

        // Keep a copy of the current property values
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // A null new value removes the entry, so getValue returns null for a cleared
                // property rather than a stale value.
                if (evt.getNewValue() != null) {
                    propertyValues.put(evt.getPropertyName(), evt.getNewValue());
                } else {
                    propertyValues.remove(evt.getPropertyName());
                }
            }
        });

        // Let's have some initial values
        resetToDefaults();

        // Attached after resetToDefaults, so setting the defaults updates propertyValues but sends
        // no settings notification; the field initializer has already run before the constructor
        // body, so the listener is not null here.
        addPropertyChangeListener(settingsChangeListener);
    }

    /**
     * Maps a property name to the narrowest notification that covers it; names matched by an
     * earlier branch never reach a later one.
     */
    private final PropertyChangeListener settingsChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // For example, a "depth" event matches this first list and only requests a repaint,
            // while a "scale" event falls through to the second list and reports a layout change.
            if ("depth".equals(evt.getPropertyName()) ||
                    "rendering".equals(evt.getPropertyName()) ||
                    "nestingBackground".equals(evt.getPropertyName()) ||
                    "headerBackground".equals(evt.getPropertyName()) ||
                    "headerForeground".equals(evt.getPropertyName()) ||
                    "headerEffectColor".equals(evt.getPropertyName()) ||
                    "labelingFont".equals(evt.getPropertyName()) ||
                    "labelingEffectColor".equals(evt.getPropertyName()) ||
                    "labelingForeground".equals(evt.getPropertyName()) ||
                    "labelingShrinkTextToFitShape".equals(evt.getPropertyName()) ||
                    "labelingResizeTextToFitShape".equals(evt.getPropertyName()) ||
                    "labelingFloat".equals(evt.getPropertyName()) ||
                    "tooltipFont".equals(evt.getPropertyName()) ||
                    "tooltipBackground".equals(evt.getPropertyName()) ||
                    "tooltipForeground".equals(evt.getPropertyName()) ||
                    "borderColor".equals(evt.getPropertyName()) ||
                    "borderThickness".equals(evt.getPropertyName()) ||
                    "showLabel".equals(evt.getPropertyName())) {
                notifyRepaintRequired();
            } else if ("aggregation".equals(evt.getPropertyName()) ||
                    "algorithm".equals(evt.getPropertyName()) ||
                    "scale".equals(evt.getPropertyName()) ||
                    "labeling".equals(evt.getPropertyName()) ||
                    "nesting".equals(evt.getPropertyName()) ||
                    "ordering".equals(evt.getPropertyName()) ||
                    "orderingDirection".equals(evt.getPropertyName()) ||
                    "orderingHorizontalVanishingPoint".equals(evt.getPropertyName()) ||
                    "orderingVerticalVanishingPoint".equals(evt.getPropertyName()) ||
                    "sizeField".equals(evt.getPropertyName()) ||
                    "headerFont".equals(evt.getPropertyName()) ||
                    "hideFilterResults".equals(evt.getPropertyName()) ||
                    "hideSearchResults".equals(evt.getPropertyName()) ||
                    "format".equals(evt.getPropertyName())) {
                notifyLayoutChanged();
            } else if ("colormap".equals(evt.getPropertyName()) ||
                    evt.getSource() instanceof ColorMap ||
                    "colorField".equals(evt.getPropertyName())) {
                // Events whose source is a ColorMap are matched here whatever their name, unless
                // that name already matched one of the two lists above.
                notifyColorsChanged();
            } else if ("groupByField".equals(evt.getPropertyName())) {
                // Only "groupByField" reaches this branch; the local "groupBy" property does not.
                notifyTreeChanged();
            } else {
                // Unlisted names, including the local "background", "gridColor", "gridThickness",
                // "bubbleSize" and "groupBy", end here and only request a repaint.
                notifyRepaintRequired();
            }
        }
    };

    // Re-fires received events through this settings' own listeners
    final PropertyChangeListener propertyChangeForwarder = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Builds a new event with the same source, name and values; keeping the source matters
            // because the ColorMap test in settingsChangeListener checks it.
            DefaultTreePlotSettings.this.changeSupport.firePropertyChange(new PropertyChangeEvent(evt.getSource(),
                    evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
        }
    };

    /**
     * The four levels nest: each broader notification sets every flag the narrower ones set, from
     * (false, false, false) for a repaint up to (true, true, true) here.
     */
    private void notifyTreeChanged() {
        notifySettingsChanged(new TreeMapSettingsEvent(true, true, true));
    }

    private void notifyLayoutChanged() {
        notifySettingsChanged(new TreeMapSettingsEvent(false, true, true));
    }

    private void notifyColorsChanged() {
        notifySettingsChanged(new TreeMapSettingsEvent(false, false, true));
    }

    private void notifyRepaintRequired() {
        notifySettingsChanged(new TreeMapSettingsEvent(false, false, false));
    }

    /**
     * From here to setSelectionColor, every method delegates to the model's settings, so those
     * values are not stored in this object.
     */
    @Override
    public TreeMapFieldSettings<Color, Font> getDefaultFieldSettings() {
        return model.getSettings().getDefaultFieldSettings();
    }

    @Override
    public TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField field) {
        return model.getSettings().getFieldSettings(field);
    }

    @Override
    public TreeMapField[] getGroupByTreeMapFields() {
        return model.getSettings().getGroupByTreeMapFields();
    }

    @Override
    public void setGroupByTreeMapFields(TreeMapField[] fields) {
        model.getSettings().setGroupByTreeMapFields(fields);
    }

    @Override
    public TreeMapField getSizeTreeMapField() {
        return model.getSettings().getSizeTreeMapField();
    }

    @Override
    public TreeMapField getColorTreeMapField() {
        return model.getSettings().getColorTreeMapField();
    }

    @Override
    public TreeMapField[] getToolTipTreeMapFields() {
        return model.getSettings().getToolTipTreeMapFields();
    }

    @Override
    public void setToolTipTreeMapFields(TreeMapField[] fields) {
        model.getSettings().setToolTipTreeMapFields(fields);
    }

    @Override
    public Boolean isHideFilterResults() {
        return model.getSettings().isHideFilterResults();
    }

    @Override
    public Boolean isHideSearchResults() {
        return model.getSettings().isHideSearchResults();
    }

    @Override
    public void setGroupBy(int... columns) {
        model.getSettings().setGroupBy(columns);
    }

    @Override
    public void setGroupByByNames(String... columnNames) {
        model.getSettings().setGroupByByNames(columnNames);
    }

    @Override
    public boolean getShowPopup(TreeMapField field) {
        return model.getSettings().getShowPopup(field);
    }

    @Override
    public void setShowPopup(TreeMapField field, boolean show) {
        model.getSettings().setShowPopup(field, show);
    }

    @Override
    public void setSize(int column) {
        model.getSettings().setSize(column);
    }

    @Override
    public void setSizeTreeMapField(TreeMapField field) {
        model.getSettings().setSizeTreeMapField(field);
    }

    @Override
    public void setSizeByName(String columnName) {
        model.getSettings().setSizeByName(columnName);
    }

    @Override
    public void setColor(int column) {
        model.getSettings().setColor(column);
    }

    @Override
    public void setColorByName(String columnName) {
        model.getSettings().setColorByName(columnName);
    }

    @Override
    public void setColorTreeMapField(TreeMapField field) {
        model.getSettings().setColorTreeMapField(field);
    }

    @Override
    public Depth getDepth() {
        return model.getSettings().getDepth();
    }

    @Override
    public void setDepth(Depth depth) {
        model.getSettings().setDepth(depth);
    }

    @Override
    public void setRendering(Rendering rendering) {
        model.getSettings().setRendering(rendering);
    }

    @Override
    public void setHideFilterResults(Boolean hideFilterResults) {
        model.getSettings().setHideFilterResults(hideFilterResults);
    }

    @Override
    public void setHideSearchResults(Boolean hideSearchResults) {
        model.getSettings().setHideSearchResults(hideSearchResults);
    }

    @Override
    public Rendering getRendering() {
        return model.getSettings().getRendering();
    }

    @Override
    public CPColor<Color> getTooltipBackground() {
        return model.getSettings().getTooltipBackground();
    }

    @Override
    public void setTooltipBackground(CPColor<Color> color) {
        model.getSettings().setTooltipBackground(color);
    }

    @Override
    public CPColor<Color> getProbingColor() {
        return model.getSettings().getProbingColor();
    }

    @Override
    public void setProbingColor(CPColor<Color> color) {
        model.getSettings().setProbingColor(color);
    }

    @Override
    public CPColor<Color> getSelectionColor() {
        return model.getSettings().getSelectionColor();
    }

    @Override
    public void setSelectionColor(CPColor<Color> color) {
        model.getSettings().setSelectionColor(color);
    }

    @Override
    public Object getValue(String key) {
        // Returns null for any name that has not yet arrived with a non-null value through this
        // object's property change events.
        return propertyValues.get(key);
    }
    
    @Override
    public void resetToDefaults() {
        // Each call creates new color objects, so the reference checks in setBackground and
        // setGridColor always let the reset through and fire events.
        setBackground(colorFactory.createRGBColor(180, 180, 180));
        setGridColor(colorFactory.createRGBColor(230, 230, 230));
        setGridThickness(0.1);
        setGroupBy(true);
    }

    @Override
    public CPColor<Color> getBackground() {
        return backgroundProperty.getValue();
    }

    @Override
    public void setBackground(CPColor<Color> color) {
        // Compares by reference: an equal but distinct color object is still stored and fires a
        // change.
        if (backgroundProperty.getValue() != color) {
            backgroundProperty.setValue(color);
        }
    }

    @Override
    public MutableProperty<CPColor<Color>> getBackgroundProperty() {
        return backgroundProperty;
    }

    @Override
    public CPColor<Color> getGridColor() {
        return gridColorProperty.getValue();
    }

    @Override
    public void setGridColor(CPColor<Color> color) {
        if (gridColorProperty.getValue() != color) {
            gridColorProperty.setValue(color);
        }
    }

    @Override
    public MutableProperty<CPColor<Color>> getGridColorProperty() {
        return gridColorProperty;
    }

    @Override
    public MutableBoundedInterval getGridThicknessInterval() {
        return gridThickness;
    }

    @Override
    public Double getGridThickness() {
        return gridThickness.getStart();
    }

    @Override
    public void setGridThickness(Double value) {
        // Compares primitive doubles, so a value equal to the current start is ignored; a null
        // argument throws NullPointerException on unboxing.
        if (gridThickness.getStart() != value.doubleValue()) {
            gridThickness.setStart(value);
        }
    }

    @Override
    public Boolean getGroupBy() {
        return groupByProperty.getValue();
    }

    @Override
    public void setGroupBy(Boolean groupBy) {
        // Unlike the other setters, this one has no equality check and passes the value straight
        // to the property.
        groupByProperty.setValue(groupBy);
    }
    
    @Override
    public MutableProperty<Boolean> groupByProperty() {
        return groupByProperty;
    }

    @Override
    public MutableBoundedInterval getBubbleSizeInterval() {
        return bubbleSize;
    }

}

/*
 * Holds every treemap setting as a named value in one property store and turns each change into
 * notifications. Setters write through set into the store. One listener, added in the constructor,
 * then fires a property change event, keeps the colour-variable selection in step with the colour
 * field, and fires a settings event saying whether grouping, layout or colours must be redone.
 * Per-field settings are made on first use, and their changes are refired through the same store,
 * so they reach the same listeners. Column-index and column-name setters look up fields in the
 * model before setting them.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The settings of a treemap model, kept as properties. Changes of the field settings are told
 * through {@link #getProperties()} too, under the field settings' names, and to property change
 * listeners; a change of a colour map is told with the colour map as the source. Each change
 * reaches the settings listeners as an event of what the model must redo.
 */
public class DefaultTreeMapSettings<N, Row, Column, Color, Font> extends AbstractTreeMapSettings<N, Column, Color, Font> {

    /**
     * A change of one of these names means the tree must be grouped anew. Such a change also
     * counts as a layout change and a colour change in the settings event.
     */
    private static final Set<String> TREE = names("groupByField", "format");
    /**
     * A change of one of these names needs a new layout, and so new colours, but no new grouping.
     * For example, "nesting" gives an event of false, true, true.
     */
    private static final Set<String> LAYOUT = names("sizeField", "algorithm", "scale", "nesting", "nestingAmount",
            "labeling", "ordering", "orderingDirection", "orderingHorizontalVanishingPoint", "orderingVerticalVanishingPoint",
            "headerFont", "headerInsets", "dimension", "hideFilterResults", "hideSearchResults");
    /**
     * A change of one of these names needs only recolouring, giving false, false, true. A name in
     * none of the three sets gives false, false, false.
     */
    private static final Set<String> COLORS = names("colorField", "aggregation", DefaultTreeMapFieldSettings.PROPERTY_COLOR_MAP);

    /**
     * Used only to look up fields by column index or by column name.
     */
    private final TreeMapModel<N, Row, Column, Color, Font> model;
    /**
     * The single store for every setting, and also the channel through which the field settings'
     * events are passed on.
     */
    private final KeyedProperties properties = new KeyedProperties();
    private final DefaultTreeMapFieldSettings<Color, Font> defaultFieldSettings;
    /**
     * Filled lazily by getFieldSettings, with valid fields only as keys, so lookups depend on the
     * fields' equals and hashCode.
     */
    private final Map<TreeMapField<N, Column>, DefaultTreeMapFieldSettings<Color, Font>> fieldSettings = new HashMap<>();
    /**
     * Holds entries only for fields set explicitly. A field with no entry counts as shown.
     */
    private final Map<TreeMapField<N, Column>, Boolean> showPopup = new HashMap<>();
    /**
     * Mirrors the colour field in both directions, through the two listeners set up in the
     * constructor.
     */
    private final MutableSingleSelection<TreeMapField<N, Column>> colorVariableSelection = new SimpleSingleSelection<>();
    /**
     * Its default source is this object, but the events fired from the store listener carry their
     * own source.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Tells the field settings' changes under this settings' properties.
     */
    private final PropertiesListener<String> fieldSettingsListener = new PropertiesListener<String>() {
        @Override
        public void propertyChanged(String name, PropertyEvent event) {
            // Refired through the outer store, so the constructor's listener treats the change as
            // a change of this settings object. A property change event and a settings event are
            // fired, classed by the field setting's name.
            properties.fire(name, event);
        }
    };

    public DefaultTreeMapSettings(TreeMapModel<N, Row, Column, Color, Font> model, CPFactory<?, Font, ?, Color> factory) {
        this.model = model;
        defaultFieldSettings = new DefaultTreeMapFieldSettings<>(factory);
        // Forwarded like every per-field settings object, so changes to the defaults also reach
        // this object's listeners.
        defaultFieldSettings.getProperties().addPropertiesListener(fieldSettingsListener);

        // One no-field instance is the starting value of size, colour, height and background, and
        // of the colour-variable selection.
        TreeMapField<N, Column> none = new NoTreeMapField<>();
        // Every property is created before the store listener is added below, so these defaults
        // reach no listener. Group-by, labels and tooltip start as empty arrays rather than null.
        properties.createProperty(PROPERTY_GROUP_BY_FIELD, new TreeMapField[0]);
        properties.createProperty(PROPERTY_SIZE_FIELD, none);
        properties.createProperty(PROPERTY_COLOR_FIELD, none);
        properties.createProperty(PROPERTY_HEIGHT_FIELD, none);
        properties.createProperty(PROPERTY_BACKGROUND_FIELD, none);
        properties.createProperty(PROPERTY_LABELS_FIELD, new TreeMapField[0]);
        properties.createProperty(PROPERTY_TOOLTIP_FIELD, new TreeMapField[0]);
        properties.createProperty(PROPERTY_DEPTH, DepthFactory.getInstance().getDefault());
        properties.createProperty(PROPERTY_RENDERING, new FlatRendering());
        // Dimension and progressive start as null. setDimension treats null as no size set.
        properties.createProperty(PROPERTY_DIMENSION, null);
        properties.createProperty(PROPERTY_DIMENSION_FIXED, Boolean.FALSE);
        properties.createProperty(PROPERTY_MAXIMUM_HEIGHT, 0.1);
        properties.createProperty(PROPERTY_PROGRESSIVE, null);
        properties.createProperty(PROPERTY_PROBING_COLOR, factory.getOrange());
        properties.createProperty(PROPERTY_SELECTION_COLOR, factory.getBlack());
        properties.createProperty(PROPERTY_TOOLTIP_BACKGROUND, factory.createRGBAColor(255, 255, 225, 230));
        properties.createProperty(PROPERTY_HIDE_FILTER_RESULTS, Boolean.FALSE);
        properties.createProperty(PROPERTY_HIDE_SEARCH_RESULTS, Boolean.FALSE);
        properties.createProperty(PROPERTY_LIGHT_SOURCE_HEIGHT, 0.5);
        properties.createProperty(PROPERTY_LIGHT_SOURCE_AMBIENT, 0.3);
        properties.createProperty(PROPERTY_LIGHT_SOURCE_X, -1.0);
        properties.createProperty(PROPERTY_LIGHT_SOURCE_Y, -1.0);
        properties.createProperty(PROPERTY_LIGHT_SOURCE_Z, 10.0);

        // Set before the selection listener is added, so this first value is not written back to
        // the colour field.
        colorVariableSelection.setSelected(none);
        colorVariableSelection.addSingleSelectionListener(new SingleSelectionListener<TreeMapField<N, Column>>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<TreeMapField<N, Column>> event) {
                // A cleared selection leaves the colour field as it is.
                if (event.getCurrentSelection() != null) {
                    // Goes through the store, so this change also produces a property change event
                    // and a colours-only settings event.
                    setColorTreeMapField(event.getCurrentSelection());
                }
            }
        });

        properties.addPropertiesListener(new PropertiesListener<String>() {
            @Override
            public void propertyChanged(String name, PropertyEvent event) {
                // Keeps the selection in step whichever setter changed the colour field, not only
                // changes made through the selection.
                if (PROPERTY_COLOR_FIELD.equals(name)) {
                    colorVariableSelection.setSelected(getColorTreeMapField());
                }
                // A new ColorMap value becomes the event source, so listeners can tell which map
                // changed. Every other change names this settings object as its source.
                Object source = event.getNewValue() instanceof ColorMap ? event.getNewValue() : DefaultTreeMapSettings.this;
                // PropertyChangeSupport drops an event whose old and new values are equal and
                // non-null, so such a change reaches only the settings listeners.
                changeSupport.firePropertyChange(new PropertyChangeEvent(source, name, event.getOldValue(), event.getNewValue()));
                // The flags nest: a tree change implies layout, and layout implies colours. For
                // example, "format" gives true, true, true, "colorField" gives false, false, true,
                // and any other name gives all false.
                notifySettingsChanged(new TreeMapSettingsEvent(TREE.contains(name), TREE.contains(name) || LAYOUT.contains(name),
                        TREE.contains(name) || LAYOUT.contains(name) || COLORS.contains(name)));
            }
        });
    }

    /**
     * A HashSet gives constant-time lookups of the names in the constructor's listener.
     */
    private static Set<String> names(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Lets the field settings' events be told as this settings' own.
     */
    private static final class KeyedProperties extends SimpleProperties {
        void fire(String name, PropertyEvent event) {
            notifyPropertyChanged(name, event);
        }
    }

    @Override
    public MutableProperties<String> getProperties() {
        return properties;
    }

    /**
     * The cast is unchecked, so a caller expecting the wrong type fails at its own use of the
     * value. The Boolean and Double getters unbox the result, so a stored null fails there.
     */
    @SuppressWarnings("unchecked")
    private <T> T get(String key) {
        return (T) properties.getValue(key);
    }

    /**
     * Every setter goes through here, so the store listener sees every change.
     */
    private void set(String key, Object value) {
        properties.setValue(key, value);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public TreeMapFieldSettings<Color, Font> getDefaultFieldSettings() {
        return defaultFieldSettings;
    }

    /**
     * One settings object per valid field, made on first use; the default settings for no field.
     */
    @Override
    public synchronized TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField<N, Column> field) {
        // Null or invalid fields share the default settings, and nothing is stored for them.
        if (field == null || !field.isValid()) {
            return defaultFieldSettings;
        }
        // The method is synchronized, so two threads cannot make two settings objects for one
        // field.
        DefaultTreeMapFieldSettings<Color, Font> settings = fieldSettings.get(field);
        if (settings == null) {
            // Built from the default settings and listened to at once, so its changes reach this
            // object's listeners like the defaults' do.
            settings = new DefaultTreeMapFieldSettings<>(defaultFieldSettings);
            settings.getProperties().addPropertiesListener(fieldSettingsListener);
            fieldSettings.put(field, settings);
        }
        return settings;
    }

    // fields

    private TreeMapField<N, Column>[] fields(int... columns) {
        // One field per index, in order, each taken from the model as it is. An empty call gives
        // an empty array.
        TreeMapField<N, Column>[] fields = new TreeMapField[columns.length];
        for (int i = 0; i < columns.length; i++) {
            fields[i] = model.getTreeMapField(columns[i]);
        }
        return fields;
    }

    private TreeMapField<N, Column>[] fields(String... names) {
        TreeMapField<N, Column>[] fields = new TreeMapField[names.length];
        for (int i = 0; i < names.length; i++) {
            // Unknown names become no field, so the names "a" and "missing" give two entries: the
            // field "a" and a no-field.
            fields[i] = field(names[i]);
        }
        return fields;
    }

    /**
     * The field of a column name, or no field.
     */
    private TreeMapField<N, Column> field(String name) {
        TreeMapField<N, Column> field = model.getTreeMapFieldByName(name);
        // A fresh no-field is made for each unknown name rather than one shared instance.
        return field != null ? field : new NoTreeMapField<N, Column>();
    }

    @Override
    public TreeMapField<N, Column>[] getGroupByTreeMapFields() {
        return get(PROPERTY_GROUP_BY_FIELD);
    }

    @Override
    public void setGroupByTreeMapFields(TreeMapField<N, Column>[] fields) {
        set(PROPERTY_GROUP_BY_FIELD, fields);
    }

    @Override
    public TreeMapField<N, Column> getSizeTreeMapField() {
        return get(PROPERTY_SIZE_FIELD);
    }

    @Override
    public void setSizeTreeMapField(TreeMapField<N, Column> field) {
        set(PROPERTY_SIZE_FIELD, field);
    }

    @Override
    public TreeMapField<N, Column> getColorTreeMapField() {
        return get(PROPERTY_COLOR_FIELD);
    }

    @Override
    public void setColorTreeMapField(TreeMapField<N, Column> field) {
        set(PROPERTY_COLOR_FIELD, field);
    }

    @Override
    public MutableSingleSelection<TreeMapField<N, Column>> getColorVariableSelection() {
        return colorVariableSelection;
    }

    @Override
    public TreeMapField<N, Column> getHeightTreeMapField() {
        return get(PROPERTY_HEIGHT_FIELD);
    }

    @Override
    public void setHeightTreeMapField(TreeMapField<N, Column> field) {
        set(PROPERTY_HEIGHT_FIELD, field);
    }

    @Override
    public TreeMapField<N, Column> getBackgroundTreeMapField() {
        return get(PROPERTY_BACKGROUND_FIELD);
    }

    @Override
    public void setBackgroundTreeMapField(TreeMapField<N, Column> field) {
        set(PROPERTY_BACKGROUND_FIELD, field);
    }

    @Override
    public TreeMapField<N, Column>[] getLabelTreeMapFields() {
        return get(PROPERTY_LABELS_FIELD);
    }

    @Override
    public void setLabelTreeMapFields(TreeMapField<N, Column>[] fields) {
        set(PROPERTY_LABELS_FIELD, fields);
    }

    @Override
    public TreeMapField<N, Column>[] getToolTipTreeMapFields() {
        return get(PROPERTY_TOOLTIP_FIELD);
    }

    @Override
    public void setToolTipTreeMapFields(TreeMapField<N, Column>[] fields) {
        set(PROPERTY_TOOLTIP_FIELD, fields);
    }

    @Override
    public void setGroupBy(int... columns) {
        // The whole array is resolved first and then set once, so listeners get one event, not one
        // per column.
        setGroupByTreeMapFields(fields(columns));
    }

    @Override
    public void setGroupByByNames(String... names) {
        setGroupByTreeMapFields(fields(names));
    }

    @Override
    public void setSize(int column) {
        // Index setters store the model's result directly. The name setters below replace an
        // unknown name with no field.
        setSizeTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setSizeByName(String name) {
        setSizeTreeMapField(field(name));
    }

    @Override
    public void setColor(int column) {
        setColorTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setColorByName(String name) {
        setColorTreeMapField(field(name));
    }

    @Override
    public void setHeight(int column) {
        setHeightTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setHeightByName(String name) {
        setHeightTreeMapField(field(name));
    }

    @Override
    public void setBackground(int column) {
        setBackgroundTreeMapField(model.getTreeMapField(column));
    }

    @Override
    public void setBackgroundByName(String name) {
        setBackgroundTreeMapField(field(name));
    }

    @Override
    public void setLabels(int... columns) {
        setLabelTreeMapFields(fields(columns));
    }

    @Override
    public void setLabelsByNames(String... names) {
        setLabelTreeMapFields(fields(names));
    }

    @Override
    public void setToolTip(int... columns) {
        setToolTipTreeMapFields(fields(columns));
    }

    @Override
    public void setToolTipByNames(String... names) {
        setToolTipTreeMapFields(fields(names));
    }

    // display

    @Override
    public Depth getDepth() {
        return get(PROPERTY_DEPTH);
    }

    @Override
    public void setDepth(Depth depth) {
        set(PROPERTY_DEPTH, depth);
    }

    @Override
    public Rendering getRendering() {
        return get(PROPERTY_RENDERING);
    }

    @Override
    public void setRendering(Rendering rendering) {
        set(PROPERTY_RENDERING, rendering);
    }

    @Override
    public Dimension getDimension() {
        return get(PROPERTY_DIMENSION);
    }

    /**
     * An equal dimension is not set again, so resizing to the same size redoes no layout.
     */
    @Override
    public void setDimension(Dimension dimension) {
        // An equal or doubly null dimension is skipped. For example, 800 by 600 followed by
        // another 800 by 600 sets nothing. Null after a size clears it. A new size is stored as a
        // copy, so later changes to the caller's object do not change the setting.
        if (dimension == null ? getDimension() != null : !dimension.equals(getDimension())) {
            set(PROPERTY_DIMENSION, dimension != null ? new Dimension(dimension) : null);
        }
    }

    @Override
    public boolean getDimensionFixed() {
        // Unboxes the stored Boolean, which starts as false.
        return this.<Boolean>get(PROPERTY_DIMENSION_FIXED);
    }

    @Override
    public void setDimensionFixed(boolean fixed) {
        set(PROPERTY_DIMENSION_FIXED, fixed);
    }

    @Override
    public double getMaximumHeight() {
        // Starts at 0.1. This class has no setter for it, but the store may still be written
        // through getProperties.
        return this.<Double>get(PROPERTY_MAXIMUM_HEIGHT);
    }

    @Override
    public TreeMapView.Progressive getProgressive() {
        // Null unless set through the properties. No setter for it is shown here.
        return get(PROPERTY_PROGRESSIVE);
    }

    @Override
    public CPColor<Color> getProbingColor() {
        return get(PROPERTY_PROBING_COLOR);
    }

    @Override
    public void setProbingColor(CPColor<Color> color) {
        set(PROPERTY_PROBING_COLOR, color);
    }

    @Override
    public CPColor<Color> getSelectionColor() {
        return get(PROPERTY_SELECTION_COLOR);
    }

    @Override
    public void setSelectionColor(CPColor<Color> color) {
        set(PROPERTY_SELECTION_COLOR, color);
    }

    @Override
    public CPColor<Color> getTooltipBackground() {
        return get(PROPERTY_TOOLTIP_BACKGROUND);
    }

    @Override
    public void setTooltipBackground(CPColor<Color> color) {
        set(PROPERTY_TOOLTIP_BACKGROUND, color);
    }

    @Override
    public Boolean isHideFilterResults() {
        // Returned boxed, so callers must allow for a null that was set explicitly.
        return get(PROPERTY_HIDE_FILTER_RESULTS);
    }

    @Override
    public void setHideFilterResults(Boolean hide) {
        set(PROPERTY_HIDE_FILTER_RESULTS, hide);
    }

    @Override
    public Boolean isHideSearchResults() {
        return get(PROPERTY_HIDE_SEARCH_RESULTS);
    }

    @Override
    public void setHideSearchResults(Boolean hide) {
        set(PROPERTY_HIDE_SEARCH_RESULTS, hide);
    }

    @Override
    public synchronized boolean getShowPopup(TreeMapField<N, Column> field) {
        // A field never set gives true, one set to false gives false. The method synchronizes with
        // setShowPopup on this object.
        Boolean show = showPopup.get(field);
        return show == null || show;
    }

    @Override
    public synchronized void setShowPopup(TreeMapField<N, Column> field, boolean show) {
        // Keyed by the field exactly as given, null and invalid fields included, unlike
        // getFieldSettings, which maps those to the defaults.
        showPopup.put(field, show);
    }

    // lighting

    @Override
    public double getLightSourceHeight() {
        // The light source values are boxed when set and unboxed here. The defaults are height
        // 0.5, ambient 0.3 and position -1, -1, 10.
        return this.<Double>get(PROPERTY_LIGHT_SOURCE_HEIGHT);
    }

    @Override
    public void setLightSourceHeight(double height) {
        set(PROPERTY_LIGHT_SOURCE_HEIGHT, height);
    }

    @Override
    public double getLightSourceAmbient() {
        return this.<Double>get(PROPERTY_LIGHT_SOURCE_AMBIENT);
    }

    @Override
    public void setLightSourceAmbient(double ambient) {
        set(PROPERTY_LIGHT_SOURCE_AMBIENT, ambient);
    }

    @Override
    public double getLightSourceX() {
        return this.<Double>get(PROPERTY_LIGHT_SOURCE_X);
    }

    @Override
    public void setLightSourceX(double x) {
        set(PROPERTY_LIGHT_SOURCE_X, x);
    }

    @Override
    public double getLightSourceY() {
        return this.<Double>get(PROPERTY_LIGHT_SOURCE_Y);
    }

    @Override
    public void setLightSourceY(double y) {
        set(PROPERTY_LIGHT_SOURCE_Y, y);
    }

    @Override
    public double getLightSourceZ() {
        return this.<Double>get(PROPERTY_LIGHT_SOURCE_Z);
    }

    @Override
    public void setLightSourceZ(double z) {
        set(PROPERTY_LIGHT_SOURCE_Z, z);
    }
}

package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.properties.MutableProperties;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.utils.PropertyChange;

import java.awt.Dimension;

/**
 * How a treemap model groups, sizes, colours, labels and paints its nodes. Every setting is a
 * property of {@link #getProperties()} under the name given by its PROPERTY_ constant; the
 * settings of each field come from {@link #getFieldSettings(TreeMapField)}, which fall back to
 * {@link #getDefaultFieldSettings()}. Changes reach the settings listeners as events that say what
 * must be redone, and to property change listeners as property change events.
 */
public interface TreeMapSettings<N, Column, Color, Font> extends PropertyChange {

    String PROPERTY_GROUP_BY_FIELD = "groupByField";
    String PROPERTY_SIZE_FIELD = "sizeField";
    String PROPERTY_COLOR_FIELD = "colorField";
    String PROPERTY_HEIGHT_FIELD = "heightField";
    String PROPERTY_BACKGROUND_FIELD = "backgroundField";
    String PROPERTY_LABELS_FIELD = "labelsField";
    String PROPERTY_TOOLTIP_FIELD = "toolTipField";
    String PROPERTY_DEPTH = "depth";
    String PROPERTY_RENDERING = "rendering";
    String PROPERTY_DIMENSION = "dimension";
    String PROPERTY_DIMENSION_FIXED = "dimensionFixed";
    String PROPERTY_MAXIMUM_HEIGHT = "maximumHeight";
    String PROPERTY_PROGRESSIVE = "progressive";
    String PROPERTY_PROBING_COLOR = "probingColor";
    String PROPERTY_SELECTION_COLOR = "selectionColor";
    String PROPERTY_TOOLTIP_BACKGROUND = "tooltipBackground";
    String PROPERTY_HIDE_FILTER_RESULTS = "hideFilterResults";
    String PROPERTY_HIDE_SEARCH_RESULTS = "hideSearchResults";
    String PROPERTY_LIGHT_SOURCE_HEIGHT = "lightSourceHeight";
    String PROPERTY_LIGHT_SOURCE_AMBIENT = "lightSourceAmbient";
    String PROPERTY_LIGHT_SOURCE_X = "lightSourceX";
    String PROPERTY_LIGHT_SOURCE_Y = "lightSourceY";
    String PROPERTY_LIGHT_SOURCE_Z = "lightSourceZ";

    MutableProperties<String> getProperties();

    void addTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListeners();

    TreeMapFieldSettings<Color, Font> getDefaultFieldSettings();

    TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField<N, Column> field);

    // fields

    TreeMapField<N, Column>[] getGroupByTreeMapFields();

    void setGroupByTreeMapFields(TreeMapField<N, Column>[] fields);

    TreeMapField<N, Column> getSizeTreeMapField();

    void setSizeTreeMapField(TreeMapField<N, Column> field);

    TreeMapField<N, Column> getColorTreeMapField();

    void setColorTreeMapField(TreeMapField<N, Column> field);

    /**
     * The colour field as a selection, for editors that follow it.
     */
    MutableSingleSelection<TreeMapField<N, Column>> getColorVariableSelection();

    TreeMapField<N, Column> getHeightTreeMapField();

    void setHeightTreeMapField(TreeMapField<N, Column> field);

    TreeMapField<N, Column> getBackgroundTreeMapField();

    void setBackgroundTreeMapField(TreeMapField<N, Column> field);

    TreeMapField<N, Column>[] getLabelTreeMapFields();

    void setLabelTreeMapFields(TreeMapField<N, Column>[] fields);

    TreeMapField<N, Column>[] getToolTipTreeMapFields();

    void setToolTipTreeMapFields(TreeMapField<N, Column>[] fields);

    /**
     * The same fields chosen by column index or by column name.
     */
    void setGroupBy(int... columns);

    void setGroupByByNames(String... names);

    void setSize(int column);

    void setSizeByName(String name);

    void setColor(int column);

    void setColorByName(String name);

    void setHeight(int column);

    void setHeightByName(String name);

    void setBackground(int column);

    void setBackgroundByName(String name);

    void setLabels(int... columns);

    void setLabelsByNames(String... names);

    void setToolTip(int... columns);

    void setToolTipByNames(String... names);

    // display

    Depth getDepth();

    void setDepth(Depth depth);

    Rendering getRendering();

    void setRendering(Rendering rendering);

    /**
     * The size of the world the layout fills.
     */
    Dimension getDimension();

    void setDimension(Dimension dimension);

    /**
     * When true, views no longer copy their size into the dimension.
     */
    boolean getDimensionFixed();

    void setDimensionFixed(boolean fixed);

    /**
     * How far leaves are raised by the height field, as a share of the smaller side of the
     * dimension.
     */
    double getMaximumHeight();

    /**
     * Overrides the view's progressive painting when not null.
     */
    TreeMapView.Progressive getProgressive();

    CPColor<Color> getProbingColor();

    void setProbingColor(CPColor<Color> color);

    CPColor<Color> getSelectionColor();

    void setSelectionColor(CPColor<Color> color);

    CPColor<Color> getTooltipBackground();

    void setTooltipBackground(CPColor<Color> color);

    Boolean isHideFilterResults();

    void setHideFilterResults(Boolean hide);

    Boolean isHideSearchResults();

    void setHideSearchResults(Boolean hide);

    /**
     * Whether the popup of a field is shown; true until set otherwise.
     */
    boolean getShowPopup(TreeMapField<N, Column> field);

    void setShowPopup(TreeMapField<N, Column> field, boolean show);

    // cushion lighting

    double getLightSourceHeight();

    void setLightSourceHeight(double height);

    double getLightSourceAmbient();

    void setLightSourceAmbient(double ambient);

    double getLightSourceX();

    void setLightSourceX(double x);

    double getLightSourceY();

    void setLightSourceY(double y);

    double getLightSourceZ();

    void setLightSourceZ(double z);
}

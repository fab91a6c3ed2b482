package com.daltevex.treeplot;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapSettingsListener;
import com.daltevex.utils.PropertyChange;

import java.beans.PropertyChangeListener;

/**
 * The PROPERTY_ constants are the names used with getValue and addPropertyChangeListener(String,
 * ...).
 */
public interface TreePlotSettings<Color, Font> extends PropertyChange {

	// Settings Attributes
	public static final String PROPERTY_SIZE_FIELD = "sizeField";
	public static final String PROPERTY_COLOR_FIELD = "colorField";
	public static final String PROPERTY_TOOLTIP_FIELD = "toolTipField";
	public static final String PROPERTY_GROUP_BY_FIELD = "groupByField";

	public static final String PROPERTY_DEPTH = "depth";
	public static final String PROPERTY_RENDERING = "rendering";

	public static final String PROPERTY_TOOLTIP_BACKGROUND = "tooltipBackground";
	public static final String PROPERTY_PROBING_COLOR = "probingColor";
	public static final String PROPERTY_SELECTION_COLOR = "selectionColor";
	public static final String PROPERTY_HIDE_SEARCH_RESULTS = "hideSearchResults";
	public static final String PROPERTY_HIDE_FILTER_RESULTS = "hideFilterResults";

	// TreePlotViewer Attributes
	public static final String PROPERTY_TREEPLOT_BACKGROUND_COLOR = "background";
	public static final String PROPERTY_TREEPLOT_GRID_COLOR = "gridColor";
	public static final String PROPERTY_TREEPLOT_GRID_THICKNESS = "gridThickness";
	public static final String PROPERTY_TREEPLOT_GROUPBY = "groupBy";
	public static final String PROPERTY_TREEPLOT_BUBBLE_SIZE = "bubbleSize";

	/** Returns a list of {@link TreeMapField}s that are used to group
	 *  the cells of the tree map */
	TreeMapField[] getGroupByTreeMapFields();

	/** Sets the {@link TreeMapField}s that are used to group
	 *  the cells of the tree map */
	void setGroupByTreeMapFields(TreeMapField[] treeMapFields);

	/** Returns the {@link TreeMapField} that is used to define the
	 *  size of the cell (or leaf). */
	TreeMapField getSizeTreeMapField();

	/** Sets the {@link TreeMapField} that is used to define the
	 *  size of the cell (or leaf). */
	void setSizeTreeMapField(TreeMapField treeMapField);

	/** Returns the {@link TreeMapField} that is used to define the
	 *  color of the cell (or leaf). */
	TreeMapField getColorTreeMapField();

	/** Sets the {@link TreeMapField} that is used to define the
	 *  color of the cell (or leaf). */
	void setColorTreeMapField(TreeMapField treeMapField);

	/** Returns an array of {@link TreeMapField}s that are used
	 *  as tool tip. */
	TreeMapField[] getToolTipTreeMapFields();

	/** Sets an array of {@link TreeMapField}s that are used
	 *  as tool tip. */
	void setToolTipTreeMapFields(TreeMapField[] treeMapFields);

	/** Returns whether cells that do not match the current
	 *  filter are hidden. */
	Boolean isHideFilterResults();

	/** Sets whether cells that do not match the current
	 *  filter are hidden. */
	void setHideFilterResults(Boolean newValue);

	/** Returns whether cells that do not match the current
	 *  search criteria are hidden. */
	Boolean isHideSearchResults();

	/** Sets whether cells that do not match the current
	 *  search criteria are hidden. */
	void setHideSearchResults(Boolean newValue);

	/**
	 * Chooses group-by fields by column index; setGroupByByNames does the same by column name.
	 */
	void setGroupBy(int... index);

	void setGroupByByNames(String... name);

	/**
	 * setSize and setColor pick a field by column index; the ByName forms pick it by column name.
	 */
	void setSize(int index);

	void setSizeByName(String name);

	void setColor(int index);

	void setColorByName(String name);

	Depth getDepth();

	void setDepth(Depth newDepth);

	Rendering getRendering();

	void setRendering(Rendering newRendering);

	CPColor<Color> getTooltipBackground();

	void setTooltipBackground(CPColor<Color> newColor);

	CPColor<Color> getProbingColor();

	void setProbingColor(CPColor<Color> newColor);

	CPColor<Color> getSelectionColor();

	void setSelectionColor(CPColor<Color> newColor);

	/**
	 * Per-field flag; the field is passed as the key.
	 */
	boolean getShowPopup(TreeMapField field);

	void setShowPopup(TreeMapField field, boolean show);

	Object getValue(String propertyName);

	void addTreeMapSettingsListener(TreeMapSettingsListener listener);

	void removeTreeMapSettingsListener(TreeMapSettingsListener listener);

	void removeTreeMapSettingsListener();

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void addPropertyChangeListener(PropertyChangeListener listener);
	void removePropertyChangeListener(PropertyChangeListener listener);
	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	TreeMapFieldSettings<Color, Font> getDefaultFieldSettings();

	TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField field);

	void resetToDefaults();

	// TreePlotViewer-related properties

	/** Returns the background color. */
	CPColor<Color> getBackground();

	/** Sets the background color. */
	void setBackground(CPColor<Color> color);

	/** Returns the background color property. */
	MutableProperty<CPColor<Color>> getBackgroundProperty();

	// Grid
	CPColor<Color> getGridColor();
	void setGridColor(CPColor<Color> color);
	MutableProperty<CPColor<Color>> getGridColorProperty();

	Double getGridThickness();
	void setGridThickness(Double thickness);
	/**
	 * Bounds within which the grid thickness may be set.
	 */
	MutableBoundedInterval getGridThicknessInterval();

	/**
	 * Unlike setGroupBy(int...), which chooses fields, this overload turns grouping on or off.
	 */
	Boolean getGroupBy();
	void setGroupBy(Boolean newValue);
	MutableProperty<Boolean> groupByProperty();

	MutableBoundedInterval getBubbleSizeInterval();
}

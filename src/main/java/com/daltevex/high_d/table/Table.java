/*
 * Defines the contract for a cross-platform data table built over a row, column and value data
 * frame. The table is fed a `ShowFilteredDataFrame` together with a visual and a column axis group
 * model, and it exposes a sorted view of the data. Display settings such as the color theme,
 * show-filtered flag, interaction mode and distribution display are shared as mutable properties
 * rather than plain values. Per-column calls set visibility, format, label, renderer and sort key.
 */
package com.daltevex.high_d.table;

import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.SortOrder;
import com.daltevex.visual.Visual;

public interface Table<Component, Color, Format, R, C, V> extends CPComponent<Component> {
    public enum Style {Border, Alternate}

    public enum ColumnResizePolicy {Constrained, Unconstrained}

    /**
     * These are the keys of the property map in `AbstractTable`, whose constructor creates a
     * property for each of the five.
     */
    public enum PropertyType {
        ShowFiltered, InteractionMode, Style, ColorTheme, ShowDistribution
    }

    public enum InteractionMode {Select, Toggle, Filter, Details, None}

    public interface DetailsFactory<Component, R> {
        CPComponent<Component> createDetails(R row);
    }

    /**
     * `create` returns a cell component, and `render` receives such a cell together with the row,
     * column and value to show.
     */
    public interface CellRenderer<Component, R, C, V> {
        Component create();
        void render(Component cell, R row, C column, V value);
    }

    /**
     * The show-filtered frame passed here chooses between complete and filtered data through its
     * own property.
     */
    void setModel(ShowFilteredDataFrame<R, C, V> dataFrame, Visual<Color, R, C> visual, AxisGroupModel<R, C> columnAxisGroupModel);

    DataFrame<R, C, V> getSortedDataFrame();

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

    void adjustColumns(boolean fitToHeader, boolean fitToData);

    void setColumnVisible(C column, boolean visible);

    void setHidable(C column, boolean hidable);

    void setSortKey(C column, SortOrder sortOrder);

    void setLocksmith(Object locksmith);

    void setFormat(C column, CPFormat format);

    void setLabel(C column, String label);

    void setFrozenColumnCount(int count);

    void reset();

    MutableProperty<Boolean> getShowFiltered();

    /**
     * Takes a property rather than a value, so several components can share one setting.
     */
    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    MutableProperty<Table.InteractionMode> getInteractionMode();

    MutableProperty<Boolean> getShowDistribution();

    void setColumnResizePolicy(Table.ColumnResizePolicy columnResizePolicy);

    void setCellRenderer(C column, CellRenderer<Component, R, C, V> cellRenderer);

    void setDetailsFactory(boolean dockLeft, Table.DetailsFactory<Component, R> detailsFactory);
}

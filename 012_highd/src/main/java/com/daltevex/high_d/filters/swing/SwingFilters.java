/*
 * Lays out one filter widget per axis column in a scrollable Swing panel, and keeps the panel's
 * box layout, its scroll bars and the categorical widgets' orientation in step with the filter
 * orientation property. Any property change reruns updateLayout, and updateAxis rebuilds the
 * widgets in the axis group's order. A numeric column whose interval is not degenerate gets an
 * ordinal widget, and a string column gets a categorical one. Only categorical widgets are kept in
 * the column map, so orientation updates, reset and the lookup methods reach only those.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.MJScrollPane;
import com.daltevex.crossplatform.swing.ScrollablePanel;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.filters.AbstractFilters;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class SwingFilters<R, C, V> extends AbstractFilters<JComponent, Color, R, C, V> {

    /**
     * getNativeComponent hands out this scroll pane; the panel inside it holds the widgets.
     */
    private final MJScrollPane scrollPane = new MJScrollPane();
    private final ScrollablePanel panel;
    /**
     * Keyed by column, this map holds only categorical widgets and is cleared whenever the columns
     * are rebuilt.
     */
    private HashMap<C, CategoricalFilterComponent<JComponent, Color>> componentsByColumn = new HashMap<C, CategoricalFilterComponent<JComponent, Color>>();

    public SwingFilters() {
        // The view starts horizontal; the listener below re-applies the layout when that property
        // or any other one changes.
        super(SwingFactory.getInstance(), Filters.Orientation.Horizontal);

        panel = new ScrollablePanel();

        properties.addPropertiesListener(new PropertiesListener() {
            @Override
            public final void propertyChanged(Object propertyName, final PropertyEvent event) {
                updateLayout();
            }
        });

        // Called directly so the panel has a layout and scroll settings before any property
        // changes.
        updateLayout();

        scrollPane.setViewportView(panel);
    }

    /**
     * Builds a new BoxLayout on each call because a BoxLayout is tied to one axis. Horizontal
     * places widgets left to right with only a horizontal scroll bar and the scrollable height set
     * to FIT. Vertical stacks them with only a vertical scroll bar and the scrollable height set
     * to NONE.
     */
    private void updateLayout() {
        boolean isHorizontal = this.getOrientation().getValue() == Filters.Orientation.Horizontal;
        final BoxLayout boxLayout = new BoxLayout(panel, isHorizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS);
        panel.setLayout(boxLayout);

        if (isHorizontal) {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            panel.setScrollableWidth(ScrollablePanel.ScrollableSizeHint.FIT);
            panel.setScrollableHeight(ScrollablePanel.ScrollableSizeHint.FIT);
        } else {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            panel.setScrollableWidth(ScrollablePanel.ScrollableSizeHint.FIT);
            panel.setScrollableHeight(ScrollablePanel.ScrollableSizeHint.NONE);
        }


        // Maps the filter orientation onto each categorical widget; ordinal widgets are not in the
        // map, so this loop does not reach them.
        for (CategoricalFilterComponent filterComponent : componentsByColumn.values()) {
            filterComponent.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
        }
    }

    /**
     * This constructor builds the empty view, then passes the model to setModel with null as its
     * last argument.
     */
    public SwingFilters(SubsetDataFrame<R, C, V> subsetDataFrame, Visual<Color, R, C> visual, AxisGroupModel<R, C> axisGroupModel, Reducer<R, V> reducer) {
        this();
        setModel(subsetDataFrame, visual, axisGroupModel, reducer, null);
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    /**
     * Calls filterAll on each categorical widget's dimension; ordinal widgets are not stored in
     * the map and are not reached here.
     */
    public void reset() {
        for (CategoricalFilterComponent filterComponent : componentsByColumn.values()) {
            filterComponent.getDimension().filterAll();
        }
    }

    /**
     * Rebuilds from scratch: it clears all widgets, adds one per axis in the root's axis order,
     * then calls revalidate so Swing lays out the new children.
     */
    protected void updateAxis() {
        removeAllColumns();

        for (AxisModel<R, C> axisModel : root.getAxisOrder()) {
            addColumn(axisModel);
        }

        panel.revalidate();
    }

    public void addColumn(AxisModel<R, C> axisModel) {
        C column = axisModel.getColumn();
        SwingFactory factory = SwingFactory.getInstance();
        // A numeric column with a degenerate interval falls through to the string check, and gets
        // no widget if its type is not a string type.
        if (factory.isNumericType(axisModel.getType()) && !axisModel.getInterval().isDegenerate()) {
            final OrdinalDimension ordinalDimension = subsetDataFrame.getOrdinalDimension(column);
            // The format is null when no formatting is set.
            CPFormat format = formatting != null ? formatting.getFormat(column) : null;
            OrdinalFilterComponent filterComponent = new SwingOrdinalFilterComponent<>(subsetDataFrame.getUnfilteredDataFrame(), column, ordinalDimension, visual, format);
            panel.add((Component) filterComponent.getNativeComponent());
        } else if (factory.isAssignableFrom(String.class, axisModel.getType())) {
            final CategoricalDimension categoricalDimension = subsetDataFrame.getCategoricalDimension(column);

            // The dimension is cast to BinningDimension. The new widget copies the theme,
            // orientation, show-filtered and interaction settings that are current at this moment,
            // and gets a gap of 1.
            CategoricalFilterComponent filterComponent = new DefaultSwingCategoricalFilterComponent<>((BinningDimension) categoricalDimension, visual, reducer);
            filterComponent.setColorTheme(getColorTheme());
            filterComponent.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
            filterComponent.getGapSize().setValue(1);
            filterComponent.setShowFiltered(getShowFiltered());
            filterComponent.setInteractionMode(getInteractionMode());
            componentsByColumn.put(column, filterComponent);
            panel.add((Component) filterComponent.getNativeComponent());
        }

        // Glue follows every column, including one that got no widget, so each call adds at least
        // one child to the panel.
        panel.add(getOrientation().getValue() == Filters.Orientation.Horizontal ? Box.createVerticalGlue() : Box.createHorizontalGlue());

    }

    /**
     * updateLayout is rerun after removeAll so the emptied panel gets a fresh layout and scroll
     * settings.
     */
    public void removeAllColumns() {
        componentsByColumn.clear();
        panel.removeAll();
        updateLayout();
    }

    /**
     * Returns the map's live values view in hash order, not in axis order.
     */
    public Iterable<CategoricalFilterComponent<JComponent, Color>> getFilterComponents() {
        return componentsByColumn.values();
    }

    /**
     * Returns null for ordinal or unknown columns.
     */
    public CategoricalFilterComponent<JComponent, Color> getFilterComponent(C column) {
        return componentsByColumn.get(column);
    }

    @Override
    public JComponent getNativeComponent() {
        return scrollPane;
    }
}

/*
 * Lays out one filter widget per axis column in a scrollable strip, and rebuilds the widgets
 * whenever the axis order is refreshed. Numeric columns with a non-degenerate interval get an
 * ordinal range-slider filter; string columns get a categorical filter that is also recorded per
 * column. Any change in the inherited properties reruns updateLayout, which sets the strip's
 * direction, its scroll-bar policies and the orientation of the recorded categorical filters. Only
 * those recorded categorical filters are reached by reset, getFilterComponents and
 * getFilterComponent.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.MJScrollPane;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.filters.AbstractFilters;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SwingFilters<R, C, V> extends AbstractFilters<JComponent, Color, R, C, V> {

    private final JScrollPane scrollPane;

    private final JPanel panel;

    /**
     * Holds only the categorical filters, keyed by column; ordinal filters exist only as children
     * of the panel.
     */
    private Map<C, CategoricalFilterComponent<JComponent, Color>> filterComponents = new HashMap<>();

    public SwingFilters() {
        super(SwingFactory.getInstance(), Filters.Orientation.Horizontal);

        this.scrollPane = new MJScrollPane();

        this.panel = new JPanel();
        // Every property event, not only an orientation change, triggers a full layout pass.
        properties.addPropertiesListener(new PropertiesListener() {

			public void propertyChanged(Object source, PropertyEvent event) {
				updateLayout();
			}
        });
        // Applies the initial orientation. filterComponents is initialised as a field before this
        // runs, so the loop inside sees an empty map rather than null.
        updateLayout();

        scrollPane.setViewportView(panel);
    }

    private void updateLayout() {
    	boolean horizontal = getOrientation().getValue() == Filters.Orientation.Horizontal;
        // Horizontal orientation stacks the filters left to right with only a horizontal scroll
        // bar. Any other value stacks them top to bottom with only a vertical scroll bar.
        BoxLayout boxLayout = new BoxLayout(panel, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS);
        panel.setLayout(boxLayout);
        if (horizontal) {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        } else {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        }

        for (CategoricalFilterComponent filterComponent : filterComponents.values()) {
        	// Maps the strip orientation onto each categorical filter's own orientation enum, so
        	// the filters turn with the strip.
        	filterComponent.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
        }
	}

	/**
	 * Builds the empty strip first, then hands the data to setModel.
	 */
	public SwingFilters(SubsetDataFrame<R, C, V> subsetDataFrame, Visual<Color, R, C> visual, AxisGroupModel<R, C> axisGroupModel, Reducer<R, V> reducer) {
        this();
        setModel(subsetDataFrame, visual, axisGroupModel, reducer);
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    /**
     * Clears the selection on categorical dimensions only, by letting every value of each one pass
     * the filter again.
     */
    public void reset() {
        for (CategoricalFilterComponent categoricalFilterComponent : filterComponents.values()) {
            categoricalFilterComponent.getDimension().filterAll();
        }
    }

    protected void updateAxis() {
        // Drops every widget and rebuilds them in the root's axis order. revalidate makes Swing
        // lay out the new children.
        removeAllColumns();
        for (AxisModel<R, C> axis : root.getAxisOrder()) {
            addColumn(axis);
        }
        panel.revalidate();
    }

    @SuppressWarnings("unchecked")
	public void addColumn(AxisModel<R, C> axisModel) {
        C column = axisModel.getColumn();
        SwingFactory swingFactory = SwingFactory.getInstance();

        // A numeric column whose interval is degenerate falls through to the string check below,
        // and a column that matches neither check gets no widget.
        if (swingFactory.isNumericType(axisModel.getType()) && !axisModel.getInterval().isDegenerate()) {
            OrdinalDimension<R, C, V> dimension = subsetDataFrame.getOrdinalDimension(column);

            OrdinalFilterComponent<JComponent, Color, ?> filterComponent = new SwingOrdinalFilterComponent<>(subsetDataFrame.getUnfilteredDataFrame(), column, dimension, visual);

            panel.add(filterComponent.getNativeComponent());
        } else if (swingFactory.isAssignableFrom(String.class, axisModel.getType())) {
            CategoricalDimension<R, C, V> categoricalDimension = subsetDataFrame.getCategoricalDimension(column);
            CategoricalFilterComponent<JComponent, Color> filterComponent = new DefaultSwingCategoricalFilterComponent<>((SingleBinningDimension<R, V>) categoricalDimension, visual, reducer);

            filterComponent.setColorTheme(getColorTheme());

            // Copies the strip's current orientation, colour theme, show-filtered setting and
            // interaction mode into the new filter; the gap size is fixed at 1.
            filterComponent.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
            filterComponent.getGapSize().setValue(1);
            filterComponent.setShowFiltered(getShowFiltered());
			filterComponent.setInteractionMode(getInteractionMode());

            // Registering the filter lets updateLayout, reset and the getters reach it later.
            filterComponents.put(column, filterComponent);
            panel.add(filterComponent.getNativeComponent());
        }
    }

    public void removeAllColumns() {
        // After clearing, updateLayout runs with an empty map, so it only resets the panel's
        // layout and scroll policies.
        filterComponents.clear();
        panel.removeAll();
        updateLayout();
    }

    public Iterable<CategoricalFilterComponent<JComponent, Color>> getFilterComponents() {
        return filterComponents.values();
    }

    public CategoricalFilterComponent<JComponent, Color> getFilterComponent(C column) {
        return filterComponents.get(column);
    }

    public JComponent getNativeComponent() {
        return scrollPane;
    }

}

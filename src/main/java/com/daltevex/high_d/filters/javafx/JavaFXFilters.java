/*
 * Lays out categorical filter components, one per axis column in the axis group's order, in a
 * horizontal or vertical JavaFX panel chosen once in the constructor. updateAxis rebuilds them: it
 * empties the panel and the map, then creates a component per column from the subset data frame.
 * Each new component copies this object's colour theme, orientation, show-filtered flag and
 * interaction mode. Any property change here pushes the mapped orientation to each existing
 * component. The column-keyed map serves lookups and reset.
 */
package com.daltevex.high_d.filters.javafx;

import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.crossplatform.CPWeightedPanel;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXHorizontalPanel;
import com.daltevex.crossplatform.javafx.JavaFXVerticalPanel;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.filters.AbstractFilters;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.visual.Visual;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXFilters<R, C, V> extends AbstractFilters<Node, Color, R, C, V> {

    private final CPWeightedPanel<Node> panel;
    /**
     * If a column is added twice, the map keeps only the newer component, while the panel keeps
     * both.
     */
    private Map<C, CategoricalFilterComponent<Node, Color>> components = new HashMap<>();

    public JavaFXFilters() {
        this(Filters.Orientation.Horizontal);
    }

    public JavaFXFilters(Filters.Orientation orientation) {
        super(JavaFXFactory.getInstance(), orientation);

        if (orientation == Filters.Orientation.Horizontal) {
            panel = (CPWeightedPanel) new JavaFXHorizontalPanel();
        } else {
            panel = (CPWeightedPanel) new JavaFXVerticalPanel();
        }

        // Listens to every property of this object, not only orientation.
        properties.addPropertiesListener(new PropertiesListener() {

            @Override
            public void propertyChanged(Object name, PropertyEvent event) {
                updateOrientation();
            }

        });

        updateOrientation();
    }

    private void updateOrientation() {
        for (CategoricalFilterComponent<Node, Color> component : components.values()) {
            // Filters orientation Horizontal maps to Horizontal, and any other value maps to
            // Vertical.
            component.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
        }
    }

    public JavaFXFilters(SubsetDataFrame<R, C, V> subsetDataFrame, Visual<Color, R, C> visual, AxisGroupModel<R, C> axisGroupModel, Reducer<R, V> reducer) {
        this();
        // setModel runs after this(), so the panel and the properties listener already exist.
        setModel(subsetDataFrame, visual, axisGroupModel, reducer);
    }

    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    public void reset() {
        for (CategoricalFilterComponent<Node, Color> component : components.values()) {
            // Calls filterAll on each component's dimension; the components and the layout stay as
            // they are.
            component.getDimension().filterAll();
        }
    }

    protected void updateAxis() {
        removeAllColumns();
        // Columns are added in axis order, so the panel order follows the axis group.
        for (AxisModel<R, C> axisModel : root.getAxisOrder()) {
            addColumn(axisModel.getColumn());
        }
    }

    public void addColumn(C column) {
        CategoricalDimension<R, C, V> dimension = subsetDataFrame.getCategoricalDimension(column);
        CategoricalFilterComponent<Node, Color> component = new DefaultJavaFXCategoricalFilterComponent<>(dimension, visual, reducer);
        component.setColorTheme(getColorTheme());
        component.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
        // Every new component gets a gap size of 1.
        component.getGapSize().setValue(1);
        component.setShowFiltered(getShowFiltered());
        component.setInteractionMode(getInteractionMode());
        components.put(column, component);
        panel.add(component);
    }

    public void removeAllColumns() {
        // The panel and the map are cleared together so they stay in step.
        panel.removeAll();
        components.clear();
        updateOrientation();
    }

    public Iterable<CategoricalFilterComponent<Node, Color>> getFilterComponents() {
        return components.values();
    }

    public CategoricalFilterComponent<Node, Color> getFilterComponent(C column) {
        // Returns null for a column that has no component.
        return components.get(column);
    }

    @Override
    public Node getNativeComponent() {
        return panel.getNativeComponent();
    }

}

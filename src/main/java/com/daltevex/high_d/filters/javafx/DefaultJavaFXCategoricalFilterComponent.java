/*
 * Shows a categorical dimension as bars on a canvas inside a scroll pane, under a header with the
 * dimension name and a drop-down of check items bound to the component's properties. The canvas
 * has a filter-drawing layer and a rubber-band layer, plus key, mouse and motion listeners.
 * Listeners on the exact filter, the dimension and the property set repaint the canvas. A property
 * change also clears the cached active bins, retitles the menu items, refits the scroll pane and
 * resizes the canvas. The constructor's order matters: check items exist before updateOrientation
 * sets their text, the label before updateLabel, and the layout before the final resize.
 */
package com.daltevex.high_d.filters.javafx;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXCanvas;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.property.JavaFXPropertyHelper;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.DimensionEvent;
import com.daltevex.molap.subset.DimensionListener;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.visual.Visual;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

public class DefaultJavaFXCategoricalFilterComponent<Row, C, Value, Bin> extends AbstractCategoricalFilterComponent<Node, Color, Row, C, Value, Bin> {

    private final ScrollPane scrollPane;
    private final JavaFXCanvas canvas;
    private BorderPane mainPanel;

    /**
     * Runs from 0 to getMax(); each dimension change sets both its maximum extent and its extent
     * to the new maximum.
     */
    private MutableBoundedInterval interval;

    private Label label;
    /**
     * Header text without the " *" marker that updateLabel appends while the exact filter is
     * active.
     */
    private String headerLabel;

    /**
     * Every check item except overviewButton is bound both ways to one property, and
     * updateOrientation sets the text of each.
     */
    private final CheckMenuItem hideFilteredButton;
    private final CheckMenuItem sortButton;
    private final CheckMenuItem proportionalButton;
    private final CheckMenuItem overviewButton;
    private final CheckMenuItem showAxis;
    private final CheckMenuItem showCumulative;

    public DefaultJavaFXCategoricalFilterComponent(BinningDimension<Row, Bin> dimension, Visual<Color, Row, C> visual, Reducer<Row, Bin> reducer) {
        super(JavaFXFactory.getInstance(), dimension, reducer);
        canvas = new JavaFXCanvas();

        this.scrollPane = new ScrollPane();
        this.scrollPane.setContent(canvas.getNativeComponent());
        this.scrollPane.setFitToWidth(true);
        this.scrollPane.setFitToHeight(true);
        // Width has an invalidation listener and a change listener, both calling resize, so one
        // width change can resize twice; height has only the change listener.
        this.scrollPane.widthProperty().addListener(new InvalidationListener() {
            public void invalidated(Observable o) {
                resize();
            }
        });
        this.scrollPane.widthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                System.err.println("ChangeListener");
                resize();
            }
        });
        this.scrollPane.heightProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                System.err.println("ChangeListener");
                resize();
            }
        });


        // This text is replaced when updateOrientation runs later in the constructor.
        String style = "bars";
        hideFilteredButton = new CheckMenuItem("Show filtered " + style);
        JavaFXPropertyHelper.bindBidirectional(properties.getProperty(CategoricalFilterComponent.PropertyType.ShowFiltered), hideFilteredButton.selectedProperty());

        sortButton = new CheckMenuItem();
        JavaFXPropertyHelper.bindBidirectional(properties.getProperty(PropertyType.Sort), sortButton.selectedProperty());

        proportionalButton = new CheckMenuItem();
        JavaFXPropertyHelper.bindBidirectional(properties.getProperty(PropertyType.Proportional), proportionalButton.selectedProperty());

        overviewButton = new CheckMenuItem();
        MutableProperty<Integer> overviewProperty = properties.getProperty(PropertyType.MinItemSize);
        // The initial check state is read from MinItemSize, so a value of 0 or less starts
        // checked.
        overviewButton.setSelected(overviewProperty.getValue() <= 0);
        // The check state is mapped into MinItemSize: checked writes 0 and unchecked writes 16.
        // For example, unchecking Overview sets a minimum item size of 16.
        JavaFXPropertyHelper.bind(overviewButton.selectedProperty(), overviewProperty, v -> !v ? 16 : 0);

        showAxis = new CheckMenuItem();
        JavaFXPropertyHelper.bindBidirectional(properties.getProperty(PropertyType.ShowAxis), showAxis.selectedProperty());

        showCumulative = new CheckMenuItem();
        JavaFXPropertyHelper.bindBidirectional(properties.getProperty(PropertyType.ShowCumulative), showCumulative.selectedProperty());

        // Drop-down menu
        MenuButton dropDownMenu = new MenuButton();
        dropDownMenu.getItems().setAll(new MenuItem[]{hideFilteredButton,
                sortButton,
                proportionalButton,
                overviewButton,
                showAxis,
                showCumulative});

        HBox buttonPanel = new HBox(dropDownMenu);

        this.label = new Label();
        BorderPane.setAlignment(this.label, Pos.CENTER);
        setLabel(dimension.getName());
        updateLabel();

        // The interval starts at the dimension's current maximum and is kept in step by
        // dimensionListener.
        interval = new SimpleBoundedInterval(0.0, getMax());

        updateOrientation();
        updateAxis();

        // The filter drawing is added first and the rubber band second. The rubber band takes its
        // colours from this component's colour theme through the override.
        canvas.addLayer(new FilterIDrawing(this));
        canvas.addLayer(new RubberbandDrawing(factory, getRubberBand()) {
            @Override
            protected Property<ColorTheme<Color>> getColorTheme() {
                return DefaultJavaFXCategoricalFilterComponent.this.getColorTheme();
            }
        });

        canvas.addKeyListener(new DefaultKeyListener(this, dimension));
        canvas.addMouseListener(new DefaultMouseListener(this));
        canvas.addMouseMotionListener(new DefaultMouseMotionListener(this));

        // These are weak registrations, and the listeners sit in fields so they live as long as
        // this component. The properties listener is registered strongly.
        dimension.getFilterExact().addWeakSelectionListener(selectionListener);
        dimension.addWeakDimensionListener(dimensionListener);
        properties.addPropertiesListener(propertiesListener);

        // Without a visual, no probing listener is registered. The field holds the listener so the
        // weak registration stays alive.
        if (visual != null) {
            // Weak, so the shared visual does not keep a discarded component alive.
            visualProbingListener = new SingleSelectionListener<Row>() {
                @Override
                public void selectionChanged(SingleSelectionEvent<Row> event) {
                }
            };
            visual.getProbing().addWeakSingleSelectionListener(visualProbingListener);
        }

        // Each change of the minimum item size refits the scroll pane. The call after registration
        // applies the current value.
        getMinItemSize().addPropertyListener(new PropertyListener<Integer>() {
            @Override
            public void propertyChanged(PropertyEvent<Integer> event) {
                updateMinItemSize();
            }
        });
        updateMinItemSize();

        // The scroll pane fills the centre, and the header holds the label in its centre with the
        // menu on its right. resize comes last, once everything is in place.
        mainPanel = new BorderPane(scrollPane);
        BorderPane headerPanel = new BorderPane(label);
        headerPanel.setRight(buttonPanel);
        mainPanel.setTop(headerPanel);
        resize();
    }

    /**
     * Populating only repaints the canvas from the current state.
     */
    protected void populate() {
        canvas.repaint();
    }

    private void updateMinItemSize() {
        // The canvas is stretched to the viewport height unless the bars are horizontal with a
        // positive minimum item size. In that case it can grow taller and scroll. For example,
        // Horizontal with size 16 does not fit, while Vertical always fits.
        this.scrollPane.setFitToHeight(getOrientation().getValue() != Orientation.Horizontal || getMinItemSize().getValue() <= 0);
    }

    /**
     * When horizontal, the canvas width is the viewport width and its height is computeIdealHeight
     * of the viewport height. When vertical, the ideal extent, computed from the viewport width,
     * becomes the canvas width, and the height is the viewport height. Each side is capped at
     * 16384, so an ideal extent of 20000 gives 16384.
     */
    private void resize() {
        final int width = getOrientation().getValue() == Orientation.Horizontal ? (int) scrollPane.getWidth() : 130;
        final int viewportHeight = (int) scrollPane.getViewportBounds().getHeight();
        final int viewportWidth = (int) scrollPane.getViewportBounds().getWidth();
        final long height = computeIdealHeight(getOrientation().getValue() == Orientation.Horizontal ? viewportHeight : viewportWidth);

        if (getOrientation().getValue() == Orientation.Horizontal) {
            System.err.println(getOrientation().getValue() + ": " + viewportWidth + " x " + height);
            canvas.getNativeComponent().resize(Math.min(16384, viewportWidth), Math.min(16384L, height));
        } else { // Vertical
            System.err.println(getOrientation().getValue() + ": " + height + " x " + viewportHeight);
            canvas.getNativeComponent().resize(Math.min(16384L, height), Math.min(16384, viewportHeight));
        }
    }

    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    public void setLabel(String label) {
        this.headerLabel = label;
        updateLabel();
    }

    public void updateLabel() {
        // For example, a dimension named Region shows "Region *" while its exact filter is active
        // and "Region" otherwise.
        this.label.setText(headerLabel + (dimension.getFilterExact().isActive() ? " *" : ""));
    }

    private void updateOrientation() {
        String style = "bars";
        // Bars are measured by width when horizontal and by height when vertical, so horizontal
        // gives "Sort bars by width".
        String barDirection = getOrientation().getValue() == Orientation.Horizontal ? "width" : "height";

        hideFilteredButton.setText("Show filtered " + style);
        sortButton.setText("Sort " + style + " by " + barDirection);
        proportionalButton.setText("Use relative scale for " + style + " " + barDirection);
        overviewButton.setText("Overview");
        showAxis.setText("Show axis");
        showCumulative.setText("Show cumulative graph");
    }

    private void updateAxis() {
    }

    @Override
    public Node getNativeComponent() {
        return mainPanel;
    }

    /**
     * Reads the canvas size, not the whole panel, truncated to int; the same holds for getHeight.
     */
    public int getWidth() {
        return (int) canvas.getWidth();
    }

    public int getHeight() {
        return (int) canvas.getHeight();
    }

    private final SingleSelectionListener<Value> probingListener = new SingleSelectionListener<Value>() {
        @Override
        public void selectionChanged(SingleSelectionEvent<Value> event) {
            canvas.repaint();
        }
    };

    private SingleSelectionListener<Row> visualProbingListener;

    /**
     * Any change of the exact filter repaints and refreshes the star in the header.
     */
    private final SelectionListener selectionListener = new SelectionListener() {
        @Override
        public void selectionChanged(SelectionEvent event) {
            canvas.repaint();

            updateLabel();
        }
    };

    private final DimensionListener dimensionListener = new DimensionListener() {
        @Override
        public void dimensionChanged(DimensionEvent event) {
            // Clears the inherited bin caches, then widens or narrows the interval to the new
            // maximum so it covers the full range.
            activeBins = null;
            activeBinsIndex = null;

            final double max = getMax();
            interval.setMaximumExtent(max);
            interval.setExtent(max);

            canvas.repaint();
        }

        // A change in the selected count only repaints; the bins and the interval stay as they
        // are.
        @Override
        public void selectedCountChanged() {
            canvas.repaint();
        }
    };

    /**
     * Reacts to every property change alike, whatever its name, by redoing all updates, resizing
     * and repainting.
     */
    private final PropertiesListener propertiesListener = new PropertiesListener() {
        @Override
        public void propertyChanged(Object name, PropertyEvent event) {
            activeBins = null;
            activeBinsIndex = null;

            updateOrientation();
            updateAxis();
            updateMinItemSize();
            resize();
            canvas.repaint();
        }
    };
}

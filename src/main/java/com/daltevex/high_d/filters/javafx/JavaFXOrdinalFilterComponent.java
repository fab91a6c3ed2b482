package com.daltevex.high_d.filters.javafx;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.filters.AbstractOrdinalFilterComponent;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.RangeSliderView;
import com.daltevex.slider.javafx.JavaFXRangeSliderView;
import com.daltevex.visual.Visual;

import java.text.Format;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * Range slider over a column's unfiltered minimum to maximum, with the dimension name shown above
 * it (and the selected range, once a format is set). Rows outside the range are filtered; at full
 * range none is.
 */
public class JavaFXOrdinalFilterComponent<R, C, V> extends AbstractOrdinalFilterComponent<Node, Format, Color, R, C, V> {

    private final BorderPane panel = new BorderPane();
    private final Label label = new Label();
    private final SimpleBoundedInterval interval;
    private String labelText;
    private CPFormat format;

    public JavaFXOrdinalFilterComponent(DataFrame<R, C, V> dataFrame, C column, OrdinalDimension<R, C, V> dimension, Visual<Color, R, C> visual) {
        // The dimension is passed on and the column's range read from the data frame; the visual
        // is not kept.
        super(JavaFXFactory.getInstance(), dimension);

        // Without both bounds the range is 0 to 0.
        final Number min = dataFrame.getMin(column).getValue();
        final Number max = dataFrame.getMax(column).getValue();
        final double minimum = min != null && max != null ? min.doubleValue() : 0;
        final double maximum = min != null && max != null ? max.doubleValue() : 0;
        interval = new SimpleBoundedInterval(minimum, maximum - minimum, minimum, maximum);
        interval.setMinimumExtent(-(maximum - minimum));
        interval.addIntervalListener(event -> {
            if (!interval.isFullRange()) {
                dimension.filterRange(interval.getStart(), interval.getEnd());
            } else {
                dimension.filterAll();
            }
            updateLabel();
        });

        final JavaFXRangeSliderView slider = new JavaFXRangeSliderView();
        slider.getOrientation().setValue(RangeSliderView.Orientation.Horizontal);
        slider.setModel(new BoundedIntervalRangeSliderAdapter(interval));
        ((Region) slider.getNativeComponent()).setPrefSize(150, 24);

        label.setFont(Font.font(null, FontWeight.BOLD, -1));
        BorderPane.setAlignment(label, Pos.CENTER);
        panel.setTop(label);
        panel.setCenter(slider.getNativeComponent());
        setLabel(dimension.getName());
    }

    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    public int getWidth() {
        return (int) panel.getWidth();
    }

    public int getHeight() {
        return (int) panel.getHeight();
    }

    /**
     * The label then shows the selected range in the format.
     */
    public void setFormat(CPFormat format) {
        this.format = format;
        updateLabel();
    }

    public void setLabel(String label) {
        this.labelText = label;
        updateLabel();
    }

    public void updateLabel() {
        // A trailing star marks an inactive dimension.
        label.setText(labelText + (format != null ? " " + format.format(interval.getStart()) + " - " + format.format(interval.getEnd()) : "") + (!dimension.isActive() ? " *" : ""));
    }

    /**
     * Back to the full range, which lets every row through.
     */
    public void reset() {
        interval.reset();
    }

    @Override
    public Node getNativeComponent() {
        return panel;
    }
}

/*
 * Checks that the control chart model places its center line and control limits at the mean and at
 * mean ± 3 sample standard deviations of the column on the y axis. That axis is stretched to reach
 * the limits, and the lines move to the other column when the axes are swapped. The Swing chart's
 * y range is checked to follow the same limits.
 */
package com.daltevex.high_d.controlchart;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.controlchart.ControlChartScatterPlotModel.Limit;
import com.daltevex.high_d.controlchart.swing.SwingControlChart;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.awt.Color;

import static org.junit.jupiter.api.Assertions.*;

class ControlChartScatterPlotModelTest {

    /**
     * Diameters 2, 4, 4, 4, 6: mean 4, sample standard deviation sqrt 2.
     */
    private static ControlChartScatterPlotModel<Color, Integer, String> model() {
        return new ControlChartScatterPlotModel<>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(),
                new DefaultDataFrame<Integer, String, Object>(new String[]{"Sample", "Diameter"}, new Class<?>[]{Integer.class, Double.class},
                        new Object[]{1, 2, 3, 4, 5}, new Object[]{2.0, 4.0, 4.0, 4.0, 6.0}));
    }

    @Test
    @SuppressWarnings("unchecked")
    void controlLinesLieThreeStandardDeviationsAroundTheMeanOfTheYColumnAcrossThePlot() {
        final ControlChartScatterPlotModel<Color, Integer, String> model = model();
        // Raw axis types let the limit values be read with Limit keys.
        final AxisModel y = model.getYAxisModel();
        final AxisModel x = model.getXAxisModel();
        assertEquals("Diameter", y.getName());
        // 4 ± 3 × 1.414 gives about 8.243 and -0.243.
        final double upper = 4 + 3 * Math.sqrt(2);
        final double lower = 4 - 3 * Math.sqrt(2);
        assertEquals(upper, y.getValue(1, Limit.UpperControlLimit).doubleValue(), 1e-9);
        assertEquals(4, y.getValue(1, Limit.CenterLine).doubleValue(), 1e-9);
        assertEquals(lower, y.getValue(1, Limit.LowerControlLimit).doubleValue(), 1e-9);
        // No x value: each line runs across the plot
        assertNull(x.getValue(1, Limit.CenterLine));
        // One annotation per line: upper, center and lower.
        assertEquals(3, model.getVisual().getAnnotationSelection().getSelectedCount());
        // The y axis reaches the limits
        assertEquals(lower, y.getMinimum(), 1e-9);
        assertEquals(upper, y.getMaximum(), 1e-9);
        // The x axis keeps the largest sample number.
        assertEquals(5, x.getMaximum(), 1e-9);

        // With the axes swapped the lines belong to the samples
        model.getX().setSelected(y);
        model.getY().setSelected(x);
        assertNull(y.getValue(1, Limit.CenterLine));
        assertEquals(3, x.getValue(1, Limit.CenterLine).doubleValue(), 1e-9);
        // Samples 1 to 5 have mean 3 and squared deviations 4, 1, 0, 1, 4, so the sample variance
        // is 10 / 4 = 2.5 and the upper limit 3 + 3 × sqrt 2.5, about 7.743.
        assertEquals(3 + 3 * Math.sqrt(2.5), x.getMaximum(), 1e-9);
    }

    @Test
    void swingControlChartShowsTheRangeOfItsLimits() {
        final ControlChartScatterPlotModel<Color, Integer, String> model = model();
        final SwingControlChart<Integer, String> chart = new SwingControlChart<>(model);
        assertSame(model, chart.getModel());
        // The view's y range follows the y axis, which the model has stretched to the limits.
        assertEquals(4 - 3 * Math.sqrt(2), chart.getView().getYRangeModel().getMinimum(), 1e-9);
        assertEquals(4 + 3 * Math.sqrt(2), chart.getView().getYRangeModel().getMaximum(), 1e-9);
    }
}

/*
 * Lays out a tree plot inside an axis plot panel, with zoom sliders along the top and right edges.
 * The axis panel is created from the view's x and y guides, and each guide is then given that
 * panel. The plot's component is then added as the plotted content. Each slider is built on an
 * adapter over the view's x or y range model, the same models the drill actions read when they
 * call zoom.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.plot.SwingAxisPlotPanel;
import com.daltevex.plot.guide.AbstractSwingGuide;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;
import com.daltevex.slider.swing.TrapezoidRangeSlider;
import com.daltevex.treeplot.TreePlot;
import com.daltevex.treeplot.TreePlotPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SwingTreePlotPanel extends JPanel implements TreePlotPanel<JComponent> {

    private final AxisPlotPanel<JComponent> axisPlotPanel;

    public SwingTreePlotPanel(final TreePlot<JComponent, ?, ?, ?, Color, Font> treePlot) {
        setLayout(new BorderLayout());

        // The guides are then cast to AbstractSwingGuide to receive the panel, so a view whose
        // guides are of another type fails with ClassCastException.
        axisPlotPanel = new SwingAxisPlotPanel(treePlot.getView().getXGuide(), treePlot.getView().getYGuide());

        ((AbstractSwingGuide) treePlot.getView().getXGuide()).setPanel(axisPlotPanel);
        ((AbstractSwingGuide) treePlot.getView().getYGuide()).setPanel(axisPlotPanel);

        {
            // The axis plot panel fills the center of this BorderLayout panel and takes all of its
            // space.
            add((Component) axisPlotPanel.getNativeComponent(), BorderLayout.CENTER);
        }

        // add plot
        axisPlotPanel.addComponent(treePlot.getNativeComponent());

        axisPlotPanel.getLeftYAxisContainer().setBackground(new Color(250, 250, 247));
        axisPlotPanel.getBottomTimeAxisContainer().setBackground(new Color(250, 250, 247));

        axisPlotPanel.getLeftYAxisContainer().setOpaque(false);
        axisPlotPanel.getBottomTimeAxisContainer().setOpaque(false);

        /*
           x range slider
       */
        {
            axisPlotPanel.setShowTopTimeAxis(true);
            axisPlotPanel.setTopAxisVisible(true);

            // x range slider
            final BoundedIntervalRangeSliderAdapter xSliderModel = new BoundedIntervalRangeSliderAdapter(treePlot.getView().getXRangeModel(), 0.0, 0.0);
            // The adapter ties this horizontal slider to the view's x range model, and the
            // trapezoid placed below it is built from the same slider.
            final JRangeSlider xRangeSlider = new JRangeSlider(xSliderModel, SwingConstants.HORIZONTAL);

            // x zoom trapezoid
            final JComponent xZoomTrapezoid = new TrapezoidRangeSlider(xRangeSlider);
            xZoomTrapezoid.setOpaque(true);

            JPanel xRange = new JPanel();
            xRange.setLayout(new BorderLayout());

            xRange.add(xRangeSlider, BorderLayout.NORTH);
            xZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
            xRange.add(xZoomTrapezoid, BorderLayout.SOUTH);

            // The controller object is not stored, and nothing here keeps a reference to it.
            new SimpleRangeSliderController(xRangeSlider, true);

            axisPlotPanel.addTopTimeAxisComponent(xRange);
        }

        // Both side axes are made visible, but only the right side gets a slider below.
        axisPlotPanel.setLeftAxisVisible(true);
        axisPlotPanel.setRightAxisVisible(true);

        {
            axisPlotPanel.setShowLeftYAxis(true);

            // y range slider
            final BoundedIntervalRangeSliderAdapter ySliderModel = new BoundedIntervalRangeSliderAdapter(treePlot.getView().getYRangeModel(), 0.0, 0.0);
            final JRangeSlider yRangeSlider = new JRangeSlider(ySliderModel, SwingConstants.VERTICAL);

            // y zoom trapezoid
            final JComponent yZoomTrapezoid = new TrapezoidRangeSlider(yRangeSlider);
            yZoomTrapezoid.setOpaque(true);

            JPanel yRange = new JPanel();
            yRange.setLayout(new BorderLayout());
            yZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
            yRange.add(yZoomTrapezoid, BorderLayout.WEST);
            // The vertical slider takes the outer east edge with the trapezoid to its west, in the
            // same way the top slider sits above its trapezoid.
            yRange.add(yRangeSlider, BorderLayout.EAST);


            new SimpleRangeSliderController(yRangeSlider, true);
            axisPlotPanel.addRightYAxisComponent(yRange);
        }
    }

    public AxisPlotPanel<JComponent> getAxisPlotPanel() {
        return axisPlotPanel;
    }

    @Override
    public JComponent getNativeComponent() {
        return this;
    }
}

/*
 * Builds a Swing panel that places a treemap's native component inside an axis plot panel, with
 * zoom controls on its top and right edges. Each control is a range slider bound, through a
 * BoundedIntervalRangeSliderAdapter, to the view's x or y range model. Moving a slider changes the
 * visible range of the view, and view changes move the slider. Each slider also has a trapezoid
 * zoom indicator beside it and a SimpleRangeSliderController attached. setModel and the getters
 * delegate to the wrapped treemap.
 */
package com.daltevex.treemap.swing;

import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.plot.SwingAxisPlotPanel;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;
import com.daltevex.slider.swing.TrapezoidRangeSlider;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TreeMapPanel extends JPanel {
    private final TreeMap treeMap;

    public TreeMapPanel(TreeMap<JComponent, ?, ?, ?, Color, Font> treeMap) {
        this.treeMap = treeMap;

        setLayout(new BorderLayout());

        AxisPlotPanel<JComponent> axisPlotPanel = new SwingAxisPlotPanel();
        add(axisPlotPanel.getNativeComponent(), BorderLayout.CENTER);

        // The treemap sits inside the plot area, so the axis components are arranged around it.
        axisPlotPanel.addComponent(treeMap.getNativeComponent());

        {
            axisPlotPanel.setShowTopTimeAxis(true);
            axisPlotPanel.setTopAxisVisible(true);
            // The slider shares the view's x range model, the same one the view's updateSize
            // resets when the component is resized.
            BoundedIntervalRangeSliderAdapter xSliderModel = new BoundedIntervalRangeSliderAdapter(treeMap.getView().getXRangeModel(), 0.0, 0.0);
            JRangeSlider xRangeSlider = new JRangeSlider(xSliderModel, SwingConstants.HORIZONTAL);
            JComponent xZoomTrapezoid = new TrapezoidRangeSlider(xRangeSlider);
            xZoomTrapezoid.setOpaque(true);
            JPanel xRange = new JPanel();
            xRange.setLayout(new BorderLayout());
            xRange.add(xRangeSlider, BorderLayout.NORTH);
            // The minimum size keeps the trapezoid strip at least 12 pixels in each direction
            // under BorderLayout.
            xZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
            xRange.add(xZoomTrapezoid, BorderLayout.SOUTH);
            // The controller object is not kept here; it is constructed only for its hookup to the
            // slider.
            new SimpleRangeSliderController(xRangeSlider, true);
            axisPlotPanel.addTopTimeAxisComponent(xRange);
        }

        {
            axisPlotPanel.setRightAxisVisible(true);
            // The vertical slider works the same way as the horizontal one but is bound to the y
            // range model.
            BoundedIntervalRangeSliderAdapter ySliderModel = new BoundedIntervalRangeSliderAdapter(treeMap.getView().getYRangeModel(), 0.0, 0.0);
            JRangeSlider yRangeSlider = new JRangeSlider(ySliderModel, SwingConstants.VERTICAL);
            JComponent yZoomTrapezoid = new TrapezoidRangeSlider(yRangeSlider);
            yZoomTrapezoid.setOpaque(true);
            JPanel yRange = new JPanel();
            yRange.setLayout(new BorderLayout());
            yZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
            // The trapezoid sits to the left of the vertical slider, mirroring the horizontal
            // control, where it sits below.
            yRange.add(yZoomTrapezoid, BorderLayout.WEST);
            yRange.add(yRangeSlider, BorderLayout.EAST);
            new SimpleRangeSliderController(yRangeSlider, true);
            axisPlotPanel.addRightYAxisComponent(yRange);
        }

    }

    public void setModel(TreeMapModel model) {
        treeMap.setModel(model);
    }

    public TreeMap getTreeMap() {
        return treeMap;
    }

    public TreeMapView getTreeMapView() {
        return treeMap.getView();
    }
}

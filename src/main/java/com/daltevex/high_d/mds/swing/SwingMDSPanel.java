/*
 * Places an MDS scatter plot in an axis plot panel, with range sliders for zooming on the top (x)
 * and the right (y), and a control bar below for choosing the algorithm and starting or stopping
 * the model. The scatter plot's view supplies the guides and the x and y range models that the
 * sliders drive. The listener calls updateButtons on every scatter plot change, so the controls
 * follow the model's running state. setModel moves that listener from the old model to the new
 * one.
 */
package com.daltevex.high_d.mds.swing;

import com.daltevex.high_d.mds.MDSPanel;
import com.daltevex.high_d.mds.MDSScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotListener;
import com.daltevex.high_d.scatterplot.swing.SwingScatterPlotView;
import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.plot.SwingAxisPlotPanel;
import com.daltevex.plot.guide.AbstractSwingGuide;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;
import com.daltevex.slider.swing.TrapezoidRangeSlider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SwingMDSPanel extends JPanel implements MDSPanel<JComponent> {
    private final SwingMDS mds;
    private final AxisPlotPanel<JComponent> axisPlotPanel;
    private final JButton startButton;
    private final JButton stopButton;
    private final JComboBox algorithmComboBox;
    private MDSScatterPlotModel model;

    private final ScatterPlotListener listener = new ScatterPlotListener() {
        public void scatterPlotChanged() {
            updateButtons();
        }
    };


    public SwingMDSPanel(final SwingMDS mds) {
        this.mds = mds;
        setLayout(new BorderLayout());

        // The cast requires the view from SwingMDS to be a SwingScatterPlotView; both guides are
        // given the axis panel so they draw into it.
        final SwingScatterPlotView view = (SwingScatterPlotView) mds.getView();
        axisPlotPanel = new SwingAxisPlotPanel(view.getXGuide(), view.getYGuide());
        ((AbstractSwingGuide) view.getXGuide()).setPanel(axisPlotPanel);
        ((AbstractSwingGuide) view.getYGuide()).setPanel(axisPlotPanel);
        add(axisPlotPanel.getNativeComponent(), BorderLayout.CENTER);
        axisPlotPanel.addComponent(mds.getNativeComponent());

        // The axis containers get a light background but are then made non-opaque, so Swing does
        // not fill that background and the parent shows through.
        axisPlotPanel.getLeftYAxisContainer().setBackground(new Color(250, 250, 247));
        axisPlotPanel.getBottomTimeAxisContainer().setBackground(new Color(250, 250, 247));
        axisPlotPanel.getLeftYAxisContainer().setOpaque(false);
        axisPlotPanel.getBottomTimeAxisContainer().setOpaque(false);


        // The x zoom sits in the top axis area: a horizontal range slider over the view's x range
        // model, with a trapezoid under it that is drawn from the same slider.
        axisPlotPanel.setShowTopTimeAxis(true);
        axisPlotPanel.setTopAxisVisible(true);
        BoundedIntervalRangeSliderAdapter xSliderModel = new BoundedIntervalRangeSliderAdapter(view.getXRangeModel(), 0, 0);
        final JRangeSlider xRangeSlider = new JRangeSlider(xSliderModel, SwingConstants.HORIZONTAL);
        JComponent xZoomTrapezoid = new TrapezoidRangeSlider(xRangeSlider);
        xZoomTrapezoid.setOpaque(true);
        JPanel xRange = new JPanel();
        xRange.setLayout(new BorderLayout());
        xRange.add(xRangeSlider, BorderLayout.NORTH);
        xZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
        xRange.add(xZoomTrapezoid, BorderLayout.SOUTH);
        new SimpleRangeSliderController(xRangeSlider, true);
        axisPlotPanel.addTopTimeAxisComponent(xRange);

        // Left and bottom axes are hidden and the right axis is shown, so x is zoomed only from
        // the top and y only from the right.
        axisPlotPanel.setLeftAxisVisible(false);
        axisPlotPanel.setRightAxisVisible(true);
        axisPlotPanel.setShowLeftYAxis(false);
        axisPlotPanel.setBottomAxisVisible(false);
        axisPlotPanel.setShowBottomTimeAxis(false);

        BoundedIntervalRangeSliderAdapter ySliderModel = new BoundedIntervalRangeSliderAdapter(view.getYRangeModel(), 0, 0);
        final JRangeSlider yRangeSlider = new JRangeSlider(ySliderModel, SwingConstants.VERTICAL);
        JComponent yZoomTrapezoid = new TrapezoidRangeSlider(yRangeSlider);
        yZoomTrapezoid.setOpaque(true);
        JPanel yRange = new JPanel();
        yRange.setLayout(new BorderLayout());

        yZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
        // The trapezoid goes west and the slider east, the vertical counterpart of the x layout
        // with the slider on top and the trapezoid below.
        yRange.add(yZoomTrapezoid, BorderLayout.WEST);
        yRange.add(yRangeSlider, BorderLayout.EAST);
        new SimpleRangeSliderController(yRangeSlider, true);
        axisPlotPanel.addRightYAxisComponent(yRange);

        JPanel control = new JPanel();
        control.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        control.add(new JLabel("Algorithm: "));
        algorithmComboBox = new JComboBox();
        control.add(algorithmComboBox);

        // Start and Stop act on the model field at click time, so they follow any later setModel.
        startButton = new JButton(new AbstractAction("Start") {
            public void actionPerformed(ActionEvent e) {
                model.start();
            }
        });
        // Look and feels that read the JComponent.sizeVariant client property draw this button in
        // their small size; only Start gets it.
        startButton.putClientProperty("JComponent.sizeVariant", "small");
        control.add(startButton);

        stopButton = new JButton(new AbstractAction("Stop") {
            public void actionPerformed(ActionEvent e) {
                model.stop();
            }
        });
        control.add(stopButton);
        add(control, BorderLayout.SOUTH);

        // setModel runs last because updateButtons and the combo box setup need startButton,
        // stopButton and algorithmComboBox to exist already.
        setModel(mds.getModel());
    }

    public AxisPlotPanel getAxisPlotPanel() {
        return axisPlotPanel;
    }

    /**
     * Only the current model keeps the listener. The combo box gets a new model built from
     * model.getAlgorithm() and every Algorithm value.
     */
    public void setModel(MDSScatterPlotModel model) {
        if (this.model != null) {
            this.model.removeScatterPlotListener(listener);
        }
        this.model = model;

        if (model != null) {
            model.addScatterPlotListener(listener);
        }

        algorithmComboBox.setModel(new SingleSelectionComboBoxModel(model.getAlgorithm(), MDSScatterPlotModel.Algorithm.values()));

        updateButtons();
    }

    /**
     * While the model runs, only Stop is enabled and the algorithm can't be changed; when it is
     * stopped, only Start is enabled. Visibility copies the enabled state just set, so the two
     * buttons swap in place.
     */
    private void updateButtons() {
        startButton.setEnabled(!model.isRunning());
        stopButton.setEnabled(model.isRunning());
        algorithmComboBox.setEnabled(!model.isRunning());
        startButton.setVisible(startButton.isEnabled());
        stopButton.setVisible(stopButton.isEnabled());
    }

    public SwingMDS getMDS() {
        return mds;
    }

    /**
     * Empty, so style classes have no effect on this panel.
     */
    public void setStyleClass(String... styleClasses) {
    }

    @Override
    public JComponent getNativeComponent() {
        // The panel is its own native component.
        return this;
    }
}

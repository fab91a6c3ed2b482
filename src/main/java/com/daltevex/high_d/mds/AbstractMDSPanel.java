/*
 * Builds a panel with the MDS scatter plot in the center and, below it, an algorithm combo box
 * plus start and stop buttons. It keeps these controls in step with whether the MDS model is
 * running. A scatter plot listener registered on the model refreshes the controls on each change.
 * Only one of the start and stop buttons is visible at a time, and the algorithm choice is locked
 * while running.
 */
package com.daltevex.high_d.mds;

import com.daltevex.utils.Iterables;
import com.daltevex.command.Command;
import com.daltevex.crossplatform.CPButton;
import com.daltevex.crossplatform.CPComboBox;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPFillMiddlePanel;
import com.daltevex.crossplatform.CPHorizontalFlowPanel;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;
import com.daltevex.high_d.scatterplot.ScatterPlotListener;

/**
 * Panel for selecting the projection algorithm and starting or stopping it.
 *
 */
public class AbstractMDSPanel<Component> implements MDSPanel<Component>{
    private final MDS<Component,?,?,?,?> mds;
    private final CPVerticalFillMiddlePanel<Component> nativeComponent;
    private final CPButton<Component> startButton;
    private final CPButton<Component> stopButton;
    private CPComboBox algorithmComboBox;

    /**
     * Each change re-reads the running flag from whatever model the MDS holds now, and enables
     * stop if running.
     */
    private final ScatterPlotListener listener = new ScatterPlotListener() {
        public void scatterPlotChanged() {
            updateButtons(mds.getModel().isRunning(), true);
        }
    };

    public AbstractMDSPanel(CPFactory<Component,?,?,?> factory, final MDS<Component,?,?,?,?> mds) {
        this.mds = mds;

        nativeComponent = factory.createVerticalFillMiddlePanel();
        nativeComponent.setStyleClass("mdsPanel");

        CPFillMiddlePanel<Component> south = factory.createFillMiddlePanel();

        CPHorizontalFlowPanel<Component> palettePanel = factory.createHorizontalFlowPanel();
        south.setWest(palettePanel);

        // The combo box starts on the model's current algorithm and offers every algorithm value.
        algorithmComboBox = factory.createComboBox(mds.getModel().getAlgorithm(), Iterables.forArray(MDSScatterPlotModel.Algorithm.values()));
        palettePanel.add((CPComponent) algorithmComboBox);

        startButton = factory.createButton("Start");
        startButton.setCommand(new Command() {
            public void execute() {
                // Controls switch to the running state before the model starts, with stop disabled
                // until the model's next change event enables it.
                updateButtons(true, false);
                mds.getModel().start();
            }
        });
        palettePanel.add(startButton);

        stopButton = factory.createButton("Stop");
        stopButton.setCommand(new Command() {
            public void execute() {
                mds.getModel().stop();
            }
        });
        palettePanel.add(stopButton);

        nativeComponent.setSouth(south);
        nativeComponent.setCenter(factory.createComponent(mds.getNativeComponent()));

        setModel(mds.getModel());
    }

    /**
     * The listener is removed from the MDS's current model rather than from the argument, and the
     * buttons read the MDS's model too, so this expects the argument to be the model the MDS
     * already holds, as in the constructor.
     */
    public void setModel(MDSScatterPlotModel model) {
        if (mds.getModel() != null) {
            mds.getModel().removeScatterPlotListener(listener);
        }

        if (model != null) {
            model.addScatterPlotListener(listener);
        }

        updateButtons(mds.getModel().isRunning(), true);
    }

    /**
     * stopable false keeps stop shown but disabled while running; for example updateButtons(true,
     * false) hides start, shows a disabled stop and disables the combo box.
     */
    private void updateButtons(boolean running, boolean stopable) {
        startButton.setEnabled(!running);
        stopButton.setEnabled(running && stopable);
        algorithmComboBox.setEnabled(!running);
        startButton.setVisible(!running);
        stopButton.setVisible(running);
    }

    public void setStyleClass(String... styleClasses) {
        nativeComponent.setStyleClass(styleClasses);
    }

    public Component getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

}

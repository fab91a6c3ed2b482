/*
 * Builds the tree plot's layout around an existing axis plot panel: the plot fills the centre, the
 * north row holds a y-variable combo box and a grouping check box, and the south row holds an
 * x-variable combo box. Each control is bound to a model or settings value through the factory.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPFillMiddlePanel;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;
import com.daltevex.plot.AxisPlotPanel;

/**
 * An abstract TreePlotPanel.
 * Lays out the tree plot with its variable selectors and grouping option.
 */

public abstract class AbstractTreePlotPanel<Component> implements TreePlotPanel<Component> {

    private final CPVerticalFillMiddlePanel<Component> verticalPanel;


    public AbstractTreePlotPanel(CPFactory<Component, ?, ?, ?> factory, AxisPlotPanel<Component> axisPlotPanel, TreePlot<Component, ?, ?, ?, ?, ?> treePlot) {
        verticalPanel = factory.createVerticalFillMiddlePanel();
        verticalPanel.setStyleClass("treePlotPanel");



        CPFillMiddlePanel northPanel = factory.createFillMiddlePanel();
        // The model is cast to the raw TreePlotModel type to reach getYVariable, and each factory
        // control is cast to CPComponent so the panel can place it.
        northPanel.setWest((CPComponent) factory.createComboBox(((TreePlotModel) treePlot.getModel()).getYVariable(), treePlot.getModel().getYTreeMapFields()));
        northPanel.setEast((CPComponent) factory.createCheckBox("Use Grouping to Aggregate Bubbles", treePlot.getModel().getSettings().groupByProperty()));
        verticalPanel.setNorth((CPComponent) northPanel);


        CPFillMiddlePanel southPanel = factory.createFillMiddlePanel();
        southPanel.setEast((CPComponent) factory.createComboBox(((TreePlotModel) treePlot.getModel()).getXVariable(), treePlot.getModel().getXTreeMapFields()));
        verticalPanel.setSouth((CPComponent) southPanel);


        // The plot occupies the centre, which takes the space left after the north and south rows.
        verticalPanel.setCenter(axisPlotPanel);
    }


    @Override
    public Component getNativeComponent() {
        return verticalPanel.getNativeComponent();
    }

}

/*
 * Lays out a scatter plot as a vertical fill panel with the axis plot in the center. A y-variable
 * combo box sits above it. Below it, a size-variable combo box sits on the west and an x-variable
 * combo box on the east. Each combo box is bound to one of the model's single selections and is
 * offered the axis models of the model's axis group. The scatter plot must already have a model
 * when the constructor runs.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPFillMiddlePanel;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;
import com.daltevex.plot.AxisPlotPanel;

/**
 * A scatter plot panel with variable chooser.
 * 
 */
public class AbstractScatterPlotPanel<Component> implements ScatterPlotPanel<Component> {

	private final CPVerticalFillMiddlePanel<Component> nativeComponent;

	/**
	 * Kept so that setYPanelVisible can detach the same north panel, with its y combo box, and
	 * reattach it later.
	 */
	CPFillMiddlePanel<Component> north;

	/**
	 * Creates a new panel.
	 * @param factory a factory
	 * @param axisPlotPanel an axis plot panel
	 * @param scatterPlot a scatter plot
	 */
	public AbstractScatterPlotPanel(CPFactory<Component, ?, ?, ?> factory, AxisPlotPanel<Component> axisPlotPanel, ScatterPlot<Component, ?, ?, ?, ?> scatterPlot) {

		nativeComponent = factory.createVerticalFillMiddlePanel();
		nativeComponent.setStyleClass("scatterPlotPanel");

		// north
		north = factory.createFillMiddlePanel();
		MutableSingleSelection yVariable = scatterPlot.getModel().getY();
		Iterable yAxisModels = scatterPlot.getModel().getAxisGroupModel().getAxisModels();
		north.setWest((CPComponent) factory.createComboBox(yVariable, yAxisModels));
		nativeComponent.setNorth(north);

		// south
		CPFillMiddlePanel<Component> south = factory.createFillMiddlePanel();
		MutableSingleSelection xVariable = scatterPlot.getModel().getX();
		Iterable xAxisModels = scatterPlot.getModel().getAxisGroupModel().getAxisModels();
        MutableSingleSelection sizeVariable = scatterPlot.getModel().getSize();
        Iterable sizeAxisModels = scatterPlot.getModel().getAxisGroupModel().getAxisModels();
        south.setWest((CPComponent) factory.createComboBox(sizeVariable, sizeAxisModels));
		south.setEast((CPComponent) factory.createComboBox(xVariable, xAxisModels));
		nativeComponent.setSouth(south);

		// center
		nativeComponent.setCenter(axisPlotPanel);
	}

	@Override
	public void setYPanelVisible(boolean visible) {
		if (!visible) {
			nativeComponent.setNorth(null);
		} else {
			nativeComponent.setNorth(north);
		}
	}

	public void setStyleClass(String... styleClasses) {
		nativeComponent.setStyleClass(styleClasses);
	}

	@Override
	public Component getNativeComponent() {
		return nativeComponent.getNativeComponent();
	}
}

/*
 * Assembles a Swing tree plot from a panel with an overlay layout that hosts the view's component,
 * plus a controller bound to that view. The no-argument constructor builds both, and the model
 * constructors run it first and then call setModel. Raw inputs are wrapped one layer at a time: a
 * TableModel becomes a DefaultDataFrame, then a SwingTreeMapModel, then a SwingTreePlotModel,
 * before setModel installs it.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.swing.SwingTreeMapModel;
import com.daltevex.treeplot.AbstractTreePlot;
import com.daltevex.treeplot.DefaultTreePlotModel;
import com.daltevex.treeplot.TreePlotController;
import com.daltevex.treeplot.TreePlotModel;
import com.daltevex.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

public class SwingTreePlot<N, Row, Column> extends AbstractTreePlot<JComponent, N, Row, Column, Color, Font> {

    private final JPanel nativeComponent = new JPanel();

    public SwingTreePlot() {
        // OverlayLayout stacks children on top of one another, so any further child would sit over
        // the view rather than beside it.
        nativeComponent.setLayout(new OverlayLayout(nativeComponent));

        // The view must exist before the controller is built around it. Both factory methods can
        // be overridden and run during construction, before any subclass field initializers.
        view = createTreePlotView();
        controller = createController(view);

        nativeComponent.add((Component) view.getNativeComponent());
        nativeComponent.validate();
    }

    /**
     * Builds a new controller for the current view and only returns it. The constructor installs
     * its controller through createController(view) instead.
     */
    public SwingTreePlotController createController() {
        return new SwingTreePlotController<N, Row, Column>(view);
    }

    public SwingTreePlot(SwingTreePlotModel model) {
        this();
        setModel(model);
    }

    public SwingTreePlot(TreePlotModel model) {
        this();
        setModel(model);
    }

    public SwingTreePlot(SwingTreeMapModel model) {
        // Reuses the tree map model's own group-by, size, height and color combo box models, so
        // the plot model shares them.
        this(new SwingTreePlotModel(model,
                model.getGroupByModel(),
                model.getSizeModel(),
                model.getHeightModel(),
                model.getColorModel()
        ));
    }

    public SwingTreePlot(TreeMapModel model) {
        // SwingFactory's single instance fills the color factory argument and both of the factory
        // arguments that follow it.
        this(new DefaultTreePlotModel(model, (CPColorFactory) SwingFactory.getInstance(), SwingFactory.getInstance(), SwingFactory.getInstance()));
    }

    public SwingTreePlot(DataFrame dataFrame) {
        this(new SwingTreeMapModel(dataFrame));
    }

    public SwingTreePlot(TableModel tableModel) {
        this(new SwingTreeMapModel((DataFrame) new DefaultDataFrame(tableModel)));
    }

    protected SwingTreePlotView createTreePlotView() {
        return new SwingTreePlotView();
    }

    protected TreePlotController<JComponent, N, Row, Column, Color, Font> createController(TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
        return new SwingTreePlotController(view);
    }

    @Override
    public TreePlotModel<N, Row, Column, Color, Font> getModel() {
        return super.getModel();
    }

    @Override
    public SwingTreePlotView<N, Row, Column> getView() {
        // The cast holds as long as createTreePlotView returns a SwingTreePlotView.
        return (SwingTreePlotView<N, Row, Column>) super.getView();
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}

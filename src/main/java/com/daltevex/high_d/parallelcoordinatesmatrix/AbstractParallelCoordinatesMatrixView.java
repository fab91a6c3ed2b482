package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A parallel coordinates matrix drawn by one parallel coordinates plot: each row of the matrix is a
 * level of its axis groups, holding all the model's visible axes (as clones sharing their state)
 * in an order of its own. The orders are the zig-zags k, k+1, k-1, k+2, k-2, ... so that every
 * pair of axes stands side by side in some row: n axes need {@link #getRowCount} (n+1)/2 rows, and
 * for an even n each pair is side by side in exactly one row.
 */
public abstract class AbstractParallelCoordinatesMatrixView<Component, Color, Row, Column> implements ParallelCoordinatesMatrixView<Component, Color> {

    /**
     * Made by {@link #createParallelCoordinates} during construction, so subclasses can use it in
     * their constructors.
     */
    protected final ParallelCoordinates<Component, Color, Row, Column> parallelCoordinates;

    protected ParallelCoordinatesMatrixModel<Color, Row, Column> model;

    /**
     * The axes the plot's model was last built for, or null.
     */
    private List<AxisModel<Row, Column>> plottedAxes;

    private final OrderListener<AxisModel<Row, Column>> orderListener = OrderListener.onAnyChange(() -> refresh());

    public AbstractParallelCoordinatesMatrixView() {
        parallelCoordinates = createParallelCoordinates();
    }

    protected abstract ParallelCoordinates<Component, Color, Row, Column> createParallelCoordinates();

    /**
     * Brings the plot up to date with the model, when the toolkit allows.
     */
    protected abstract void refresh();

    protected abstract CPFactory<Component, ?, ?, Color> getFactory();

    @Override
    public ParallelCoordinatesMatrixModel getModel() {
        return model;
    }

    @Override
    public void setModel(ParallelCoordinatesMatrixModel model) {
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
        }
        this.model = model;
        plottedAxes = null;
        if (model != null) {
            model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        } else {
            parallelCoordinates.setModel(null);
        }
        refresh();
    }

    /**
     * The rows needed to put every pair of the axes side by side.
     */
    public int getRowCount(int axisCount) {
        return (axisCount + 1) / 2;
    }

    /**
     * The order of the axes in each row: zig-zags over the axes, with one dummy axis added to an
     * odd count and dropped from the orders. Example for 4 axes: 0 1 3 2 and 1 2 0 3.
     */
    public List<List<Integer>> getRowOrders(int axisCount) {
        final int m = axisCount % 2 == 0 ? axisCount : axisCount + 1;
        final List<List<Integer>> orders = new ArrayList<List<Integer>>();
        for (int k = 0; k < getRowCount(axisCount); k++) {
            final List<Integer> order = new ArrayList<Integer>();
            for (int j = 0; j < m; j++) {
                final int step = j % 2 == 1 ? (j + 1) / 2 : -(j / 2);
                final int axis = ((k + step) % m + m) % m;
                if (axis < axisCount) {
                    order.add(axis);
                }
            }
            orders.add(order);
        }
        return orders;
    }

    /**
     * Gives the plot a model with one row per order, unless the model's visible axes are those it
     * was built for.
     */
    protected void updateParallelCoordinatesModel() {
        if (model == null) {
            return;
        }
        final List<AxisModel<Row, Column>> axes = new ArrayList<AxisModel<Row, Column>>();
        for (AxisModel<Row, Column> axisModel : model.getAxisGroupModel().getAxisOrder()) {
            axes.add(axisModel);
        }
        if (axes.equals(plottedAxes)) {
            return;
        }
        plottedAxes = axes;

        final DefaultAxisHierarchy<Row, Column> hierarchy = new DefaultAxisHierarchy<Row, Column>(model.getAxisHierarchy().getAxisFactory(), null);
        AxisGroupModel<Row, Column> group = hierarchy.getRoot();
        int row = 0;
        for (List<Integer> order : getRowOrders(axes.size())) {
            final AxisModel[] clones = new AxisModel[order.size()];
            for (int i = 0; i < clones.length; i++) {
                clones[i] = hierarchy.createClonedAxisModel(axes.get(order.get(i)).getColumn());
            }
            if (row == 0) {
                for (AxisModel clone : clones) {
                    hierarchy.addToGroup(group, clone);
                }
            } else {
                group = hierarchy.createGroup(group, "Row " + (row + 1), clones);
            }
            row++;
        }
        parallelCoordinates.setModel(new DefaultParallelCoordinatesModel<Color, Row, Column>(model.getDataFrame(), model.getVisual(), hierarchy, model.getSettings()));
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        parallelCoordinates.getView().setLicenseModel(licenseModel);
    }

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return parallelCoordinates.getView().getColorTheme();
    }

    @Override
    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        parallelCoordinates.getView().setColorTheme(colorTheme);
    }

    @Override
    public void setShowTiming(boolean showTiming) {
        parallelCoordinates.getView().setShowTiming(showTiming);
    }

    @Override
    public MutableProperty<Boolean> getShowFiltered() {
        return parallelCoordinates.getView().getShowFiltered();
    }

    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        parallelCoordinates.getView().setShowFiltered(showFiltered);
    }

    @Override
    public MutableProperty<Boolean> getAntialiasing() {
        return parallelCoordinates.getView().getAntialiasing();
    }

    @Override
    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        parallelCoordinates.getView().setAntialiasing(antialiasing);
    }

    @Override
    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return parallelCoordinates.getView().getRendering();
    }

    @Override
    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        parallelCoordinates.getView().setRendering(rendering);
    }
}

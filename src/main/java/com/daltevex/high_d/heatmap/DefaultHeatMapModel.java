package com.daltevex.high_d.heatmap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.igraphics.CPColor;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a heat map: one per row of the data frame and visible numerical axis, its value the
 * row's value as a share of the axis's range, coloured through a sequential colour map over 0..1.
 * Probing, selection and filter are those of the visual.
 */
public class DefaultHeatMapModel<Color, Row, Column> extends AbstractHeatMapModel<Color, Row, Column> {
    private final DataFrame<Row, Column, ?> dataFrame;
    private final Visual<Color, Row, Column> visual;
    private final AxisGroupModel<Row, Column> axisGroupModel;
    private final ColorMap<Color> colorMap;

    /**
     * A model without data: no rows and no columns.
     */
    public DefaultHeatMapModel() {
        this(null, null, null, (AxisGroupModel<Row, Column>) null);
    }

    /**
     * A model with a visual and axes of its own over the data frame.
     */
    public DefaultHeatMapModel(CPFactory<?, ?, ?, Color> factory, ColorMapFactory<Color> colorMapFactory, DataFrame<Row, Column, ?> dataFrame) {
        this(colorMapFactory, dataFrame, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, Column>(colorMapFactory, dataFrame)), factory);
    }

    private DefaultHeatMapModel(ColorMapFactory<Color> colorMapFactory, DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual, CPFactory<?, ?, ?, Color> factory) {
        this(colorMapFactory, dataFrame, visual, new DefaultAxisGroupModel<Row, Column>(factory, "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()));
    }

    public DefaultHeatMapModel(ColorMapFactory<Color> colorMapFactory, DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual, AxisGroupModel<Row, Column> axisGroupModel) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        this.axisGroupModel = axisGroupModel;
        this.colorMap = colorMapFactory != null ? colorMapFactory.createAutoContinuousColorMap(0, 1) : null;
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    public int getRowCount() {
        return dataFrame != null ? dataFrame.getRowCount() : 0;
    }

    public Row getRow(int index) {
        return dataFrame.getRowKey(index);
    }

    /**
     * The row at the index, or null outside the rows or where the filter drops it.
     */
    public Row getUnfilteredRow(int index) {
        if (index < 0 || index >= getRowCount()) {
            return null;
        }
        final Row row = getRow(index);
        return visual.getFilter().isFiltered(row) ? null : row;
    }

    /**
     * Probes the row at the index, or clears the probing where {@link #getUnfilteredRow} gives none.
     */
    public void probe(int index) {
        final Row row = getUnfilteredRow(index);
        if (row != null) {
            visual.getProbing().setSelected(row);
        } else if (visual != null) {
            visual.getProbing().clearSelection();
        }
    }

    /**
     * Selects the rows from one index to the other, both included, leaving out filtered rows; none
     * when an index lies before the rows.
     */
    public void select(int from, int to) {
        final List<Row> rows = new ArrayList<Row>();
        for (int i = Math.min(from, to); i >= 0 && i <= Math.max(from, to); i++) {
            final Row row = getUnfilteredRow(i);
            if (row != null) {
                rows.add(row);
            }
        }
        if (visual != null) {
            visual.getSelection().setSelectedIterable(rows);
        }
    }

    /**
     * The visible numerical axes in their order: the columns of cells.
     */
    public List<AxisModel<Row, Column>> getAxisModels() {
        final List<AxisModel<Row, Column>> axisModels = new ArrayList<AxisModel<Row, Column>>();
        if (axisGroupModel != null) {
            for (AxisModel<Row, Column> axisModel : axisGroupModel.getAxisOrder()) {
                if (axisModel.isNumerical()) {
                    axisModels.add(axisModel);
                }
            }
        }
        return axisModels;
    }

    /**
     * The cell's value: 0 at the axis's minimum, 1 at its maximum; NaN for a missing value.
     */
    public double getValue(Row row, AxisModel<Row, Column> axisModel) {
        final Number value = axisModel.getValue(row);
        return value != null ? axisModel.getNormalized(value.doubleValue()) : Double.NaN;
    }

    /**
     * The cell's colour; a missing value gets the colour map's missing colour.
     */
    public CPColor<Color> getColor(Row row, AxisModel<Row, Column> axisModel) {
        return colorMap.getColor(getValue(row, axisModel));
    }
}

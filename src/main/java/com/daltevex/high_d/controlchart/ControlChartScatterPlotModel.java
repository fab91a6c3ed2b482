package com.daltevex.high_d.controlchart;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel;
import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scatter plot model of a control chart: the rows plotted as by {@link DefaultScatterPlotModel}
 * (x and y the first two numerical columns unless chosen otherwise), and the control lines of the
 * y column drawn across the plot. The lines are the rows of the annotation data frame, one
 * {@link Limit} each, and all are in the visual's annotation selection; the y axis reaches out
 * to its limits.
 */
public class ControlChartScatterPlotModel<Color, Row, C> extends DefaultScatterPlotModel<Color, Row, C> {
    /**
     * Distance of the control limits from the center line, in standard deviations.
     */
    public static final double SIGMAS = 3;

    /**
     * The lines of a control chart.
     */
    public enum Limit {
        UpperControlLimit(SIGMAS), CenterLine(0), LowerControlLimit(-SIGMAS);

        private final double sigmas;

        Limit(double sigmas) {
            this.sigmas = sigmas;
        }
    }

    private final ControlLimits<C> limits;

    public ControlChartScatterPlotModel(CPFactory factory, ColorMapFactory<Color> colorMapFactory, DataFrame<Row, C, ?> dataFrame) {
        this(factory, dataFrame, new SimpleVisual<Color, Row, C>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, C>(colorMapFactory, dataFrame)), new ControlLimits<C>(dataFrame));
    }

    /**
     * Plots the rows with the visual's probing, selection, filter and colors; its annotation
     * selection holds the control lines.
     */
    public ControlChartScatterPlotModel(CPFactory factory, DataFrame<Row, C, ?> dataFrame, Visual<Color, Row, C> visual) {
        this(factory, dataFrame, visual, new ControlLimits<C>(dataFrame));
    }

    private ControlChartScatterPlotModel(CPFactory factory, DataFrame<Row, C, ?> dataFrame, Visual<Color, Row, C> visual, ControlLimits<C> limits) {
        super(dataFrame, limits, visual, new DefaultAxisGroupModel<Row, C>(factory, "Root", dataFrame, limits, visual.getProbing(), visual.getSelection(), visual.getFilter()));
        this.limits = limits;

        reachLimits(getYAxisModel());
        getY().addSingleSelectionListener(event -> reachLimits(event.getCurrentSelection()));
        // Lines are drawn across the plot only where the x value is missing: the x column has none.
        limits.xColumn = getXAxisModel() != null ? getXAxisModel().getColumn() : null;
        getX().addSingleSelectionListener(event -> limits.xColumn = event.getCurrentSelection() != null ? event.getCurrentSelection().getColumn() : null);
        visual.getAnnotationSelection().setSelectedElements((Object[]) Limit.values());
    }

    /**
     * Widens a numerical axis to its control limits, so its lines show once it is the y axis.
     */
    private void reachLimits(AxisModel<Row, C> axis) {
        final Double upper = axis != null && axis.isNumerical() ? getLimit(Limit.UpperControlLimit, axis.getColumn()) : null;
        if (upper != null) {
            axis.setMinMax(Math.min(axis.getMinimum(), getLimit(Limit.LowerControlLimit, axis.getColumn())), Math.max(axis.getMaximum(), upper));
        }
    }

    /**
     * The value of a control line for a column: the mean of its numbers plus the limit's multiple
     * of their (sample) standard deviation; null when the column holds no number.
     */
    public Double getLimit(Limit limit, C column) {
        return limits.getLimit(limit, column);
    }

    /**
     * The control lines as a data frame: a row per limit, the columns of the data.
     */
    private static final class ControlLimits<C> extends AbstractDataFrame<Limit, C, Double> {
        private final DataFrame<?, C, ?> data;
        private final UniqueIndex<Limit> rowIndex = new DefaultUniqueIndex<Limit>(Limit.values());
        private final Map<C, SummaryStatistics> statistics = new ConcurrentHashMap<C, SummaryStatistics>();
        private volatile C xColumn;

        ControlLimits(DataFrame<?, C, ?> data) {
            this.data = data;
        }

        Double getLimit(Limit limit, C column) {
            final SummaryStatistics columnStatistics = statistics.computeIfAbsent(column, c -> {
                final SummaryStatistics s = new SummaryStatistics();
                for (Object row : data.rows()) {
                    final Object value = ((DataFrame) data).getValueAt(row, c);
                    if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())) {
                        s.addValue(((Number) value).doubleValue());
                    }
                }
                return s;
            });
            if (columnStatistics.getN() == 0) {
                return null;
            }
            return columnStatistics.getMean() + limit.sigmas * columnStatistics.getStandardDeviation();
        }

        @Override
        public UniqueIndex<Limit> getRowIndex() {
            return rowIndex;
        }

        @Override
        public UniqueIndex<C> getColumnIndex() {
            return data.getColumnIndex();
        }

        @Override
        public Class<?> getColumnClass(C column) {
            return Double.class;
        }

        @Override
        public Double getValueAt(Limit limit, C column) {
            return column.equals(xColumn) ? null : getLimit(limit, column);
        }

        /**
         * A column gives null for a row that is no limit: the visual's annotation selection may
         * also hold the rows of other annotation frames (such as statistics).
         */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Series<Limit, Double> getColumn(C column) {
            return (Series) (Series<Object, Double>) row -> row instanceof Limit ? getValueAt((Limit) row, column) : null;
        }
    }
}

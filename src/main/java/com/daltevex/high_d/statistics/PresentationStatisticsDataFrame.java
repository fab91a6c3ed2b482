/*
 * Presents a StatisticsDataFrame as a table: each statistic is a row, the first column holds its
 * name, and one column follows per axis in the axis group's order. Changes in the statistics frame
 * and in the axis order each restart one of two timers set to 50, and those timers notify this
 * frame's listeners. When the structure timer fires, it also drops the cached column index so the
 * columns are rebuilt from the current axes.
 */
package com.daltevex.high_d.statistics;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

import java.util.ArrayList;
import java.util.List;

public class PresentationStatisticsDataFrame<Row, C> extends AbstractDataFrame<StatisticsDataFrame.Stat, C, Object> {

    private final StatisticsDataFrame<Row, C> dataFrame;
    private final AxisGroupModel<Row, C> axisGroupModel;
    /**
     * Built lazily by getColumnIndex; null means it must be rebuilt on next use.
     */
    private UniqueIndex<C> columnIndex = null;

    private final CPTimer structureChangedTimer;
    private final CPTimer dataChangedTimer;

    public PresentationStatisticsDataFrame(final CPFactory factory, final StatisticsDataFrame dataFrame, AxisGroupModel<Row, C> axisGroupModel) {
        this.dataFrame = dataFrame;
        this.axisGroupModel = axisGroupModel;
        // Every axis-order event restarts this timer, so a burst of changes yields one
        // notification. Clearing columnIndex before notifying means listeners read the new
        // columns.
        this.structureChangedTimer = factory.createTimer("StatisticsPresentation$Structure", 50, true, new CPTimerListener() {
            @Override
            public void timerTriggered() {
                columnIndex = null;
                notifyDataFrameChanged(new DataFrameEvent(null, null, true));
            }
        });
        // Data changes keep the columns, so the event's flag is false and the cached column index
        // stays.
        this.dataChangedTimer = factory.createTimer("StatisticsPresentation$Data", 50, true, new CPTimerListener() {
            @Override
            public void timerTriggered() {
                notifyDataFrameChanged(new DataFrameEvent(null, null, false));
            }
        });

        // listen to the underlying data model
        dataFrame.addWeakDataFrameListener(dataFrameListener);

        // listen to changes in the axes set
        axisGroupModel.getAxisOrder().addOrderListener(new OrderListener<AxisModel<Row, C>>() {
            @Override
            public void orderChanged(final OrderEvent<AxisModel<Row, C>> event) {
                scheduleTableStructureChanged();
            }

            @Override
            public void orderVisibility(final OrderEvent<AxisModel<Row, C>> event) {
                scheduleTableStructureChanged();
            }

            @Override
            public void orderAdded(final OrderEvent<AxisModel<Row, C>> event) {
                scheduleTableStructureChanged();
            }

            @Override
            public void orderRemoved(final OrderEvent<AxisModel<Row, C>> event) {
                scheduleTableStructureChanged();
            }
        });
    }

    private void scheduleTableStructureChanged() {
        structureChangedTimer.restart();
    }

    private void scheduleTableDataChanged() {
        dataChangedTimer.restart();
    }

    /**
     * Field initializers run before the constructor body, so this is set when the constructor
     * registers it. Holding it in a field keeps the weakly registered listener reachable for as
     * long as this frame is.
     */
    final DataFrameListener dataFrameListener= new DataFrameListener() {
        public void dataFrameChanged(final DataFrameEvent event) {
            scheduleTableDataChanged();
        }
    };

    @Override
    public String getColumnName(final C column) {
        return dataFrame.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(final C column) {
        // A null column is the name column, typed String.
        if (column != null) {
            return dataFrame.getColumnClass(column);
        }

        return String.class;
    }

    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    public int getColumnCount() {
        // Counts the axes directly instead of using the cached index, so it can disagree with
        // getColumnIndex until the structure timer has fired.
        return axisGroupModel.getAxisOrder().size() + 1;
    }

    public Object getValueAt(final StatisticsDataFrame.Stat stat, final C column) {
        // Address 0 is the null name column, which yields the statistic's name. Any other column
        // is read from the statistics frame with the same statistic and column.
        final int columnAddress = getColumnAddress(column);

        switch (columnAddress) {
            case 0:
                return stat.toString();
            default:
                return dataFrame.getValueAt(stat, column);
        }
    }

    @Override
    public Class getRowClass(final StatisticsDataFrame.Stat row) {
        return Object.class;
    }

    public Series<C, ?> getRow(final StatisticsDataFrame.Stat row) {
        return null;
    }

    /**
     * Rows and their order are exactly those of the statistics frame.
     */
    public UniqueIndex<StatisticsDataFrame.Stat> getRowIndex() {
        return dataFrame.getRowIndex();
    }

    public UniqueIndex<C> getColumnIndex() {
        // Example: axes over columns a and b give the index [null, a, b], so the name column sits
        // at address 0.
        if (columnIndex == null) {
            final List<C> list = new ArrayList<C>();
            // First the column holding the statistic names
            list.add(null);
            // Now one column per axis
            for (AxisModel<?, C> axisModel : axisGroupModel.getAxisOrder()) {
                list.add(axisModel.getColumn());
            }

            columnIndex = (UniqueIndex) new DefaultUniqueIndex(list.toArray());
        }

        return columnIndex;
    }

    public DataFrame join(final Series joinSeries, final Object[] values) {
        return null;
    }

}

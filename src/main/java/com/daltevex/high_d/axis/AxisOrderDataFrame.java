/*
 * Presents a data frame with the same rows but with columns arranged in the order of the axis
 * models in an Order. Every order event, whether a reorder, a visibility change, an addition or a
 * removal, rebuilds the column mapping by installing a fresh ColumnOrderRecipe.
 */
package com.daltevex.high_d.axis;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.ReMappedDataFrame;
import com.daltevex.molap.dataframe.ReMappedRecipe;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.order.Order;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;

import java.util.ArrayList;
import java.util.List;

public class AxisOrderDataFrame<R, C, V> extends ReMappedDataFrame<R,C,V> {
    private final Order<AxisModel<R, C>> order;

    /**
     * Kept in a field so the frame holds a reference to the listener that the constructor
     * registers through addWeakOrderListener.
     */
    private final OrderListener<AxisModel<R, C>> orderListener = new OrderListener<AxisModel<R, C>>() {
        @Override
        public void orderChanged(OrderEvent<AxisModel<R, C>> event) {
            setRecipe(new ColumnOrderRecipe<R, C, V>(dataFrame, order));
        }

        @Override
        public void orderVisibility(OrderEvent<AxisModel<R, C>> event) {
            setRecipe(new ColumnOrderRecipe<R, C, V>(dataFrame, order));
        }

        @Override
        public void orderAdded(OrderEvent<AxisModel<R, C>> event) {
            setRecipe(new ColumnOrderRecipe<R, C, V>(dataFrame, order));
        }

        @Override
        public void orderRemoved(OrderEvent<AxisModel<R, C>> event) {
            setRecipe(new ColumnOrderRecipe<R, C, V>(dataFrame, order));
        }
    };

    public AxisOrderDataFrame(DataFrame<R, C, V> dataFrame, Order<AxisModel<R, C>> order) {
        super(dataFrame, new ColumnOrderRecipe<R, C, V>(dataFrame, order));

        this.order = order;

        order.addWeakOrderListener(orderListener);
    }

    /**
     * Rows pass through unchanged from the source frame, and columns are read from the order, one
     * per axis model in iteration order.
     */
    private static final class ColumnOrderRecipe<R, C, V> implements ReMappedRecipe<R, C> {
        private final DataFrame<R, C, V> dataFrame;
        private final Order<AxisModel<R, C>> order;

        public ColumnOrderRecipe(DataFrame<R, C, V> dataFrame, Order<AxisModel<R, C>> order) {
            this.dataFrame = dataFrame;
            this.order = order;
        }

        @Override
        public final UniqueIndex<R> buildRowIndex() {
            return dataFrame.getRowIndex();
        }

        @Override
        public final UniqueIndex<C> buildColumnIndex() {
            // The column list reflects the order as it iterates when this method runs, so
            // reordering shows up only through a newly installed recipe.
            List<C> columns = new ArrayList<C>();
            for (AxisModel<R, C> axisModel : order) {
                columns.add(axisModel.getColumn());
            }

            return new DefaultUniqueIndex<C>(columns, false);
        }
    }
}

/*
 * Presents a data frame whose columns follow the sequence of axis models in an Order, while rows
 * come straight from the source frame's row index. The constructor installs an initial
 * ColumnOrderRecipe and registers a weak listener on the order. Every order event (reorder,
 * visibility, add, remove) builds a fresh recipe from the same source frame and order and hands it
 * to setRecipe, so the column index is rebuilt from the order's current contents.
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

/**
 * Reorders the columns of a data frame.
 */
public class AxisOrderDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {

  private final Order<AxisModel<R, C>> order;

  /**
   * Kept in a field so the weakly registered listener stays reachable as long as this frame does.
   */
  private final OrderListener<AxisModel<R, C>> orderListener = new OrderListener<AxisModel<R, C>>() {
    @Override
    public void orderChanged(OrderEvent<AxisModel<R, C>> event) {
      update();
    }

    @Override
    public void orderVisibility(OrderEvent<AxisModel<R, C>> event) {
      update();
    }

    @Override
    public void orderAdded(OrderEvent<AxisModel<R, C>> event) {
      update();
    }

    @Override
    public void orderRemoved(OrderEvent<AxisModel<R, C>> event) {
      update();
    }
  };

  /**
   * Constructor.
   *
   * @param dataFrame data frame
   * @param order column order
   */
  public AxisOrderDataFrame(final DataFrame<R, C, V> dataFrame, final Order<AxisModel<R, C>> order) {
    super(dataFrame, new ColumnOrderRecipe<R, C, V>(dataFrame, order));
    this.order = order;
    // Registered only after the order field is assigned, because update() reads it.
    order.addWeakOrderListener(orderListener);
  }

  private void update() {
    setRecipe(new ColumnOrderRecipe<R, C, V>(dataFrame, order));
  }

  private static final class ColumnOrderRecipe<R, C, V> implements ReMappedRecipe<R, C> {

    private final DataFrame<R, C, V> dataFrame;

    private final Order<AxisModel<R, C>> order;


    public ColumnOrderRecipe(final DataFrame<R, C, V> dataFrame,
                             final Order<AxisModel<R, C>> order) {
      this.dataFrame = dataFrame;
      this.order = order;
    }


    @Override
    public final UniqueIndex<R> buildRowIndex() {
      // Rows pass through unchanged; only columns are remapped.
      return dataFrame.getRowIndex();
    }

    @Override
    public final UniqueIndex<C> buildColumnIndex() {
      final List<C> columns = new ArrayList<C>();
      // Column positions follow the order's iteration order, so axes B then A yield columns [B,
      // A].
      for (AxisModel<R, C> columnOrderAxis : order) {
        columns.add(columnOrderAxis.getColumn());
      }
      return new DefaultUniqueIndex<C>(columns, false);
    }
  }
}

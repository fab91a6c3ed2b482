/*
 * Shows tree-map details in Swing. It wraps a DetailsDataFrame built from the model in a
 * SwingTable and exposes that table's component as the native view.
 */
package com.daltevex.details;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.table.SwingTable;
import com.daltevex.treemap.TreeMapModel;

import javax.swing.JComponent;

public class SwingDetails<N, Row, Column> extends AbstractDetails<JComponent, N, Row, Column, java.awt.Color, java.awt.Font> {

  private SwingTable table;

  public SwingDetails(TreeMapModel<N, Row, Column, java.awt.Color, java.awt.Font> treeMapModel) {
    table = new SwingTable((DataFrame) new DetailsDataFrame(treeMapModel), null);
  }

  @Override
  public JComponent getNativeComponent() {
    return table.getNativeComponent();
  }
}

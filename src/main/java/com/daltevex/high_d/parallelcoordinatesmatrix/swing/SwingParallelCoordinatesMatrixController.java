/*
 * Keeps a reference to the view it is bound to; setView only replaces that reference and registers
 * nothing on the view.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.swing;

import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixController;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixView;

public class SwingParallelCoordinatesMatrixController implements ParallelCoordinatesMatrixController {

  private ParallelCoordinatesMatrixView view;

  public SwingParallelCoordinatesMatrixController(ParallelCoordinatesMatrixView view) {
    // Construction and later rebinding both go through setView.
    setView(view);
  }

  @Override
  public void setView(ParallelCoordinatesMatrixView view) {
    if (this.view != null) {
    }

    this.view = view;
  }

}

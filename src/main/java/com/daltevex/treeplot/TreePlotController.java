/*
 * Controller contract whose only operation binds it to a tree plot view.
 */
package com.daltevex.treeplot;

public interface TreePlotController<C, N, Row, Column, Color, Font> {

    void setView(TreePlotView<C, N, Row, Column, Color, Font> view);
}

package com.daltevex.treeplot.swing;

public class SwingTreePlotView<N, Row, Column> {
}

package com.daltevex.treeplot.swing;

public class SwingTreePlotToolTip {
}

package com.daltevex.plaf;

public abstract class TreePlotUI extends javax.swing.plaf.ComponentUI {
}

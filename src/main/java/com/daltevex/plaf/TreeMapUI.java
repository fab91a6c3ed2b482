package com.daltevex.plaf;

public abstract class TreeMapUI extends javax.swing.plaf.ComponentUI {
}

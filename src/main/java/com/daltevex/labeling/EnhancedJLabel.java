package com.daltevex.labeling;

public class EnhancedJLabel extends javax.swing.JLabel {
}

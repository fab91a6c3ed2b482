package com.daltevex.treetable.swing;

import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treetable.AbstractTreeTable;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Swing binding: native components are JComponent, colours and fonts are AWT Color and Font.
 */
public class SwingTreeTable<N, Row, Column> extends AbstractTreeTable<JComponent, N, Row, Column, Color, Font> {

    private final JPanel nativeComponent;
    
    public SwingTreeTable(final TreeMapModel treeMapModel) {
        nativeComponent = new JPanel();
    }

    @Override
    public JComponent getNativeComponent() {
        // Returns the same panel on every call.
        return nativeComponent;
    }

}

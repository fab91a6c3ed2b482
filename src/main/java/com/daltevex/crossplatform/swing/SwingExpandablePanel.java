/*
 * Stands for an expandable panel made of a header and its content; the constructor keeps neither
 * argument, and getNativeComponent returns null.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPExpandablePanel;

import javax.swing.JComponent;

public class SwingExpandablePanel extends AbstractSwingComponent<JComponent> implements CPExpandablePanel<JComponent> {

    public SwingExpandablePanel(CPComponent<JComponent> header, CPComponent<JComponent> content) {

    }

    @Override
    public JComponent getNativeComponent() {
        return null;
    }

}

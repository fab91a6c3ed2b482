/*
 * Puts the main component in the center of a new 800 by 400 frame that exits the JVM when closed,
 * and shows that frame on request; setup must run before show, because show uses the frame that
 * setup creates.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPApplicationContext;
import com.daltevex.crossplatform.CPComponent;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class SwingApplicationContext implements CPApplicationContext<JComponent> {

    private JFrame frame;

    @Override
    public void setup(CPComponent<JComponent> mainComponent) {
        frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(mainComponent.getNativeComponent(), BorderLayout.CENTER);
        frame.setSize(800, 400);

    }

    @Override
    public void show() {
        frame.setVisible(true);
        frame.toFront();
    }
}

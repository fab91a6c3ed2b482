/*
 * Wraps a JPanel that has no layout manager, so children sit at explicit positions. Children are
 * added by their native Swing component, and setBounds copies a cross-platform rectangle onto the
 * child's native component.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPRectangle;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingAbsoluteContainer extends AbstractSwingComponent<JComponent> implements AbsoluteCPContainer<JComponent, java.awt.Rectangle> {

    private JPanel nativeComponent = new JPanel();

    public SwingAbsoluteContainer() {
        // With a null layout the panel never sizes its children, so a child stays 0 by 0 until
        // setBounds is called for it.
        nativeComponent.setLayout(null);
    }

    @Override
    public void addComponent(CPComponent<? extends JComponent> child) {
        nativeComponent.add((Component) child.getNativeComponent());
    }

    @Override
    public void addComponent(CPComponent<? extends JComponent> child, int layer) {
        nativeComponent.add((Component) child.getNativeComponent());
        // Swing paints z-order 0 on top: with three children, layer 0 puts this child in front of
        // the other two, and a layer outside 0 to count minus one throws IllegalArgumentException.
        nativeComponent.setComponentZOrder ((Component) child.getNativeComponent(), layer);
    }

    @Override
    public void setBounds(CPComponent<? extends JComponent> child, CPRectangle<java.awt.Rectangle> bounds) {
        child.getNativeComponent().setBounds(bounds.getNativeRectangle());
    }

    @Override
    public CPRectangle<java.awt.Rectangle> getBounds(CPComponent<JComponent> child) {
        return null;
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    @Override
    public double getWidth() {
        return nativeComponent.getWidth();
    }

    @Override
    public double getHeight() {
        return nativeComponent.getHeight();
    }
}

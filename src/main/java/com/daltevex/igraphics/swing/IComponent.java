/*
 * Base Swing component whose subclasses draw through one render method, used for painting with a
 * null point and again on every mouse move. For a move, render gets the pointer position and runs
 * between beginPick and endPick on a SwingIGraphics built without a Graphics2D.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public abstract class IComponent extends JComponent {

    public IComponent() {
        addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                final SwingIGraphics g = new SwingIGraphics(null);
                g.beginPick();
                render(g, new Point.Double(e.getPoint().getX(), e.getPoint().getY()));
                g.endPick();
            }
        });
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        render(new SwingIGraphics((Graphics2D) g), null);
    }

    public abstract void render(IGraphics g, Point p);

}

package com.daltevex.crossplatform.swing;

import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A component in the label font that paints one drawing over its whole size and repaints on each
 * of the drawing's changes.
 */
public class SwingDrawingComponent extends JComponent {
    private IDrawing drawing;

    public SwingDrawingComponent() {
        setFont(UIManager.getFont("Label.font"));
    }

    /**
     * The height of a line of the component's font.
     */
    public int getLineHeight() {
        return getFontMetrics(getFont()).getHeight();
    }

    public void setDrawing(IDrawing drawing) {
        this.drawing = drawing;
        drawing.addIDrawingListener(this::repaint);
    }

    @Override
    protected void paintComponent(Graphics g) {
        drawing.draw(new SwingIGraphics((Graphics2D) g), null, getWidth(), getHeight(), null);
    }
}

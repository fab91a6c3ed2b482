/*
 * Draws a translucent, outlined quadrilateral joining the slider's thumb span to this strip's full
 * length. It repaints on each model change and each resize of the slider, and reads the thumb
 * rectangle from the slider afresh on every paint.
 */
package com.daltevex.slider.swing;

import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A strip beside a range slider showing its zoom: a trapezoid from the slider's thumb on the
 * slider side to the whole length on the other side, where the plot is. It lies below a
 * horizontal slider and left of a vertical one, as long as the slider.
 */
public class TrapezoidRangeSlider extends JComponent {
    /**
     * Default width and height; the layout decides the length.
     */
    private static final int THICKNESS = 12;

    private final JRangeSlider slider;

    public TrapezoidRangeSlider(JRangeSlider slider) {
        this.slider = slider;
        // The slider must already have a model here, or this call throws a NullPointerException.
        slider.getRangeSliderModel().addSliderListener(new RangeSliderListener() {
            public void sliderChanged(RangeSliderEvent event) {
                repaint();
            }

            public void sliderScaleChanged(RangeSliderEvent event) {
                repaint();
            }
        });
        // A resize moves the thumb's pixels without any model event, so it needs its own repaint.
        slider.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                repaint();
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(THICKNESS, THICKNESS);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        if (isOpaque()) {
            graphics.setColor(getBackground());
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }
        // The rectangle is in the slider's coordinates and is used unchanged here, so the strip
        // lines up only when it starts where the slider does along its length.
        Rectangle thumb = slider.getThumbBounds();
        Polygon trapezoid = new Polygon();
        if (slider.getOrientation() == SwingConstants.VERTICAL) {
            // Example: thumb y 40, height 20, strip 12 by 200 gives (12,40), (12,60), (0,200),
            // (0,0), narrow on the right, the slider side.
            trapezoid.addPoint(getWidth(), thumb.y);
            trapezoid.addPoint(getWidth(), thumb.y + thumb.height);
            trapezoid.addPoint(0, getHeight());
            trapezoid.addPoint(0, 0);
        } else {
            // Top edge spans the thumb, bottom edge the whole width.
            trapezoid.addPoint(thumb.x, 0);
            trapezoid.addPoint(thumb.x + thumb.width, 0);
            trapezoid.addPoint(getWidth(), getHeight());
            trapezoid.addPoint(0, getHeight());
        }
        // A copy keeps the hint and colours off the caller's Graphics.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Alpha 60 of 255 lets what lies beneath show through the fill; the outline is opaque.
        g.setColor(new Color(90, 130, 200, 60));
        g.fillPolygon(trapezoid);
        g.setColor(new Color(90, 130, 200));
        g.drawPolygon(trapezoid);
        g.dispose();
    }
}

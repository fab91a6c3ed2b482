package com.daltevex.slider.swing;

import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;
import com.daltevex.slider.RangeSliderModel;
import com.daltevex.slider.SliderView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A Swing slider selecting a range of a scale: a track for the scale, a thumb for the selected
 * range and a handle beyond each end of the thumb. The handles sit in the gaps before and after
 * the track, so at full range they fill those gaps. Horizontal sliders have the scale minimum on
 * the left, vertical ones at the bottom. Mouse input comes from a controller, see
 * {@link SimpleRangeSliderController}.
 */
public class JRangeSlider extends JComponent implements SliderView {
    private static final int HANDLE_SIZE = 10;
    private static final int THICKNESS = 16;

    private final int orientation;
    private RangeSliderModel model;
    private final Rectangle minBounds = new Rectangle();
    private final Rectangle maxBounds = new Rectangle();
    private final Rectangle thumbBounds = new Rectangle();

    private final RangeSliderListener modelListener = new RangeSliderListener() {
        public void sliderChanged(RangeSliderEvent event) {
            repaint();
        }

        public void sliderScaleChanged(RangeSliderEvent event) {
            repaint();
        }
    };

    /**
     * @param orientation {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
     */
    public JRangeSlider(int orientation) {
        this(null, orientation);
    }

    public JRangeSlider(RangeSliderModel model, int orientation) {
        this.orientation = orientation;
        setModel(model);
    }

    public void setModel(RangeSliderModel model) {
        if (this.model != null) {
            this.model.removeSliderListener(modelListener);
        }
        this.model = model;
        if (model != null) {
            model.addSliderListener(modelListener);
        }
        repaint();
    }

    public RangeSliderModel getRangeSliderModel() {
        return model;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isPaintHandles() {
        return true;
    }

    public boolean isPaintThumb() {
        return true;
    }

    public boolean isPaintTrack() {
        return true;
    }

    /**
     * Pixels before the track: left of it, or above it when vertical. They hold the minimum handle
     * (horizontal) or the maximum handle (vertical).
     */
    public int getBeforeTrackGap() {
        return isPaintHandles() ? HANDLE_SIZE : 0;
    }

    public int getAfterTrackGap() {
        return isPaintHandles() ? HANDLE_SIZE : 0;
    }

    /**
     * The pixels the scale runs over, between the gaps.
     */
    public Rectangle getTrackBounds() {
        int before = getBeforeTrackGap();
        int after = getAfterTrackGap();
        return orientation == SwingConstants.VERTICAL
                ? new Rectangle(0, before, getWidth(), getHeight() - before - after)
                : new Rectangle(before, 0, getWidth() - before - after, getHeight());
    }

    private double getScale() {
        return model.getMaximum() - model.getMinimum();
    }

    /**
     * The pixel of a value along the track. Example: a horizontal track at x 10, 200 wide, over
     * the scale 0..100 puts 30 at 70.
     */
    private int toScreen(double value) {
        Rectangle track = getTrackBounds();
        double scale = getScale();
        double fraction = scale != 0 ? (value - model.getMinimum()) / scale : 0;
        return orientation == SwingConstants.VERTICAL
                ? track.y + (int) Math.round((1 - fraction) * track.height)
                : track.x + (int) Math.round(fraction * track.width);
    }

    /**
     * Sets the handle and thumb rectangles in place from the model and the size, so each keeps its
     * identity.
     */
    private void updateBounds() {
        if (model == null) {
            return;
        }
        int before = getBeforeTrackGap();
        int after = getAfterTrackGap();
        int min = toScreen(model.getCurrentMinimum());
        int max = toScreen(model.getCurrentMaximum());
        if (orientation == SwingConstants.VERTICAL) {
            maxBounds.setBounds(0, max - before, getWidth(), before);
            minBounds.setBounds(0, min, getWidth(), after);
            thumbBounds.setBounds(0, Math.min(min, max), getWidth(), Math.abs(min - max));
        } else {
            minBounds.setBounds(min - before, 0, before, getHeight());
            maxBounds.setBounds(max, 0, after, getHeight());
            thumbBounds.setBounds(Math.min(min, max), 0, Math.abs(max - min), getHeight());
        }
    }

    public Rectangle getMinBounds() {
        updateBounds();
        return minBounds;
    }

    public Rectangle getMaxBounds() {
        updateBounds();
        return maxBounds;
    }

    public Rectangle getThumbBounds() {
        updateBounds();
        return thumbBounds;
    }

    /**
     * The inverse of the handle placement: the x of the minimum handle is the minimum's pixel less
     * the gap before the track, the y of the maximum handle likewise. Example: a horizontal track
     * 200 wide over 0..100 gives 30 for 60.
     */
    public double toWorld(int position) {
        Rectangle track = getTrackBounds();
        int length = orientation == SwingConstants.VERTICAL ? track.height : track.width;
        if (model == null || length <= 0) {
            return 0;
        }
        double offset = orientation == SwingConstants.VERTICAL ? length - position : position;
        return offset / length * getScale();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int length = getBeforeTrackGap() + getAfterTrackGap() + 100;
        return orientation == SwingConstants.VERTICAL ? new Dimension(THICKNESS, length) : new Dimension(length, THICKNESS);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        if (isOpaque()) {
            graphics.setColor(getBackground());
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }
        if (model == null) {
            return;
        }
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean vertical = orientation == SwingConstants.VERTICAL;
        updateBounds();
        if (isPaintTrack()) {
            Rectangle track = getTrackBounds();
            g.setColor(new Color(210, 210, 210));
            if (vertical) {
                g.fillRoundRect(track.x + track.width / 2 - 3, track.y, 6, track.height, 6, 6);
            } else {
                g.fillRoundRect(track.x, track.y + track.height / 2 - 3, track.width, 6, 6, 6);
            }
        }
        if (isPaintThumb()) {
            g.setColor(isEnabled() ? new Color(90, 130, 200) : Color.GRAY);
            if (vertical) {
                g.fillRect(thumbBounds.x + thumbBounds.width / 2 - 3, thumbBounds.y, 6, thumbBounds.height);
            } else {
                g.fillRect(thumbBounds.x, thumbBounds.y + thumbBounds.height / 2 - 3, thumbBounds.width, 6);
            }
        }
        if (isPaintHandles()) {
            g.setColor(isEnabled() ? new Color(64, 64, 64) : Color.LIGHT_GRAY);
            g.fillPolygon(arrow(minBounds, vertical, !vertical));
            g.fillPolygon(arrow(maxBounds, vertical, vertical));
        }
        g.dispose();
    }

    /**
     * A triangle filling a handle and pointing along the slider, its tip at the larger x or y when
     * {@code tipAtEnd}; the handles point at the thumb.
     */
    private static Polygon arrow(Rectangle handle, boolean vertical, boolean tipAtEnd) {
        Polygon p = new Polygon();
        if (vertical) {
            int tip = tipAtEnd ? handle.y + handle.height : handle.y;
            int base = tipAtEnd ? handle.y : handle.y + handle.height;
            p.addPoint(handle.x + handle.width / 2, tip);
            p.addPoint(handle.x, base);
            p.addPoint(handle.x + handle.width, base);
        } else {
            int tip = tipAtEnd ? handle.x + handle.width : handle.x;
            int base = tipAtEnd ? handle.x : handle.x + handle.width;
            p.addPoint(tip, handle.y + handle.height / 2);
            p.addPoint(base, handle.y);
            p.addPoint(base, handle.y + handle.height);
        }
        return p;
    }
}

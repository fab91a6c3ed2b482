/*
 * Drives an x and a y one-dimensional transform over one screen and re-sends every axis change,
 * from interval, size, margins or padding, to this transform's listeners with this transform as
 * source. Size, aspect mode and world aspect ratio live here. Each of their setters pushes sizes
 * to the axes and then recomputes padding, so one call can fire up to four events, one per axis
 * size or padding that changed.
 */
package com.daltevex.transform.twod;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.SimpleOneDScreenTransform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two one-dimensional transforms sharing one screen. The aspect ratio is not maintained until
 * {@link #setMaintainAspectRatio(boolean)} turns it on.
 */
public class SimpleTwoDScreenTransform implements MutableTwoDScreenTransform {
    private final SimpleOneDScreenTransform x;
    private final SimpleOneDScreenTransform y;
    private int width;
    private int height;
    private double worldAspectRatio;
    private boolean maintainAspectRatio = false;
    private final List<ScreenTransformListener> listeners = new CopyOnWriteArrayList<ScreenTransformListener>();

    /**
     * x runs left to right over the x range; y bottom to top over the y range.
     */
    public SimpleTwoDScreenTransform(BoundedInterval x, BoundedInterval y) {
        // Starts with a 0 by 0 screen and a world aspect ratio of 1, one world unit across per
        // unit down; setScreenSize gives the real size.
        this(x, y, 0, 0, 1.0);
    }

    public SimpleTwoDScreenTransform(BoundedInterval x, BoundedInterval y, int width, int height, double worldAspectRatio) {
        // Only y is screen-inverted, so the end of its window lands on pixel 0 at the top.
        this(new SimpleOneDScreenTransform(x, width), new SimpleOneDScreenTransform(y, height, true, false), width, height, worldAspectRatio);
    }

    /**
     * The given transforms are used as they are, not copied, and their screen sizes are
     * overwritten with width and height.
     */
    public SimpleTwoDScreenTransform(SimpleOneDScreenTransform x, SimpleOneDScreenTransform y, int width, int height, double worldAspectRatio) {
        this.x = x;
        this.y = y;
        this.worldAspectRatio = worldAspectRatio;
        ScreenTransformListener forward = new ScreenTransformListener() {
            public void transformChanged(ScreenTransformEvent event) {
                ScreenTransformEvent twoDEvent = new ScreenTransformEvent(SimpleTwoDScreenTransform.this);
                for (ScreenTransformListener listener : listeners) {
                    listener.transformChanged(twoDEvent);
                }
            }
        };
        x.addScreenTransformListener(forward);
        y.addScreenTransformListener(forward);
        // Since the aspect ratio starts unmaintained, this also resets any padding the given axes
        // had to 0.
        setScreenSize(width, height);
    }

    public MutableOneDScreenTransform getX() {
        return x;
    }

    public MutableOneDScreenTransform getY() {
        return y;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    /**
     * The fields must be set before updatePadding, which reads them along with the axes' current
     * margins.
     */
    public void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
        x.setScreenSize(width);
        y.setScreenSize(height);
        updatePadding();
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        this.maintainAspectRatio = maintainAspectRatio;
        updatePadding();
    }

    public void setWorldAspectRatio(double worldAspectRatio) {
        this.worldAspectRatio = worldAspectRatio;
        updatePadding();
    }

    /**
     * Example: 800 x 400 pixels with margins 0 and a world aspect ratio of 1 use 400 x 400, so x
     * gets 200 pixels of padding at each end.
     */
    private void updatePadding() {
        int xPadding = 0;
        int yPadding = 0;
        double usableWidth = width - 2.0 * x.getScreenMargins();
        double usableHeight = height - 2.0 * y.getScreenMargins();
        // A non-positive ratio or no usable room on either side leaves both paddings at 0 and
        // avoids dividing by zero.
        if (maintainAspectRatio && worldAspectRatio > 0 && usableWidth > 0 && usableHeight > 0) {
            if (usableWidth / usableHeight > worldAspectRatio) {
                xPadding = (int) ((usableWidth - usableHeight * worldAspectRatio) / 2);
            } else {
                // Example: 300 x 500 with margins 10 and ratio 2 gives usable 280 x 480, and
                // yPadding (480 - 140) / 2 = 170, leaving a y span of 140.
                yPadding = (int) ((usableHeight - usableWidth / worldAspectRatio) / 2);
            }
        }
        // Both axes are always set, so a switch of branch or mode clears the other axis's old
        // padding.
        x.setScreenPadding(xPadding);
        y.setScreenPadding(yPadding);
    }

    public void addScreenTransformListener(ScreenTransformListener listener) {
        listeners.add(listener);
    }
}

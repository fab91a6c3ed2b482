package com.daltevex.transform;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maps the window [start, end] of a bounded interval linearly onto the pixels between the margins.
 * <p>
 * With {@code screenInverted} the end of the window sits at the first pixel (a vertical axis with
 * its maximum at the top). With {@code worldInverted} world values are mirrored within the
 * interval's bounds before the mapping, i.e. the window [start, end] shows the world values
 * [minimum + maximum - end, minimum + maximum - start]. Changes of the interval, the screen size or
 * the margins are told to the listeners.
 */
public class SimpleOneDScreenTransform implements MutableOneDScreenTransform {
    private final BoundedInterval interval;
    private final boolean screenInverted;
    private final boolean worldInverted;
    private int screenSize;
    private int margins;
    private int padding;
    private final List<ScreenTransformListener> listeners = new CopyOnWriteArrayList<ScreenTransformListener>();

    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            fireTransformChanged();
        }
    };

    private final BoundedIntervalListener boundedIntervalListener = new BoundedIntervalListener() {
        public void boundedIntervalChanged(BoundedIntervalEvent event) {
            fireTransformChanged();
        }
    };

    public SimpleOneDScreenTransform(BoundedInterval interval, int screenSize) {
        this(interval, screenSize, false, false);
    }

    public SimpleOneDScreenTransform(BoundedInterval interval, int screenSize, boolean screenInverted, boolean worldInverted) {
        this.interval = interval;
        this.screenSize = screenSize;
        this.screenInverted = screenInverted;
        this.worldInverted = worldInverted;
        interval.addIntervalListener(intervalListener);
        interval.addBoundedIntervalListener(boundedIntervalListener);
    }

    public double getWorldMin() {
        return worldInverted ? interval.getMinimum() + interval.getMaximum() - interval.getEnd() : interval.getStart();
    }

    public double getWorldMax() {
        return worldInverted ? interval.getMinimum() + interval.getMaximum() - interval.getStart() : interval.getEnd();
    }

    public int getScreenSize() {
        return screenSize;
    }

    public int getScreenMargins() {
        return margins;
    }

    public void setScreenSize(int screenSize) {
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;
            fireTransformChanged();
        }
    }

    public void setScreenMargins(int margins) {
        if (this.margins != margins) {
            this.margins = margins;
            fireTransformChanged();
        }
    }

    /**
     * Extra pixels left free at each end beyond the margins; a two-dimensional transform that keeps
     * the aspect ratio uses them to centre the shorter side.
     */
    public void setScreenPadding(int padding) {
        if (this.padding != padding) {
            this.padding = padding;
            fireTransformChanged();
        }
    }

    private double getLow() {
        return margins + padding;
    }

    private double getSpan() {
        return screenSize - 2.0 * (margins + padding);
    }

    public int worldToScreen(double world) {
        return (int) Math.round(worldToScreenPrecise(world));
    }

    /**
     * Example: window 0..100 on 220 pixels with margins 10; world 25 gives 10 + 0.25 * 200 = 60, or
     * 210 - 50 = 160 when the screen is inverted. A window of zero extent maps everything to its
     * first pixel.
     */
    public double worldToScreenPrecise(double world) {
        double start = interval.getStart();
        double extent = interval.getEnd() - start;
        double u = worldInverted ? interval.getMinimum() + interval.getMaximum() - world : world;
        double fraction = extent != 0 ? (u - start) / extent : 0;
        return getLow() + (screenInverted ? 1 - fraction : fraction) * getSpan();
    }

    public double screenToWorld(double screen) {
        double span = getSpan();
        double fraction = span != 0 ? (screen - getLow()) / span : 0;
        if (screenInverted) {
            fraction = 1 - fraction;
        }
        double u = interval.getStart() + fraction * (interval.getEnd() - interval.getStart());
        return worldInverted ? interval.getMinimum() + interval.getMaximum() - u : u;
    }

    public void addScreenTransformListener(ScreenTransformListener listener) {
        listeners.add(listener);
    }

    public void removeScreenTransformListener(ScreenTransformListener listener) {
        listeners.remove(listener);
    }

    private void fireTransformChanged() {
        ScreenTransformEvent event = new ScreenTransformEvent(this);
        for (ScreenTransformListener listener : listeners) {
            listener.transformChanged(event);
        }
    }
}

package com.daltevex.transform;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

/**
 * Keeps two ranges at the same zoom: when the share of its widest possible extent (its bounds, or
 * its maximum extent if that is smaller and not 0) that one range shows changes, the other range
 * is set to show the same share, around its own centre and inside its bounds. Example: x 0..1000
 * narrowed to 250 wide, with y 0..500 showing 100..500, makes y show 237.5..362.5.
 */
public class RangesScreenTransformCoordinator {
    private MutableBoundedInterval x;
    private MutableBoundedInterval y;
    private boolean adjusting = false;

    private final IntervalListener xListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            follow(x, y);
        }
    };

    private final IntervalListener yListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            follow(y, x);
        }
    };

    public RangesScreenTransformCoordinator(MutableBoundedInterval x, MutableBoundedInterval y) {
        setRanges(x, y);
    }

    /**
     * Replaces the coordinated ranges; null for both stops the coordination.
     */
    public void setRanges(MutableBoundedInterval x, MutableBoundedInterval y) {
        if (this.x != null) {
            this.x.removeIntervalListener(xListener);
            this.y.removeIntervalListener(yListener);
        }
        this.x = x;
        this.y = y;
        if (x != null && y != null) {
            x.addIntervalListener(xListener);
            y.addIntervalListener(yListener);
        }
    }

    private static double full(MutableBoundedInterval range) {
        double bounds = Math.abs(range.getMaximum() - range.getMinimum());
        double maximumExtent = Math.abs(range.getMaximumExtent());
        return maximumExtent > 0 ? Math.min(bounds, maximumExtent) : bounds;
    }

    private static double share(MutableBoundedInterval range) {
        double full = full(range);
        return full != 0 ? range.getExtent() / full : 1;
    }

    private void follow(MutableBoundedInterval leader, MutableBoundedInterval follower) {
        double share = share(leader);
        if (adjusting || Math.abs(share - share(follower)) < 1e-9) {
            return;
        }
        adjusting = true;
        try {
            double low = Math.min(follower.getMinimum(), follower.getMaximum());
            double high = Math.max(follower.getMinimum(), follower.getMaximum());
            double extent = share * full(follower);
            double start = follower.getStart() + (follower.getExtent() - extent) / 2;
            start = Math.max(low, Math.min(high - extent, start));
            follower.setValue(start, extent);
        } finally {
            adjusting = false;
        }
    }
}

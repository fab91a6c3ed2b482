/*
 * Records an interval's start, end and extent before a change and, through setNewValues, after it,
 * for delivery to interval listeners.
 */
package com.daltevex.interval;

/**
 * This object contains details about an interval change.
 */
public class IntervalEvent {

    private double newStart;

    private double newEnd;

    private double newExtent;

    private final double oldStart;

    private final double oldEnd;

    private final double oldExtent;

    /**
     * The old values are final and fixed here; the new values read 0.0 until setNewValues runs.
     */
    public IntervalEvent(double oldStart, double oldEnd, double oldExtent) {
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        this.oldExtent = oldExtent;
    }

    /**
     * Package-private and final, so only code in this package, such as PropertyClosedInterval,
     * fills in the new values after applying the change.
     */
    final void setNewValues(double newStart, double newEnd, double newExtent) {
        this.newStart = newStart;
        this.newEnd = newEnd;
        this.newExtent = newExtent;
    }

    public double getNewStart() {
        return newStart;
    }

    public double getNewEnd() {
        return newEnd;
    }

    public double getNewExtent() {
        return newExtent;
    }

    public double getOldStart() {
        return oldStart;
    }

    public double getOldEnd() {
        return oldEnd;
    }

    public double getOldExtent() {
        return oldExtent;
    }

    public String toString() {
        return "IntervalEvent" +
                "{newStart=" + newStart +
                ", newEnd=" + newEnd +
                ", newExtent=" + newExtent +
                ", oldStart=" + oldStart +
                ", oldEnd=" + oldEnd +
                ", oldExtent=" + oldExtent +
                '}';
    }
}

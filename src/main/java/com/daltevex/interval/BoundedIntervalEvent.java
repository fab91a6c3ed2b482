/*
 * Carries a bounded interval's minimum, maximum and extent limits from before and after a change;
 * toString prints the new values first, then the old.
 */
package com.daltevex.interval;

/**
 * This object contains details about a bounded interval change: the old and new minimum, maximum, minimum extent and
 * maximum extent.
 *
 * @see com.daltevex.interval.BoundedInterval
 */
public class BoundedIntervalEvent {

    private double newMinimum;

    private double newMaximum;

    private double newMinimumExtent;

    private double newMaximumExtent;

    private double oldMinimum;

    private double oldMaximum;

    private double oldMinimumExtent;

    private double oldMaximumExtent;

    /**
     * Only the old values are taken here. The new ones stay 0.0 until setNewValues runs, so the
     * producer builds the event before the change and fills it in afterwards.
     */
    public BoundedIntervalEvent(double oldMinimum, double oldMaximum, double oldMinimumExtent, double oldMaximumExtent) {
        this.oldMinimum = oldMinimum;
        this.oldMaximum = oldMaximum;
        this.oldMinimumExtent = oldMinimumExtent;
        this.oldMaximumExtent = oldMaximumExtent;
    }

    /**
     * Each call overwrites all four new values, and the class has no getters, so toString is the
     * only reader of these fields.
     */
    public void setNewValues(double newMinimum, double newMaximum, double newMinimumExtent, double newMaximumExtent) {
        this.newMinimum = newMinimum;
        this.newMaximum = newMaximum;
        this.newMinimumExtent = newMinimumExtent;
        this.newMaximumExtent = newMaximumExtent;
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("BoundedIntervalEvent");
        sb.append("{newMinimum=").append(newMinimum);
        sb.append(", newMaximum=").append(newMaximum);
        sb.append(", newMinimumExtent=").append(newMinimumExtent);
        sb.append(", newMaximumExtent=").append(newMaximumExtent);
        sb.append(", oldMinimum=").append(oldMinimum);
        sb.append(", oldMaximum=").append(oldMaximum);
        sb.append(", oldMinimumExtent=").append(oldMinimumExtent);
        sb.append(", oldMaximumExtent=").append(oldMaximumExtent);
        sb.append('}');
        return sb.toString();
    }
}

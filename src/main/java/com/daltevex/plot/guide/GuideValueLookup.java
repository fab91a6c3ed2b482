package com.daltevex.plot.guide;

/**
 * An ordered set of tick units to choose from.
 */
interface GuideValueLookup {
    /**
     * The next larger unit than the given one, or the largest.
     */
    GuideValue ceiling(GuideValue guideValue);

    /**
     * The given unit if it is in the set, else the smallest larger one, or the largest.
     */
    GuideValue floor(GuideValue guideValue);

    /**
     * The smallest unit at least the given size, or the largest.
     */
    GuideValue forValue(double value);

    default GuideValue getCeilingTickUnit(GuideValue unit) {
        return floor(unit);
    }

    default GuideValue getCeilingTickUnitForSize(double size) {
        return forValue(size);
    }

    default GuideValue getLargerTickUnit(GuideValue unit) {
        return ceiling(unit);
    }
}

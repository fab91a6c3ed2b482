package com.daltevex.plot.guide;

/**
 * A calendar period with inclusive millisecond bounds.
 */
abstract class TimeSpan implements Comparable {
    abstract long getStartMillis();

    abstract long getEndMillis();
}

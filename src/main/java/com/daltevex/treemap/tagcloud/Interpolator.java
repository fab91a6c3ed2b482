/*
 * Linear interpolation: factor 0 gives start and 1 gives end, and 0.5 between (0,0) and (4,2)
 * gives (2,1).
 */
package com.daltevex.treemap.tagcloud;

public class Interpolator {

  public static void getInterpolated(Tuple2d start, Tuple2d end, double factor, Tuple2d interpolatedPoint) {
        // interpolatedPoint = start + factor * (end - start);
        interpolatedPoint.set(end);
        interpolatedPoint.sub(start);
        interpolatedPoint.scale(factor);
        interpolatedPoint.add(start);
    }
}

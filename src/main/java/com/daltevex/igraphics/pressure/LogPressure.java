package com.daltevex.igraphics.pressure;

/**
 * Each doubling of the hits adds the same amount: ln(count). Keeps sparse pixels visible next to
 * very dense ones.
 */
public class LogPressure implements Pressure {
    @Override
    public double transform(double count) {
        return Math.log(count);
    }
}

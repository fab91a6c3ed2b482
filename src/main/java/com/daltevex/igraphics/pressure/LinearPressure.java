package com.daltevex.igraphics.pressure;

/**
 * Every further hit adds the same amount: count - 1.
 */
public class LinearPressure implements Pressure {
    @Override
    public double transform(double count) {
        return count - 1;
    }
}

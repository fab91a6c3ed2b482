package com.daltevex.igraphics.pressure;

/**
 * Maps how many times a pixel was drawn over (1 or more) to the value a density layer colours it
 * by. A single hit maps to 0, and more hits never map lower.
 */
public interface Pressure {
    double transform(double count);
}

package com.daltevex.plot.guide;

/**
 * A tick of a number or date axis.
 */
public class NumberTick extends ValueTick {
    /**
     * A minor tick, without a label.
     */
    public NumberTick(double value) {
        this(value, "", TextAnchor.Center, TextAnchor.Center, 0.0);
    }

    public NumberTick(Number value, String text, TextAnchor textAnchor, TextAnchor rotationAnchor, double angle) {
        super(value.doubleValue(), text, textAnchor, rotationAnchor, angle);
    }
}

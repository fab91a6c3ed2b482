package com.daltevex.plot.guide;

/**
 * A tick at a value of a value axis. A tick with empty text is a minor tick.
 */
public abstract class ValueTick extends Tick {
    private final double value;

    ValueTick(double value, String text, TextAnchor textAnchor, TextAnchor rotationAnchor, double angle) {
        super(text, textAnchor, rotationAnchor, angle);
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}

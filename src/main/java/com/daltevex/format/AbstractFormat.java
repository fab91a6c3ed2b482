package com.daltevex.format;

/**
 * A format that formats for plain text unless asked for HTML, and has no pattern, alignment or
 * style class of its own.
 */
public abstract class AbstractFormat<N> implements CPFormat<N> {

    @Override
    public String format(Object value) {
        return format(value, false);
    }

    @Override
    public String getPattern() {
        return null;
    }

    @Override
    public HorizontalAlignment getHorizontalAlignment() {
        return null;
    }

    @Override
    public String getClassName() {
        return null;
    }
}

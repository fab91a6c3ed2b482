/*
 * Guide value whose text comes from the CPFormat given at construction instead of String.valueOf;
 * the asserted formatter renders whatever number format receives.
 */
package com.daltevex.plot.guide;

import com.daltevex.format.CPFormat;

class FormattedValue extends GuideValue {
    private final CPFormat formatter;

    FormattedValue(double value, CPFormat formatter) {
        super(value);

        assert formatter != null;

        this.formatter = formatter;
    }

    FormattedValue(double value, CPFormat formatter, int digits) {
        super(value, digits);

        assert formatter != null;

        this.formatter = formatter;
    }

    @Override
    public final String format(double value) {
        return this.formatter.format(value);
    }
}

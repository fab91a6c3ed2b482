/*
 * Base for a numeric guide value with an optional digit count, ordered by its value alone so that
 * a sorted list of them can be binary-searched; subclasses override format to turn a number into
 * text.
 */
package com.daltevex.plot.guide;

abstract class GuideValue implements Comparable {
    private final double value;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int digits;

    GuideValue(double value) {
        this.value = value;
    }

    GuideValue(double value, int digits) {
        this.value = value;
        this.digits = digits;
    }

    final int getDigits() {
        return digits;
    }

    String format(double value) {
        return String.valueOf(value);
    }

    @Override
    public int compareTo(Object object) {
        if (object instanceof GuideValue) {
            GuideValue guideValue = (GuideValue) object;
            if (this.value > guideValue.value) {
                return 1;
            } else if (this.value < guideValue.value) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    final double getValue() {
        return value;
    }

    @Override
    public int hashCode() {

        // Both 0.0 and -0.0 hash to 0, because -0.0 != 0.0 is false, which matches equals; other
        // values fold the high and low 32 bits of their IEEE bits.
        long bits = value != 0.0 ? Double.doubleToLongBits(value) : 0L;
        return (int)(bits ^ bits >>> 32);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof GuideValue)) {
            return false;
        } else {
            GuideValue other = (GuideValue) obj;
            if (value != other.value) {
                return false;
            } else {
                // Equal values with different digit counts are not equal here, although compareTo
                // returns 0 for them.
                return digits == other.digits;
            }
        }
    }
}

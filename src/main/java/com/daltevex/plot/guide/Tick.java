package com.daltevex.plot.guide;

import java.util.Objects;

/**
 * A tick on an axis.
 */
public abstract class Tick {

    /**
     * The tick label.
     */
    private final String text;

    /**
     * Anchor of the label text.
     */
    private final TextAnchor textAnchor;

    private final TextAnchor rotationAnchor;

    /**
     * Label rotation angle.
     */
    private final double angle;

    /**
     * Creates a new tick.
     *
     * @param text the text (<code>null</code> permitted).
     * @param textAnchor the text anchor point.
     * @param rotationAnchor the rotation anchor point.
     * @param angle the angle for the tick label.
     */
    Tick(String text, TextAnchor textAnchor, TextAnchor rotationAnchor,
         double angle) {
        // These asserts run only with assertions enabled; otherwise null anchors are accepted.
        assert textAnchor != null;
        assert rotationAnchor != null;
        this.text = text;
        this.textAnchor = textAnchor;
        this.rotationAnchor = rotationAnchor;
        this.angle = angle;

    }

    /**
     * Returns the tick label.
     *
     * @return The tick label (possibly <code>null</code>).
     */
    public String getText() {
        return this.text;
    }

    /**
     * Tests this <code>Tick</code> instance for equality with an arbitrary
     * object.  This method returns <code>true</code> if and only if:
     * <ul>
     * <li><code>object</code> is a <code>Tick</code> instance;</li>
     * <li>both objects have the same text (or both texts are null);</li>
     * <li>both objects have the same settings for the text anchor,
     *     rotation anchor and angle.</li>
     * </ul>
     *
     * @param object  the object (<code>null</code> permitted).
     *
     * @return A boolean.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Tick) {
            Tick that = (Tick) object;
            if (!Objects.equals(this.text, that.text)) {
                return false;
            }
            if (!Objects.equals(this.textAnchor, that.textAnchor)) {
                return false;
            }
            if (!Objects.equals(this.rotationAnchor, that.rotationAnchor)) {
                return false;
            }
            // Angles are compared with !=, so 0.0 and -0.0 count as equal and a NaN angle never
            // equals itself.
            if (this.angle != that.angle) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Returns null for a tick without text.
        return this.text;
    }

    /**
     * Enumeration of anchor points for text in ticks.
     */
     enum TextAnchor {
        /**
         * Horizontal tick builders use TopCenter and BottomCenter; vertical ones use CenterLeft
         * and CenterRight.
         */
        TopCenter,
        CenterLeft,
        Center,
        CenterRight,
        BottomCenter
    }
}

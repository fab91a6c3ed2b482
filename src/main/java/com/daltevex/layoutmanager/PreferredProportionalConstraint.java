package com.daltevex.layoutmanager;

import java.awt.Insets;

/**
 * Constraint of a proportional layout: the component never gets less than its preferred size, and
 * it keeps the given empty margins (top, left, bottom, right) around it.
 */
public class PreferredProportionalConstraint extends Insets {

    public PreferredProportionalConstraint(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }
}

package com.daltevex.layoutmanager;

import java.awt.Insets;

/**
 * Constraint of a proportional layout: the component may shrink down to its minimum size, and it
 * keeps the given empty margins (top, left, bottom, right) around it. Components added without a
 * constraint get this one with no margins.
 */
public class MinimumProportionalConstraint extends Insets {

    public MinimumProportionalConstraint(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }
}

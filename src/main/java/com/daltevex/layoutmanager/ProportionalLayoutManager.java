package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays the visible components out in a row or a column; each fills the other direction. The
 * length along the axis, less the margins of the constraints, is shared in proportion to the
 * components' preferred lengths, but no component gets less than its floor: its minimum length
 * under a {@link MinimumProportionalConstraint}, its preferred length under a
 * {@link PreferredProportionalConstraint}. A component held at its floor leaves the sharing, and
 * the others share what is left. For example, preferred lengths 20 and 60 in 200 pixels give 50
 * and 150; in 70 pixels, with the second under a preferred constraint, 10 and 60 (if the first's
 * minimum is at most 10). When even the floors do not fit, each gets its floor and the last ones
 * overflow.
 */
abstract class ProportionalLayoutManager implements LayoutManager2 {

    private static final Insets NONE = new MinimumProportionalConstraint(0, 0, 0, 0);

    private final boolean horizontal;
    private final Map<Component, Insets> constraints = new HashMap<Component, Insets>();

    ProportionalLayoutManager(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public void addLayoutComponent(Component component, Object constraint) {
        if (constraint instanceof MinimumProportionalConstraint || constraint instanceof PreferredProportionalConstraint) {
            constraints.put(component, (Insets) constraint);
        } else if (constraint != null) {
            throw new IllegalArgumentException("Not a proportional constraint: " + constraint);
        }
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
        constraints.remove(component);
    }

    @Override
    public void layoutContainer(Container parent) {
        final Insets insets = parent.getInsets();
        final int width = parent.getWidth() - insets.left - insets.right;
        final int height = parent.getHeight() - insets.top - insets.bottom;
        final List<Component> components = new ArrayList<Component>();
        double free = horizontal ? width : height;
        for (Component component : parent.getComponents()) {
            if (component.isVisible()) {
                final Insets c = getConstraint(component);
                free -= horizontal ? c.left + c.right : c.top + c.bottom;
                components.add(component);
            }
        }
        final int n = components.size();
        final double[] weight = new double[n];
        final double[] floor = new double[n];
        final double[] length = new double[n];
        final boolean[] held = new boolean[n];
        for (int i = 0; i < n; i++) {
            final Component component = components.get(i);
            weight[i] = length(component.getPreferredSize());
            floor[i] = getConstraint(component) instanceof PreferredProportionalConstraint ? weight[i] : length(component.getMinimumSize());
        }
        // Shares in proportion to the weights, holds at their floor the components whose share
        // falls below it, and shares again among the rest until no more are held.
        boolean again = true;
        while (again) {
            again = false;
            double left = free;
            double weights = 0;
            int sharing = 0;
            for (int i = 0; i < n; i++) {
                if (held[i]) {
                    left -= floor[i];
                } else {
                    weights += weight[i];
                    sharing++;
                }
            }
            for (int i = 0; i < n; i++) {
                if (!held[i]) {
                    length[i] = weights > 0 ? left * weight[i] / weights : left / sharing;
                    if (length[i] < floor[i]) {
                        held[i] = true;
                        again = true;
                    }
                }
            }
        }
        // Ends are rounded from the running sum, so the rounded lengths add up like the exact ones.
        int position = horizontal ? insets.left : insets.top;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            final Component component = components.get(i);
            final Insets c = getConstraint(component);
            final int start = (int) Math.round(sum);
            sum += held[i] ? floor[i] : length[i];
            final int size = (int) Math.round(sum) - start;
            if (horizontal) {
                position += c.left;
                component.setBounds(position, insets.top + c.top, size, Math.max(0, height - c.top - c.bottom));
                position += size + c.right;
            } else {
                position += c.top;
                component.setBounds(insets.left + c.left, position, Math.max(0, width - c.left - c.right), size);
                position += size + c.bottom;
            }
        }
    }

    /**
     * The size at which every component gets its preferred length.
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    /**
     * The size at which every component gets its floor.
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    private Dimension layoutSize(Container parent, boolean minimum) {
        int along = 0;
        int across = 0;
        for (Component component : parent.getComponents()) {
            if (component.isVisible()) {
                final Insets c = getConstraint(component);
                final Dimension size = minimum && c instanceof MinimumProportionalConstraint ? component.getMinimumSize() : component.getPreferredSize();
                if (horizontal) {
                    along += size.width + c.left + c.right;
                    across = Math.max(across, size.height + c.top + c.bottom);
                } else {
                    along += size.height + c.top + c.bottom;
                    across = Math.max(across, size.width + c.left + c.right);
                }
            }
        }
        final Insets insets = parent.getInsets();
        return horizontal
                ? new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom)
                : new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom);
    }

    private Insets getConstraint(Component component) {
        final Insets constraint = constraints.get(component);
        return constraint != null ? constraint : NONE;
    }

    private int length(Dimension size) {
        return horizontal ? size.width : size.height;
    }
}

/*
 * Lays out panels with the vertical and horizontal proportional layout managers and checks
 * component bounds. Space is shared in proportion to preferred sizes once each constraint's
 * margins are taken off. No component goes below its floor, which is the minimum size under a
 * minimum constraint and the preferred size under a preferred one. Hidden components take no
 * space.
 */
package com.daltevex.layoutmanager;

import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.Dimension;
import java.awt.Rectangle;

import static org.junit.jupiter.api.Assertions.*;

class ProportionalLayoutManagerTest {

    /**
     * Makes a square panel with the given minimum and preferred side.
     */
    private static JComponent box(int minimum, int preferred) {
        JComponent component = new JPanel();
        component.setMinimumSize(new Dimension(minimum, minimum));
        component.setPreferredSize(new Dimension(preferred, preferred));
        return component;
    }

    @Test
    void columnSharesTheHeightByPreferredSizesBesideTheMargins() {
        JPanel panel = new JPanel(new VerticalProportionalLayoutManager());
        JComponent a = box(10, 20);
        JComponent b = box(10, 60);
        panel.add(a, new MinimumProportionalConstraint(0, 0, 6, 0));
        panel.add(b, new PreferredProportionalConstraint(0, 4, 6, 0));
        // 212 less the two 6-pixel bottom margins leaves 200, split 20 : 60 into 50 and 150; b
        // starts at 50 + 6 = 56 and is inset 4 on the left.
        panel.setSize(100, 212);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 100, 50), a.getBounds());
        assertEquals(new Rectangle(4, 56, 96, 150), b.getBounds());
        // The width is b's 60 plus its inset of 4; the height is 20 + 6 + 60 + 6 = 92.
        assertEquals(new Dimension(64, 92), panel.getPreferredSize());
        // The floor under a preferred constraint is the preferred size.
        assertEquals(new Dimension(64, 82), panel.getMinimumSize());
    }

    @Test
    void shareBelowTheFloorHoldsTheComponentThereAndTheOthersShareTheRest() {
        JPanel panel = new JPanel(new VerticalProportionalLayoutManager());
        JComponent a = box(10, 20);
        JComponent b = box(30, 60);
        panel.add(a, new MinimumProportionalConstraint(0, 0, 0, 0));
        panel.add(b, new PreferredProportionalConstraint(0, 0, 0, 0));
        // 70 split 20 : 60 gives b 52.5, below its floor of 60, so b is held at 60 and a gets the
        // other 10.
        panel.setSize(100, 70);
        panel.doLayout();
        assertEquals(10, a.getHeight());
        assertEquals(60, b.getHeight());

        panel.removeAll();
        panel.add(a, new PreferredProportionalConstraint(0, 0, 0, 0));
        panel.add(b, new MinimumProportionalConstraint(0, 0, 0, 0));
        // With the constraints swapped, a's share of 17.5 is under its preferred floor of 20, so a
        // takes 20 and b the remaining 50.
        panel.doLayout();
        assertEquals(20, a.getHeight());
        assertEquals(new Rectangle(0, 20, 100, 50), b.getBounds());
    }

    @Test
    void rowSkipsHiddenComponents() {
        JPanel panel = new JPanel(new HorizontalProportionalLayoutManager());
        JComponent a = box(0, 10);
        JComponent hidden = box(0, 50);
        JComponent c = box(0, 30);
        panel.add(a);
        panel.add(hidden);
        panel.add(c);
        hidden.setVisible(false);
        // With the hidden panel skipped, 80 is split 10 : 30 into 20 and 60, and each takes the
        // full height.
        panel.setSize(80, 20);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 20, 20), a.getBounds());
        assertEquals(new Rectangle(20, 0, 60, 20), c.getBounds());
    }
}

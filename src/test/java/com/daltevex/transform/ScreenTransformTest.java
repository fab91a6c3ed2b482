/*
 * Checks SimpleOneDScreenTransform, which maps the window of a SimpleBoundedInterval onto a screen
 * of given size, with separate flags to invert the screen axis and the world axis. Pixels and
 * values must convert both ways consistently, window ends must fall on the margins, and listeners
 * must hear interval and size changes. RangesScreenTransformCoordinator is checked to keep two
 * intervals at the same zoom.
 */
package com.daltevex.transform;

import com.daltevex.interval.SimpleBoundedInterval;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The window 10..40 of the bounds 0..100 over 220 pixels with margins of 10.
 */
class ScreenTransformTest {
    private static SimpleOneDScreenTransform transform(SimpleBoundedInterval interval, boolean screenInverted, boolean worldInverted) {
        // 220 pixels minus a 10-pixel margin at each end leaves 200 pixels for the 30-unit window.
        SimpleOneDScreenTransform transform = new SimpleOneDScreenTransform(interval, 220, screenInverted, worldInverted);
        transform.setScreenMargins(10);
        return transform;
    }

    @Test
    void valuesGoToPixelsAndBack() {
        for (boolean screenInverted : new boolean[]{false, true}) {
            for (boolean worldInverted : new boolean[]{false, true}) {
                SimpleOneDScreenTransform transform = transform(new SimpleBoundedInterval(10, 30, 0, 100), screenInverted, worldInverted);
                // Values run from -20 to 120, beyond the window and bounds, to check the mapping
                // outside them too; the precise form returns a double, so the round trip holds
                // within 1e-9.
                for (double world = -20; world <= 120; world += 7.3) {
                    assertEquals(world, transform.screenToWorld(transform.worldToScreenPrecise(world)), 1e-9);
                }
                // worldToScreen rounds to an int, and starting from whole pixels the round trip
                // must return the same pixel under all four flag combinations.
                for (int screen = 0; screen <= 220; screen += 11) {
                    assertEquals(screen, transform.worldToScreen(transform.screenToWorld(screen)));
                }
            }
        }
    }

    /**
     * Plain: 10 at the first pixel after the margin. Screen inverted: 40 there (maximum at the
     * top). World inverted: the window shows 60..90, 90 at the first pixel; with both, 60 there.
     */
    @Test
    void windowEndsSitAtTheMargins() {
        SimpleBoundedInterval interval = new SimpleBoundedInterval(10, 30, 0, 100);
        assertEquals(10, transform(interval, false, false).worldToScreen(10));
        assertEquals(210, transform(interval, false, false).worldToScreen(40));
        assertEquals(10, transform(interval, true, false).worldToScreen(40));
        assertEquals(10, transform(interval, false, true).worldToScreen(90));
        assertEquals(10, transform(interval, true, true).worldToScreen(60));
        assertEquals(210, transform(interval, true, true).worldToScreen(90));
        assertEquals(60, transform(interval, true, true).getWorldMin());
        assertEquals(90, transform(interval, true, true).getWorldMax());
    }

    @Test
    void listenersHearIntervalAndSizeChanges() {
        SimpleBoundedInterval interval = new SimpleBoundedInterval(10, 30, 0, 100);
        SimpleOneDScreenTransform transform = transform(interval, false, false);
        int[] events = {0};
        transform.addScreenTransformListener(event -> events[0]++);
        // Start 20 and extent 30 give the window 20..50.
        interval.setValue(20, 30);
        // 300 pixels leave 280 between the margins; 35 is the middle of 20..50, so it sits at 10 +
        // 140.
        transform.setScreenSize(300);
        assertEquals(2, events[0]);
        assertEquals(10 + 280 * 0.5, transform.worldToScreenPrecise(35), 1e-9);
    }

    /**
     * Narrowing x to a quarter of its bounds narrows y to a quarter around y's centre.
     */
    @Test
    void coordinatorKeepsBothRangesAtTheSameZoom() {
        SimpleBoundedInterval x = new SimpleBoundedInterval(0, 1000, 0, 1000);
        SimpleBoundedInterval y = new SimpleBoundedInterval(100, 400, 0, 500);
        // The coordinator is not kept; it acts through the intervals.
        new RangesScreenTransformCoordinator(x, y);
        // x goes from 1000 of its 1000 bounds to 250, a quarter; y's bounds are 0..500, so its
        // extent becomes 125, centred on 300 (the centre of 100..500): 300 - 62.5 = 237.5.
        x.setValue(0, 250);
        assertEquals(237.5, y.getStart(), 1e-9);
        assertEquals(125, y.getExtent(), 1e-9);
    }
}

/*
 * Exercises JRangeSlider with a SimpleRangeSliderController by sending synthetic mouse events and
 * reading back the shared SimpleBoundedInterval. The slider helper sizes the component so the
 * track maps 2 pixels to a unit from pixel 10, and the drag helper sends a press, any number of
 * drags, then a release at the last point. Dispatch is synchronous, so each assertion sees the
 * effect of the events just sent.
 */
package com.daltevex.slider.swing;

import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import org.junit.jupiter.api.Test;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A slider over 0..100 showing 20..40. At 220 pixels with 10-pixel handle gaps the track runs from
 * 10 to 210, 2 pixels a unit.
 */
class RangeSliderTest {
    /**
     * Start 20, extent 20 and bounds 0..100, so 20..40; JUnit makes a new instance per test, so
     * every test begins from these values.
     */
    private final SimpleBoundedInterval interval = new SimpleBoundedInterval(20, 20, 0, 100);

    private JRangeSlider slider(int orientation) {
        JRangeSlider slider = new JRangeSlider(new BoundedIntervalRangeSliderAdapter(interval), orientation);
        if (orientation == SwingConstants.VERTICAL) {
            slider.setSize(16, 220);
        } else {
            slider.setSize(220, 16);
        }
        // Built for its effect on the slider; the reference is not kept.
        new SimpleRangeSliderController(slider);
        return slider;
    }

    private static void mouse(JRangeSlider slider, int id, int x, int y) {
        // dispatchEvent delivers the event on the calling thread, so the interval can be read
        // right after.
        slider.dispatchEvent(new MouseEvent(slider, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * to holds x, y pairs and needs at least one pair, because the release reads its last two
     * entries.
     */
    private static void drag(JRangeSlider slider, int x, int y, int... to) {
        mouse(slider, MouseEvent.MOUSE_PRESSED, x, y);
        for (int i = 0; i < to.length; i += 2) {
            mouse(slider, MouseEvent.MOUSE_DRAGGED, to[i], to[i + 1]);
        }
        mouse(slider, MouseEvent.MOUSE_RELEASED, to[to.length - 2], to[to.length - 1]);
    }

    @Test
    void draggingTheThumbMovesTheIntervalAndStopsAtTheBounds() {
        JRangeSlider slider = slider(SwingConstants.HORIZONTAL);
        // Pixel 70 is value 30, inside the thumb at pixels 50..90; moving 40 pixels right adds 20
        // units, giving 40..60.
        drag(slider, 70, 8, 110, 8);
        assertEquals(40, interval.getStart(), 1e-9);
        assertEquals(60, interval.getEnd(), 1e-9);

        // Pixel 400 lies past the track; the interval stops at the maximum 100 and keeps its width
        // of 20, so 80..100.
        drag(slider, 110, 8, 200, 8, 400, 8);
        assertEquals(80, interval.getStart(), 1e-9);
        assertEquals(100, interval.getEnd(), 1e-9);
    }

    @Test
    void draggingAHandleMovesOneEndWithinTheBounds() {
        JRangeSlider slider = slider(SwingConstants.HORIZONTAL);
        // Pixel 45 is in the gap before the start at pixel 50, so only the start moves: 20 pixels
        // left is 10 units.
        drag(slider, 45, 8, 25, 8);
        assertEquals(10, interval.getStart(), 1e-9);
        // The far drag is clamped at the minimum 0, and the end stays at 40.
        drag(slider, 25, 8, -100, 8);
        assertEquals(0, interval.getStart(), 1e-9);
        assertEquals(40, interval.getEnd(), 1e-9);
    }

    /**
     * Vertical sliders have the minimum at the bottom: 20..40 lies at y 130..170, and dragging the
     * thumb up 20 pixels adds 10.
     */
    @Test
    void draggingAVerticalThumbUpRaisesTheInterval() {
        JRangeSlider slider = slider(SwingConstants.VERTICAL);
        drag(slider, 8, 150, 8, 130);
        assertEquals(30, interval.getStart(), 1e-9);
        assertEquals(50, interval.getEnd(), 1e-9);
    }

    @Test
    void pressingBesideTheRangeStepsByItsWidth() {
        JRangeSlider slider = slider(SwingConstants.HORIZONTAL);
        // 150 lies past the thumb's end at pixel 90, so the range steps right by its width of 20
        // to 40..60; 15 lies before the new start at pixel 90, so it steps back to 20..40.
        mouse(slider, MouseEvent.MOUSE_PRESSED, 150, 8);
        assertEquals(40, interval.getStart(), 1e-9);
        mouse(slider, MouseEvent.MOUSE_PRESSED, 15, 8);
        assertEquals(20, interval.getStart(), 1e-9);
    }
}

/*
 * Drives JavaFXRangeSliderView with JavaFX mouse events and checks that the bound
 * SimpleBoundedInterval follows, and that replacing the model does not add child nodes. Building,
 * laying out and firing events happen on the FX thread through FXThread.call and FXThread.run.
 * Assertions on the model run on the test thread after FXThread.await, because the model follows a
 * drag only after a delay.
 */
package com.daltevex.slider.javafx;

import com.daltevex.crossplatform.javafx.FXThread;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import org.junit.jupiter.api.Test;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaFXRangeSliderViewTest {

    /**
     * Builds a primary-button event with one click and the primary button held, using the same
     * coordinates for scene and screen; Event.fireEvent hands it to the node directly, without hit
     * testing.
     */
    private static void fire(Node node, EventType<MouseEvent> type, double x, double y) {
        Event.fireEvent(node, new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null));
    }

    /**
     * A vertical slider 216 pixels high with 16 pixel margins shows 0..100 on 184 pixels, the
     * start knob at y = 200; dragging it 46 pixels up moves the start to 25.
     */
    @Test
    void draggingTheStartKnobMovesTheStartOfTheModel() throws Exception {
        SimpleBoundedInterval interval = new SimpleBoundedInterval(0, 100);
        Node node = FXThread.call(() -> {
            JavaFXRangeSliderView view = new JavaFXRangeSliderView();
            view.setModel(new BoundedIntervalRangeSliderAdapter(interval));
            Region region = (Region) view.getNativeComponent();
            region.resize(16, 216);
            // Layout runs here so the children are placed before any event arrives.
            region.layout();
            return region;
        });

        FXThread.run(() -> {
            // x = 8 is the middle of the 16-pixel width; y = 200 is where the start knob sits for
            // a start of 0.
            fire(node, MouseEvent.MOUSE_PRESSED, 8, 200);
            // 200 - 46 = 154; 46 of the 184 pixels is a quarter of the 0..100 range.
            fire(node, MouseEvent.MOUSE_DRAGGED, 8, 154);
            fire(node, MouseEvent.MOUSE_RELEASED, 8, 154);
        });

        // await polls the condition and reports whether it came true, so a model that never moves
        // fails here instead of hanging.
        assertTrue(FXThread.await(() -> interval.getStart() > 0), "the model follows after the update delay");
        // The 0.5 tolerance absorbs pixel rounding; only the start knob was dragged, so the end
        // stays at 100.
        assertEquals(25, interval.getStart(), 0.5);
        assertEquals(100, interval.getEnd());
    }

    /**
     * A second model replaces the drawing of the first, which would still show its arrows.
     */
    @Test
    void aSecondModelReplacesTheDrawingOfTheFirst() throws Exception {
        FXThread.run(() -> {
            JavaFXRangeSliderView view = new JavaFXRangeSliderView();
            view.setModel(new BoundedIntervalRangeSliderAdapter(new SimpleBoundedInterval(0, 100)));
            Parent region = (Parent) view.getNativeComponent();
            // Child count after the first model; the second model must leave the same number.
            int layers = region.getChildrenUnmodifiable().size();
            view.setModel(new BoundedIntervalRangeSliderAdapter(new SimpleBoundedInterval(0, 100)));
            assertEquals(layers, region.getChildrenUnmodifiable().size());
        });
    }
}

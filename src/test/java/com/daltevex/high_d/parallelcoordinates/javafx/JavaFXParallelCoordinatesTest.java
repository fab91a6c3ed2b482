/*
 * Shows a JavaFX parallel-coordinates plot of random rows on a real stage and drives its axis
 * sliders with synthetic mouse events. The show helper builds the plot and the stage on the JavaFX
 * thread and waits for the first layout. The tests then ask that layout for track bounds in the
 * view's local coordinates and turn them into scene points. Those points are fired as a press, a
 * drag and a release, and the results are read back from the axis interval and the model's filter.
 * The stage field links show to the close that runs after each test.
 */
package com.daltevex.high_d.parallelcoordinates.javafx;

import com.daltevex.crossplatform.javafx.FXThread;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The stage of JavaFXParallelCoordinates's main: a line per row across the axes, and dragging the
 * top knob of an axis down filters the rows above the knob.
 */
class JavaFXParallelCoordinatesTest {
    private Stage stage;

    @AfterEach
    void close() throws Exception {
        FXThread.run(() -> stage.close());
    }

    /**
     * Until the stage shows, the view has no layout and getTrackBounds cannot be asked. The await
     * result is asserted, so a layout that never comes fails here rather than in a later lookup.
     */
    private JavaFXParallelCoordinates<Integer, String> show(DataFrame<Integer, String, Object> data) throws Exception {
        final JavaFXParallelCoordinates<Integer, String> pc = FXThread.call(() -> {
            final JavaFXParallelCoordinates<Integer, String> p = new JavaFXParallelCoordinates<>(data);
            stage = new Stage();
            stage.setScene(new Scene((Parent) p.getNativeComponent(), 600, 400));
            stage.show();
            return p;
        });
        assertTrue(FXThread.await(() -> ((JavaFXParallelCoordinatesView<Integer, String>) pc.getView()).getParallelCoordinatesLayout() != null));
        return pc;
    }

    @Test
    void drawsALinePerRowAndDraggingAnAxisKnobFiltersTheRowsBeyondIt() throws Exception {
        final DataFrame<Integer, String, Object> data = new DefaultDataFrame<>(TableHelper.createRandomTableModel(0, 200, 3));
        final JavaFXParallelCoordinates<Integer, String> pc = show(data);
        final JavaFXParallelCoordinatesView<Integer, String> view = (JavaFXParallelCoordinatesView<Integer, String>) pc.getView();

        final AxisGroupModel<Integer, String> root = pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot();
        final AxisModel<Integer, String> axis = pc.getModel().getAxisHierarchy().getAxisModel("Value 1");
        final Rectangle2D track = view.getParallelCoordinatesLayout().getTrackBounds(root, axis);
        final Rectangle2D next = view.getParallelCoordinatesLayout().getTrackBounds(root, pc.getModel().getAxisHierarchy().getAxisModel("Value 2"));

        // Every row's line crosses the gap to the next axis, and the gap is drawn
        final Rectangle2D gap = new Rectangle2D.Double(track.getX() + 2, track.getY(), next.getX() - track.getX() - 4, track.getHeight());
        // The gap starts 2 px right of one track and ends 2 px left of the next, so it holds only
        // line segments and not the axes. With tracks at x 100 and 300 it spans 102 to 298.
        assertEquals(200, view.getRows(gap).size());
        // Painting may lag the layout, so the snapshot is polled until more than 500 dark pixels
        // show in the gap.
        assertTrue(FXThread.await(() -> darkPixels(FXThread.snapshot(view.getNativeComponent()), gap) > 500));

        // Drag the top knob (the axis maximum) to the middle of the track
        final Node slider = (Node) view.getAxisView(axis).getNativeComponent();
        final Point2D top = view.getNativeComponent().localToScene(track.getX() + track.getWidth() / 2, track.getY());
        final Point2D middle = view.getNativeComponent().localToScene(track.getX() + track.getWidth() / 2, track.getY() + track.getHeight() / 2);
        // Pressing at the track top grabs the upper knob, and releasing halfway down should move
        // the interval end to about the axis's middle value.
        drag(slider, top, middle);
        // The filter may update after the drag is handled, so the test waits for at least one
        // filtered row before it reads the interval.
        assertTrue(FXThread.await(() -> pc.getModel().getFilter().getFilteredCount() > 0));

        final double end = axis.getInterval().getEnd();
        assertTrue(end < axis.getMaximum());
        final Set<Integer> beyond = new HashSet<>();
        for (Integer row : data.rows()) {
            if (((Number) data.getValueAt(row, "Value 1")).doubleValue() > end) {
                beyond.add(row);
            }
        }
        final Set<Integer> filtered = new HashSet<>();
        pc.getModel().getVisual().getFiltered().forEach(filtered::add);
        // Guards the equality below, which would pass with both sets empty even if the filter did
        // nothing.
        assertFalse(beyond.isEmpty());
        // The filter must drop exactly the rows whose value lies above the new end, and keep the
        // rows equal to it.
        assertEquals(beyond, filtered);
    }

    /**
     * A knob dragged once and grabbed again follows the pointer from where it was left: 10 px
     * further down lowers the end by about 10 px worth of the axis.
     */
    @Test
    void aKnobGrabbedAgainFollowsThePointer() throws Exception {
        final JavaFXParallelCoordinates<Integer, String> pc = show(new DefaultDataFrame<>(TableHelper.createRandomTableModel(0, 200, 3)));
        final JavaFXParallelCoordinatesView<Integer, String> view = (JavaFXParallelCoordinatesView<Integer, String>) pc.getView();
        final AxisModel<Integer, String> axis = pc.getModel().getAxisHierarchy().getAxisModel("Value 1");
        final Rectangle2D track = view.getParallelCoordinatesLayout().getTrackBounds(pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot(), axis);
        final Node slider = (Node) view.getAxisView(axis).getNativeComponent();
        final double x = track.getX() + track.getWidth() / 2;
        final Point2D top = view.getNativeComponent().localToScene(x, track.getY());
        final Point2D quarter = view.getNativeComponent().localToScene(x, track.getY() + track.getHeight() / 4);
        final Point2D below = view.getNativeComponent().localToScene(x, track.getY() + track.getHeight() / 4 + 10);
        // The first drag moves the knob off the top, so the second drag grabs a knob that has
        // already been moved.
        drag(slider, top, quarter);
        assertTrue(FXThread.await(() -> axis.getInterval().getEnd() < axis.getMaximum()));
        final double end = axis.getInterval().getEnd();
        drag(slider, quarter, below);
        // The value span of 10 pixels of track. With a track 300 px high and an axis from 0 to 60,
        // this is 10 / 300 * 60 = 2.
        final double tenPixels = 10 / track.getHeight() * (axis.getMaximum() - axis.getMinimum());
        // Waits until the end has dropped by more than half that span, then checks that it dropped
        // by one span within half a span. A knob that did not follow the pointer from where it was
        // left fails here.
        assertTrue(FXThread.await(() -> axis.getInterval().getEnd() < end - tenPixels / 2));
        assertEquals(end - tenPixels, axis.getInterval().getEnd(), tenPixels / 2);
    }

    /**
     * Presses at one scene point, drags to the other and releases there, on the JavaFX thread.
     */
    private static void drag(Node node, Point2D from, Point2D to) throws Exception {
        // All three events run in one task on the JavaFX thread, so no other JavaFX work runs
        // between press, drag and release.
        FXThread.run(() -> {
            fire(node, MouseEvent.MOUSE_PRESSED, from);
            fire(node, MouseEvent.MOUSE_DRAGGED, to);
            fire(node, MouseEvent.MOUSE_RELEASED, to);
        });
    }

    private static void fire(Node node, EventType<MouseEvent> type, Point2D scene) {
        // A fired event's x and y are taken as scene coordinates and made local to the node
        final Point2D screen = node.getScene().getRoot().localToScreen(scene);
        // The primary button is held, the click count is 1, no modifier key is down and there is
        // no pick result. The same shape of event serves for press, drag and release.
        Event.fireEvent(node, new MouseEvent(type, scene.getX(), scene.getY(), screen.getX(), screen.getY(), MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null));
    }

    /**
     * Counts the dark pixels of an area of the snapshot. The snapshot's pixel grid is taken as the
     * view's local coordinates, so layout rectangles can be passed in directly.
     */
    private static int darkPixels(WritableImage image, Rectangle2D area) {
        int count = 0;
        for (int x = (int) area.getX(); x < area.getMaxX(); x++) {
            for (int y = (int) area.getY(); y < area.getMaxY(); y++) {
                // HSB brightness under 0.8 counts as drawn. Loops start at the area's truncated
                // corner, so a fractional rectangle still reads whole pixels.
                if (image.getPixelReader().getColor(x, y).getBrightness() < 0.8) {
                    count++;
                }
            }
        }
        return count;
    }
}

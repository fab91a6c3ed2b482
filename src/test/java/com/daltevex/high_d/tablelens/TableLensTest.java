/*
 * Checks the JavaFX table lens. The first test orders a model's rows by an axis. It then shows
 * that a filtered row leaves the model's rows only after showing filtered rows is switched off, a
 * change that arrives asynchronously. The second test shows a 1000-row lens in a 400 x 300 stage
 * and checks that pixel heights map evenly onto row indices, within one pixel's worth of rows, and
 * that filtered rows are skipped.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.javafx.FXThread;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.tablelens.javafx.JavaFXTableLens;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.properties.MutableProperty;
import org.junit.jupiter.api.Test;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The table lens: its model's rows in the order of an axis, without the filtered ones unless they
 * are shown; and the lens squeezing many rows into the pixels of its height.
 */
class TableLensTest {

    /**
     * Reads a row's Value 1 entry as a double for the order checks.
     */
    private static double value(DataFrame<Integer, String, Object> data, Integer row) {
        return ((Number) data.getValueAt(row, "Value 1")).doubleValue();
    }

    @Test
    void rowsFollowTheOrderAxisDescendingAndDropFilteredRowsUnlessShown() throws Exception {
        final DataFrame<Integer, String, Object> data = new DefaultDataFrame<>(TableHelper.createRandomTableModel(0, 50, 2));
        // The model is made through FXThread.call, which hands back the lambda's result.
        final DefaultTableLensModel<Color, Integer, String> model = FXThread.call(() -> new DefaultTableLensModel<>(JavaFXFactory.getInstance(), JavaFXColorMapFactory.getInstance(), data));

        model.setOrder(model.getAxisGroupModel().getAxisModel("Value 1"));
        // Each neighbouring pair must be non-increasing; stopping at i + 1 < count keeps the last
        // index in range.
        for (int i = 0; i + 1 < model.getObjectCount(); i++) {
            assertTrue(value(data, model.getObject(i)) >= value(data, model.getObject(i + 1)));
        }

        final Integer top = model.getObject(0);
        model.getFilter().setFiltered(top, true, this);
        // While filtered rows are shown, filtering the top row leaves all 50 rows in the model.
        assertEquals(50, model.getObjectCount());
        ((MutableProperty<Boolean>) model.getShowFiltered()).setValue(false);
        // The count drops to 49 only once the change has been processed, so the test waits for it
        // instead of reading it at once.
        assertTrue(FXThread.await(() -> model.getObjectCount() == 49));
        // A negative index means the row is no longer among the model's objects.
        assertTrue(model.getIndex(top) < 0);
    }

    @Test
    void theLensMapsItsHeightOntoAllRowsAndSkipsFilteredOnes() throws Exception {
        // There are more rows than pixels, so each pixel of the lens stands for several rows.
        final int n = 1000;
        final DataFrame<Integer, String, Object> data = new DefaultDataFrame<>(TableHelper.createRandomTableModel(0, n, 2));
        final Stage[] stage = new Stage[1];
        final JavaFXTableLens<Integer, String> lens = FXThread.call(() -> {
            final JavaFXTableLens<Integer, String> l = new JavaFXTableLens<>(data);
            stage[0] = new Stage();
            stage[0].setScene(new Scene((Parent) l.getNativeComponent(), 400, 300));
            stage[0].show();
            return l;
        });
        final TableLensView<Node, Color, Integer, String> view = lens.getView();
        final TableLensModel<Color, Integer, String> model = lens.getModel();
        // The lens canvas lies below the column headers
        final Node canvas = ((Pane) view.getNativeComponent()).getChildren().get(0);
        // Waits until the canvas has been laid out taller than 100 pixels before measuring it.
        assertTrue(FXThread.await(() -> canvas.getLayoutBounds().getHeight() > 100));
        final int height = (int) canvas.getLayoutBounds().getHeight();
        // The tolerance for row positions: were the canvas 250 pixels high, 1000 / 250 + 1 = 5
        // rows per pixel.
        final int rowsPerPixel = n / height + 1;

        // The pixel halfway down must map to a row whose index lies within that tolerance of 500.
        final Integer middle = view.getClosestRow(5, height / 2);
        assertTrue(Math.abs(model.getIndex(middle) - n / 2) <= rowsPerPixel);
        // The top quarter of the height should hold about 250 rows, starting with the model's
        // first row.
        final List<Integer> quarter = view.getRows(new Rectangle2D.Double(0, 0, 400, height / 4));
        assertEquals(model.getObject(0), quarter.get(0));
        assertTrue(Math.abs(quarter.size() - n / 4) <= rowsPerPixel);

        model.getFilter().setFiltered(model.getObject(0), true, this);
        // With the first row filtered, the top pixel yields no row.
        assertNull(view.getClosestRow(5, 0));
        // The same rectangle now returns one row fewer, because the filtered row is skipped.
        assertEquals(quarter.size() - 1, view.getRows(new Rectangle2D.Double(0, 0, 400, height / 4)).size());
        // The stage is closed on the FX thread.
        FXThread.run(() -> stage[0].close());
    }
}

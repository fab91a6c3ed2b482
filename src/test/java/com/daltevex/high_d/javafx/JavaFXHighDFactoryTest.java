/*
 * Runs the JavaFX factory's components through FXThread.run and FXThread.call, checking what they
 * show and how they share one visual. Each test builds a factory over a small or random data
 * frame. It then drives the nodes with synthetic mouse events or by setting the visual's
 * selection, probing or filter, and reads the result back. Where an effect follows a delay, the
 * test waits with FXThread.await. The first test also collects every uncaught exception on the
 * JavaFX thread and fails if any occurred.
 */
package com.daltevex.high_d.javafx;

import com.daltevex.crossplatform.javafx.FXThread;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.barchart.BarChart;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.high_d.controlchart.ControlChartScatterPlotModel.Limit;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.high_d.mds.MDS;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.statistics.StatisticsDataFrame.Stat;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.order.MutableVisibleOrder;
import org.junit.jupiter.api.Test;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TableCell;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.TilePane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The README example: the components of one JavaFX factory in one stage, all over one data frame
 * and one visual, so a row selected or probed in one is selected or probed in the others.
 */
class JavaFXHighDFactoryTest {

    @Test
    void theComponentsOfOneFactoryShowInOneStageAndShareTheSelection() throws Exception {
        // The Category 1 and Value 1 columns used below by the list, the filters and the details
        // check come from this table.
        final DataFrame<Integer, String, Object> data = new DefaultDataFrame<>(TableHelper.createRandomTableModel(3, 300, 5));
        // No component fails on the JavaFX thread
        final List<Throwable> errors = new ArrayList<>();
        // The handler is installed on the JavaFX thread itself, so errors thrown there during the
        // test are collected rather than lost; it is removed again when the stage closes.
        FXThread.run(() -> Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> errors.add(error)));
        // Every component is built and shown on the JavaFX thread. The array returns the pieces
        // that later steps inspect, by position: stage, parallel coordinates, table lens, details,
        // bar chart, the drawn nodes, list and clustering.
        final Object[] parts = FXThread.call(() -> {
            final JavaFXHighDFactory<Integer, String, Object> factory = new JavaFXHighDFactory<>(data);
            final ParallelCoordinates<Node, Color, Integer, String> parallelCoordinates = factory.createParallelCoordinates();
            final TableLens<Node, Color, Integer, String> tableLens = factory.createTableLens();
            final Node details = factory.createDetails().getNativeComponent();
            final BarChart<Node, Color, Integer, String> barChart = factory.createBarChart();
            // These four are kept in their own list so that paints can check their canvases.
            final List<Node> drawn = List.of(factory.createHeatMap().getNativeComponent(), barChart.getNativeComponent(),
                    factory.createSOM().getNativeComponent(), factory.createControlChart().getNativeComponent());
            final Node list = (Node) factory.createList("Category 1").getNativeComponent();
            final Node clustering = factory.createClustering().getNativeComponent();
            final List<Node> nodes = new ArrayList<>(List.of(parallelCoordinates.getNativeComponent(), factory.createParallelCoordinatesMatrix().getNativeComponent(),
                    tableLens.getNativeComponent(), factory.createScatterPlot().getNativeComponent(), factory.createMDS().getNativeComponent(),
                    factory.createScatterPlotMatrix().getNativeComponent(), factory.createDistributions().getNativeComponent(),
                    factory.createStatistics().getNativeComponent(), factory.createTreeMap().getNativeComponent(), factory.createTable().getNativeComponent(),
                    factory.createFilters().getNativeComponent(), factory.createCategoricalFilter("Category 1", null).getNativeComponent(),
                    factory.createOrdinalFilter("Value 1", null, 10).getNativeComponent(), details,
                    clustering, factory.createRegression().getNativeComponent(), list));
            nodes.addAll(drawn);
            // 17 nodes plus the 4 drawn ones make 21 tiles of 240 by 180; a 1200 by 900 scene
            // holds five columns and five rows of these, so all of them fit.
            final TilePane tiles = new TilePane(nodes.toArray(new Node[0]));
            tiles.setPrefTileWidth(240);
            tiles.setPrefTileHeight(180);
            final Stage stage = new Stage();
            stage.setScene(new Scene(tiles, 1200, 900));
            stage.show();
            return new Object[]{stage, parallelCoordinates, tableLens, details, barChart, drawn, list, clustering};
        });
        final ParallelCoordinates<Node, Color, Integer, String> parallelCoordinates = (ParallelCoordinates<Node, Color, Integer, String>) parts[1];
        final TableLens<Node, Color, Integer, String> tableLens = (TableLens<Node, Color, Integer, String>) parts[2];

        // Heat map, bar chart, SOM and control chart draw on their canvases; the list shows the
        // categories; the clustering shows the filter of its clusters under its button
        for (Node node : (List<Node>) parts[5]) {
            // The node's toString is the failure message, naming the node that stayed blank.
            assertTrue(paints(node), node.toString());
        }
        assertEquals(5, ((ListView<?>) parts[6]).getItems().size());
        // The lookup runs on the JavaFX thread and searches the clustering node for a label
        // reading Clusters.
        assertTrue(FXThread.call(() -> ((Node) parts[7]).lookupAll(".label").stream().anyMatch(label -> "Clusters".equals(((Label) label).getText()))));

        // The selection is set through the table lens and read back through the parallel
        // coordinates, so the check passes only if both see the same selection.
        FXThread.run(() -> tableLens.getModel().getSelection().setSelectedElements(42, 43));
        assertTrue(parallelCoordinates.getModel().getSelection().isSelected(42));
        // The visual's multiple-selected objects count exactly the two rows, 42 and 43.
        assertEquals(2, parallelCoordinates.getModel().getVisual().getMultipleSelected().getObjectCount());
        final DefaultBarChartModel<Color, Integer, String> bars = (DefaultBarChartModel<Color, Integer, String>) ((BarChart<Node, Color, Integer, String>) parts[4]).getModel();
        // Summed over every bar, the selected counts are expected to total 2, one for each
        // selected row.
        assertEquals(2, IntStream.range(0, bars.getCategoryCount()).map(bars::getSelectedCount).sum());

        // A statistic annotated beside the control chart's lines breaks none of the plots
        FXThread.run(() -> parallelCoordinates.getModel().getVisual().getAnnotationSelection().setSelectedElements(Stat.Mean, Limit.CenterLine));

        // The details show the probed row, also once the garbage collector ran
        System.gc();
        FXThread.run(() -> parallelCoordinates.getModel().getProbing().setSelected(7));
        // The expected text is built with String.valueOf from the same frame, matching what a
        // details cell is expected to show.
        final String value = String.valueOf(data.getValueAt(7, "Value 1"));
        // Wrapped in FXThread.await because the details may update after the probing changes; each
        // check of the cells runs on the JavaFX thread.
        assertTrue(FXThread.await(() -> FXThread.call(() -> ((Node) parts[3]).lookupAll(".table-cell").stream()
                .anyMatch(cell -> value.equals(((TableCell<?, ?>) cell).getText())))));
        // The stage is closed and the handler removed on the JavaFX thread before the collected
        // errors are read.
        FXThread.run(() -> {
            ((Stage) parts[0]).close();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        });
        // The failure message lists every collected error.
        assertTrue(errors.isEmpty(), errors.toString());
    }

    /**
     * Dragging the start knob of the ordinal filter's slider filters the rows below the new start;
     * reset lets them through again.
     */
    @Test
    void theOrdinalFilterFiltersTheRowsOutsideItsRange() throws Exception {
        // Row i holds the value i + 1, so row 0 is 1.0, row 1 is 2.0 and row 2 is 3.0.
        final JavaFXHighDFactory<Integer, String, Object> factory = new JavaFXHighDFactory<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"Value"}, new Class<?>[]{Double.class}, new Object[]{1.0, 2.0, 3.0, 4.0, 5.0, 6.0}));
        final OrdinalFilterComponent<Node, Color, Format> filter = FXThread.call(() -> factory.createOrdinalFilter("Value", null, 10));
        // 1..6 on the 184 pixels between the slider's 16 pixel margins: x 71 is about 2.5
        final Node slider = FXThread.call(() -> {
            // The slider is the BorderPane's center. It is given a fixed size of 216 by 24 and
            // laid out, so pixel positions map to values without a window.
            final Region region = (Region) ((BorderPane) filter.getNativeComponent()).getCenter();
            region.resize(216, 24);
            region.layout();
            return region;
        });
        FXThread.run(() -> {
            // A press at x 16, the left margin, takes the start knob at value 1; dragging to x 71
            // moves it to 1 + (71 − 16) / 184 × 5 ≈ 2.49.
            fire(slider, MouseEvent.MOUSE_PRESSED, 16);
            fire(slider, MouseEvent.MOUSE_DRAGGED, 71);
            fire(slider, MouseEvent.MOUSE_RELEASED, 71);
        });
        // Rows 0 and 1 (values 1.0 and 2.0) lie below about 2.49 and are held back; row 2 (value
        // 3.0) stays in.
        assertTrue(FXThread.await(() -> factory.getVisual().getFilter().isFiltered(1)), "the filter follows after the slider's update delay");
        assertTrue(factory.getVisual().getFilter().isFiltered(0));
        assertFalse(factory.getVisual().getFilter().isFiltered(2));

        // Reset is checked without waiting, so it is expected to clear the filter at once, unlike
        // the slider drag.
        FXThread.run(filter::reset);
        assertFalse(factory.getVisual().getFilter().isFiltered(0));
    }

    /**
     * The filters are rebuilt when an axis is hidden and shown again, one panel per shown axis.
     */
    @Test
    void theFiltersKeepOnePanelPerAxisAcrossRebuilds() throws Exception {
        // Two columns, Kind and Size, give two axes and so two panels at first.
        final JavaFXHighDFactory<Integer, String, Object> factory = new JavaFXHighDFactory<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"Kind", "Size"}, new Class<?>[]{String.class, String.class}, new Object[]{"a", "b"}, new Object[]{"s", "l"}));
        final Pane pane = FXThread.call(() -> (Pane) factory.createFilters().getNativeComponent());
        assertEquals(2, FXThread.call(() -> pane.getChildren().size()));
        // The axis order comes from the root of the filters' axis-group hierarchy; the pane is
        // expected to follow visibility changes made here.
        final MutableVisibleOrder<AxisModel> order = ((AxisGroupModel) factory.getFiltersAxisHierarchy().getAxisGroupHierarchy().getRoot()).getAxisOrder();
        final AxisModel first = order.get(0);
        FXThread.run(() -> order.setVisible(first, false));
        // Each count is read on the JavaFX thread after the change has been made there.
        assertEquals(1, FXThread.call(() -> pane.getChildren().size()));
        FXThread.run(() -> order.setVisible(first, true));
        assertEquals(2, FXThread.call(() -> pane.getChildren().size()));
    }

    /**
     * A press in the MDS selects the row under it, as in the scatter plot.
     */
    @Test
    void aPressInTheMDSSelectsTheRowUnderIt() throws Exception {
        final JavaFXHighDFactory<Integer, String, Object> factory = new JavaFXHighDFactory<>(new DefaultDataFrame<>(TableHelper.createRandomTableModel(0, 50, 3)));
        // The MDS is sized to 240 by 180 and laid out, so its centre (120, 90) maps to a row.
        final MDS<Node, Color, Font, Integer, String> mds = FXThread.call(() -> {
            final MDS<Node, Color, Font, Integer, String> m = factory.createMDS();
            final Region region = (Region) m.getNativeComponent();
            region.resize(240, 180);
            region.layout();
            return m;
        });
        // The closest row is taken from the view first, so the press can be checked against that
        // same row.
        final Integer row = FXThread.call(() -> mds.getView().getClosestRow(120, 90));
        assertTrue(row != null);
        FXThread.run(() -> fire(mds.getNativeComponent(), MouseEvent.MOUSE_PRESSED, 120, 90));
        // Exactly that one row ends up selected in the factory's shared visual.
        assertEquals(Set.of(row), factory.getVisual().getSelection().getSelectedSet());
    }

    /**
     * The default y of 12 is the middle of the 24-pixel-high slider region used above.
     */
    private static void fire(Node node, javafx.event.EventType<MouseEvent> type, double x) {
        fire(node, type, x, 12);
    }

    private static void fire(Node node, javafx.event.EventType<MouseEvent> type, double x, double y) {
        // Screen coordinates equal the local ones, the primary button is both the event's button
        // and held down, and no modifier key is pressed.
        Event.fireEvent(node, new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null));
    }

    /**
     * Whether the upper half of the node shows a pixel unlike its top left one (the notice lies at
     * the bottom).
     */
    private static boolean paints(Node node) throws Exception {
        // The node's top left pixel serves as its background colour.
        final WritableImage image = FXThread.snapshot(node);
        final PixelReader pixels = image.getPixelReader();
        // Only the rows above half the height are scanned, for example rows 0 to 89 of a 180-pixel
        // image, and the first differing pixel ends the scan.
        for (int y = 0; y < image.getHeight() / 2; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (pixels.getArgb(x, y) != pixels.getArgb(0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }
}
